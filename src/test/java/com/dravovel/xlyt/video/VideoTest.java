/*
 * Robolectric tests for the video screens: the video home list, the play activity for replays and
 * live streams, its tabs of comments, more videos and topics, and comment replies. Helpers open
 * VideoPlayActivity against a media source registered with the shadow media player, attach the
 * home fragment, and find attached fragments by type. Each test drives the UI by clicking views,
 * then checks started intents, view visibility, toasts, player state or the server's data. Steps
 * that wait on a server answer are polled with await instead of being asserted at once. Login is
 * held in static Constants fields, so logout resets them after every test.
 */
package com.dravovel.xlyt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.comment.CommentFragment;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.video.MediaControl;
import com.dravovel.xlyt.module.video.VideoHomeAdapter;
import com.dravovel.xlyt.module.video.VideoHomeFragment;
import com.dravovel.xlyt.module.video.VideoListAdapter;
import com.dravovel.xlyt.module.video.VideoListFragment;
import com.dravovel.xlyt.module.video.VideoPlayActivity;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pili.pldroid.player.widget.PLVideoView;
import com.solvitor.sdk.net.CallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class VideoTest extends AppTest {

    /**
     * Shadow of the most recently created MediaPlayer, captured by the create listener that open
     * and leavingAPausedVideoReleasesItsPlayer install; tests use it to inject errors and to read
     * the player's state.
     */
    private ShadowMediaPlayer lastPlayer;

    /**
     * Runs after each test so that a login in one test cannot leak into the next through the
     * static fields.
     */
    @After
    public void logout() {
        Constants.userMode = null;
        Constants.isLogin = false;
    }

    /**
     * Builds a fully set up VideoPlayActivity for a video id whose url is "/media/video/<id>.wav"
     * under the base address; for example, open(2, false) passes isLive false, id 2, videoTitle
     * "v2" and isBroadcasting true.
     */
    private VideoPlayActivity open(int id, boolean live) {
        String url = HttpClentLinkNet.BaseAddr + "/media/video/" + id + ".wav";
        // Registers the url as 8000 ms long with a 100 ms preparation delay, so playback starts
        // only once the main looper is advanced past 100 ms, which is why tests idle for 200 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 100));
        // The listener must be installed before the activity is built, or lastPlayer would not
        // point at the player that activity creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("isLive", live).putExtra("url", url).putExtra("id", id).putExtra("videoTitle", "v" + id)
                .putExtra("isBroadcasting", true);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /** Adds the video home to the host and waits until its banner and five rows are loaded. */
    private static VideoHomeFragment loadedHome(FragmentActivity host) {
        VideoHomeFragment home = new VideoHomeFragment();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView list = (ListView) home.getView().findViewById(R.id.listView);
        // The banner header and the five plate rows arrive asynchronously, so the test polls until
        // both have loaded.
        await(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() == 5);
        return home;
    }

    /**
     * Returns the first attached fragment that is an instance of type (subclasses match too), or
     * null when none is attached.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void homeShowsBannerPlatesCountdownsAndOpensItems() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoHomeFragment home = loadedHome(host);
        ListView list = (ListView) home.getView().findViewById(R.id.listView);

        // Position 0 of the list's adapter is the banner header, because header views come before
        // the rows.
        ViewFlow banner = (ViewFlow) list.getAdapter().getView(0, null, list).findViewById(R.id.gamelist_viewflow);
        // Clicking the second banner page must open the web page for video 3 rather than the
        // player.
        banner.getAdapter().getView(1, null, banner).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("htmlurl").endsWith("/h5/video?videoId=3"));

        // Position 1 is the first plate row; its count label shows the plate's view count of 1200.
        assertEquals("1200", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.num_txt)).getText().toString());
        // Row 4 is a live plate: it shows a countdown formatted hh:mm:ss, and its image opens the
        // live web page instead of the player.
        View webLive = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, webLive.findViewById(R.id.timeleft_layout).getVisibility());
        assertTrue(((TextView) webLive.findViewById(R.id.timeleft_txt)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        webLive.findViewById(R.id.video_img).performClick();
        web = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("htmlurl").contains("/h5/live?plateId=4&userId=CLIENT_ID_PLACEHOLDER&providerCode="));

        // Row 2 is a replay, so its image starts the player with isLive false, id 2 and the
        // matching media url.
        list.getAdapter().getView(2, null, list).findViewById(R.id.video_img).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertFalse(play.getBooleanExtra("isLive", true));
        assertEquals(2, play.getIntExtra("id", 0));
        assertTrue(play.getStringExtra("url").endsWith("/media/video/2.wav"));
    }

    @Test
    public void replayPlaysBuffersReloadsAndGoesFullScreen() {
        VideoPlayActivity activity = open(2, false);
        PLVideoView video = (PLVideoView) activity.findViewById(R.id.videoview);
        // The loading view stays up until the player has prepared.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        // 200 ms passes the 100 ms preparation delay that open registered, so playback starts and
        // the loading view hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        MediaControl control = (MediaControl) activity.findViewById(R.id.media_controller);
        // The controller shows only after the control area is tapped; its play button then toggles
        // between pause and play.
        activity.findViewById(R.id.control_area_view).performClick();
        assertTrue(control.isShowing());
        activity.findViewById(R.id.control_play).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.control_play).performClick();
        assertTrue(video.isPlaying());

        // Full screen switches to landscape and hides the input bar; back then returns to portrait
        // and shows the bar again instead of finishing the activity.
        activity.findViewById(R.id.control_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.input_layout).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_layout).getVisibility());

        // An injected IO error must show the reload layout and the network toast; tapping reload
        // prepares again, so another 200 ms brings playback back.
        lastPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reload_layout).getVisibility());
        assertEquals("请检查网络状态！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.reload_txt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.reload_layout).getVisibility());
    }

    @Test
    public void tabsShowCommentsAndMoreVideosThatSwitchVideo() {
        VideoPlayActivity activity = open(2, false);
        // more_txt switches to the more-videos tab, which becomes visible asynchronously.
        activity.findViewById(R.id.more_txt).performClick();
        VideoListFragment more = fragment(activity, VideoListFragment.class);
        await(more::isVisible);
        ListView list = (ListView) more.getView().findViewById(R.id.listView);
        // The more-videos list holds two videos, and the detail text belongs to the current video.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("去年草原歌会的精彩片段。", ((TextView) more.getView().findViewById(R.id.video_detail_txt)).getText().toString());
        // Row 1 starts the player again for video id 3.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));

        // The fragment's own title closes it and returns to the comment tab, whose count label
        // shows again.
        more.getView().findViewById(R.id.title_txt).performClick();
        await(() -> !more.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_comment_count).getVisibility());
    }

    @Test
    public void liveVideoPraiseShareCommentAndReward() {
        login("13800000001", "123456");
        VideoPlayActivity activity = open(1, true);
        // For a live video the header title is the given videoTitle with a live prefix.
        assertEquals("正在直播：v1", ((TextView) activity.findViewById(R.id.header_layout).findViewById(R.id.title_txt)).getText().toString());

        activity.findViewById(R.id.control_praise).performClick();
        // tag[0] holds the last praise state read from the server and tag[1] marks a request in
        // flight, so each poll issues at most one getIsPraise until its callback clears the flag.
        final int[] tag = {0, 0};
        await(() -> {
            if (tag[1] == 0) {
                tag[1] = 1;
                new CommentApi().getIsPraise(activity, "1", "19010", "5", new CallBack<PraiseBean>(activity) {
                    @Override
                    public void onResultOk(PraiseBean result) {
                        tag[0] = result.getTag();
                        tag[1] = 0;
                    }
                });
            }
            return tag[0] == 1;
        });

        // right_img opens the share dialog; item 5 copies the link, which for live video 1 ends
        // with broadcastId=1.
        activity.findViewById(R.id.right_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("&broadcastId=1"));

        ((EditText) activity.findViewById(R.id.et_input)).setText("好看");
        activity.findViewById(R.id.input_send).performClick();
        // Sending a comment is answered by the server, so both the success toast and the comment
        // count of one are polled.
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ((TextView) activity.findViewById(R.id.video_comment_count)).getText().toString().contains("(1条)"));

        // The reward icon appears only after a later load; its click commits a fragment tagged
        // "VideoActivity", and executePendingTransactions applies that commit before the lookup.
        await(() -> activity.findViewById(R.id.iv_reward).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_reward).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("VideoActivity"));
    }

    @Test
    public void liveListRefreshKeepsOneTopic() {
        VideoPlayActivity activity = open(1, true);
        // A live video attaches its TopicFragment asynchronously, so the test waits for it before
        // keeping a reference.
        await(() -> fragment(activity, TopicFragment.class) != null);
        TopicFragment first = fragment(activity, TopicFragment.class);
        activity.findViewById(R.id.more_txt).performClick();
        // After switching tabs, the list's refresh layout is pulled by 450; the refresh must
        // attach a new TopicFragment and remove the first one, so only one stays added.
        pull(activity.findViewById(R.id.ptr_layout), 450);
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TopicFragment && f != first));
        assertFalse(first.isAdded());
    }

    @Test
    public void listRowsSendTheirViewCountAndAnEndedLiveRowShowsNoTimes() {
        VideoPlayActivity activity = open(1, true);
        ListView list = (ListView) fragment(activity, VideoListFragment.class).getView().findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        // Clicking row 0 passes its view count of 1200 to the started activity as the pv extra.
        assertEquals(1200, shadowOf(activity).getNextStartedActivity().getIntExtra("pv", 0));
        ((VideoListAdapter) list.getAdapter()).getList().add(new Gson().fromJson(
                "{\"type\":0,\"startTime\":\"2020-01-01 06:00:00\",\"endTime\":\"2020-01-01 07:00:00\"}", VideoListBean.VideosBean.class));
        // The appended bean is a type 0 video whose start and end times are both long past; the
        // reused row must render it with empty state and time texts.
        row = list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.state_txt)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.live_time_txt)).getText().toString());
    }

    @Test
    public void homeRowsWithoutVideoDataAndALoadAnsweredAfterLeaving() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoHomeFragment home = loadedHome(host);
        ListView list = (ListView) home.getView().findViewById(R.id.listView);
        list.getAdapter().getView(2, null, list).findViewById(R.id.video_img).performClick();
        // Row 2 of the home list passes its view count of 3400 as pv.
        assertEquals(3400, shadowOf(host).getNextStartedActivity().getIntExtra("pv", 0));
        // An adapter over plates of types 11 and 12 with no video data; getView on each row must
        // not throw.
        VideoHomeAdapter bare = new VideoHomeAdapter(host, new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"type\":11},{\"type\":12}]", VideoHomeListBean.VideoPlateListBean[].class))));
        bare.getView(0, null, list);
        bare.getView(1, null, list);

        // Selecting row 4 and then pulling by -450 scrolls the list so its top goes below 0.
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        pull(home.getView().findViewById(R.id.ptr_layout), -450);
        assertTrue(list.getTop() < 0);
        // The fragment is removed while its load is still pending; the answer arriving afterwards
        // is handled, and the loop idles the looper until the list's top is back at 0.
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getTop() == 0;
        });
    }

    @Test
    public void leavingAPausedVideoReleasesItsPlayer() {
        // Same setup as open, but only the url and id are passed, so the activity runs with its
        // defaults for the other extras.
        String url = HttpClentLinkNet.BaseAddr + "/media/video/3.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("url", url).putExtra("id", 3)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the 200 ms idle the video is playing, so this click pauses it.
        controller.get().findViewById(R.id.control_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, lastPlayer.getState());
        // Leaving a paused video through pause, stop and destroy must release its player into the
        // END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer.getState());
    }

    @Test
    public void replyToACommentAfterAReplyToAReplyNamesNoReply() throws Exception {
        login("13800000001", "123456");
        VideoPlayActivity activity = open(3, false);
        ListView list = (ListView) fragment(activity, CommentFragment.class).getView().findViewById(R.id.listView);
        String[] texts = {"甲", "乙", "丙", "丁"};
        for (int i = 0; i < texts.length; i++) {
            if (i == 2) {
                // Step 2 opens a reply to the first reply rather than to the top comment.
                ListView replies = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.reply_list);
                replies.getAdapter().getView(0, null, replies).findViewById(R.id.layout).performClick();
            } else if (i > 0) {
                // Steps 1 and 3 reply to the single top comment through its comment text.
                list.getAdapter().getView(0, null, list).findViewById(R.id.comment_txt).performClick();
            }
            ((EditText) activity.findViewById(R.id.et_input)).setText(texts[i]);
            Thread.sleep(1100); // the comment list reloads at most once a second
            activity.findViewById(R.id.input_send).performClick();
            // The loop index is copied into an effectively final local so the lambda can read it;
            // after step i the top comment has exactly i replies.
            int count = i;
            await(() -> list.getAdapter().getCount() == 1 && ((CommentBean.ConBean) list.getAdapter().getItem(0)).getDetailsCount() == count);
        }
        // Reads the stored comments straight from the server (type 10, correlateId 3) to check the
        // reply targets the client sent.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(HttpClentLinkNet.BaseAddr + "/comment/list")
                .post(new FormBody.Builder().add("type", "10").add("correlateId", "3").build()).build()).execute().body().string();
        JsonArray details = new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("con").get(0).getAsJsonObject().getAsJsonArray("details");
        // details[1] is the reply to a reply and names the reply it answers; details[2], sent
        // after it to the top comment, must name no reply, so step 2's target is not carried over.
        assertEquals("丙", details.get(1).getAsJsonObject().get("content").getAsString());
        assertFalse(details.get(1).getAsJsonObject().get("beReplyCommentId").getAsString().isEmpty());
        assertEquals("", details.get(2).getAsJsonObject().get("beReplyCommentId").getAsString());
    }
}
