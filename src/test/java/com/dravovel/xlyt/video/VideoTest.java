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
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.video.MediaControl;
import com.dravovel.xlyt.module.video.VideoHomeFragment;
import com.dravovel.xlyt.module.video.VideoListFragment;
import com.dravovel.xlyt.module.video.VideoPlayActivity;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.pili.pldroid.player.widget.PLVideoView;
import com.solvitor.sdk.net.CallBack;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class VideoTest extends AppTest {

    private ShadowMediaPlayer lastPlayer;

    @After
    public void logout() {
        Constants.userMode = null;
        Constants.isLogin = false;
    }

    private VideoPlayActivity open(int id, boolean live) {
        String url = HttpClentLinkNet.BaseAddr + "/media/video/" + id + ".wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("isLive", live).putExtra("url", url).putExtra("id", id).putExtra("videoTitle", "v" + id)
                .putExtra("isBroadcasting", true);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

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
        VideoHomeFragment home = new VideoHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView list = (ListView) home.getView().findViewById(R.id.listView);
        await(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() == 5);

        ViewFlow banner = (ViewFlow) list.getAdapter().getView(0, null, list).findViewById(R.id.gamelist_viewflow);
        banner.getAdapter().getView(1, null, banner).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("htmlurl").endsWith("/h5/video?videoId=3"));

        assertEquals("1200", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.num_txt)).getText().toString());
        View webLive = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, webLive.findViewById(R.id.timeleft_layout).getVisibility());
        assertTrue(((TextView) webLive.findViewById(R.id.timeleft_txt)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        webLive.findViewById(R.id.video_img).performClick();
        web = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("htmlurl").contains("/h5/live?plateId=4&userId=CLIENT_ID_PLACEHOLDER&providerCode="));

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
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        MediaControl control = (MediaControl) activity.findViewById(R.id.media_controller);
        activity.findViewById(R.id.control_area_view).performClick();
        assertTrue(control.isShowing());
        activity.findViewById(R.id.control_play).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.control_play).performClick();
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.control_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.input_layout).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_layout).getVisibility());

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
        activity.findViewById(R.id.more_txt).performClick();
        VideoListFragment more = fragment(activity, VideoListFragment.class);
        await(more::isVisible);
        ListView list = (ListView) more.getView().findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("去年草原歌会的精彩片段。", ((TextView) more.getView().findViewById(R.id.video_detail_txt)).getText().toString());
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));

        more.getView().findViewById(R.id.title_txt).performClick();
        await(() -> !more.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_comment_count).getVisibility());
    }

    @Test
    public void liveVideoPraiseShareCommentAndReward() {
        login("13800000001", "123456");
        VideoPlayActivity activity = open(1, true);
        assertEquals("正在直播：v1", ((TextView) activity.findViewById(R.id.header_layout).findViewById(R.id.title_txt)).getText().toString());

        activity.findViewById(R.id.control_praise).performClick();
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

        activity.findViewById(R.id.right_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("&broadcastId=1"));

        ((EditText) activity.findViewById(R.id.et_input)).setText("好看");
        activity.findViewById(R.id.input_send).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ((TextView) activity.findViewById(R.id.video_comment_count)).getText().toString().contains("(1条)"));

        await(() -> activity.findViewById(R.id.iv_reward).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_reward).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("VideoActivity"));
    }
}
