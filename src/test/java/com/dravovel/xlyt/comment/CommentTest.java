/*
 * Robolectric tests that drive the app's comment screens and fragments against the server at
 * HttpClentLinkNet.BaseAddr. They cover listing, posting text, pictures and voice, replying,
 * praising, deleting, private replies, votes and voice playback. Helpers post and read comments
 * through CommentApi and wait on the callback, so a test can seed data before opening a screen and
 * check the server's state afterwards. Login state lives in static fields of Constants; it is
 * reset before every test and switched mid-test with logOut and login to act as another user.
 * Main-looper time is advanced by hand wherever playback or recording depends on it.
 */
package com.dravovel.xlyt.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.comment.SecondCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.bigimage.BigImageActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.comment.CommentDetailActivity;
import com.dravovel.xlyt.module.comment.CommentFragment;
import com.dravovel.xlyt.module.comment.DynamicCommentFragment;
import com.dravovel.xlyt.module.comment.WebCommentActivity;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.reply.AlbumSelectActivity;
import com.dravovel.xlyt.module.play.reply.Image;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs every test under CntCenteApp, so that application class is set up the same way for each
 * screen built below.
 */
@Config(application = CntCenteApp.class)
public class CommentTest extends AppTest {
    /**
     * Context for every CommentApi and YRequest call and every CallBack in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also called directly mid-test to drop the current user before logging in as another one.
     */
    @Before
    public void logOut() {
        // Both globals are cleared so each test starts as a visitor, whatever the previous test
        // left behind.
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    /**
     * The cast throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The adapter builds a fresh row from its current data (the convertView is null), so the row
     * reflects the item's data at the time of the call, not a view already on screen.
     */
    private static View row(Activity screen, int listId, int row) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Must follow the click that opened the dialog, since it acts on whichever AlertDialog
     * Robolectric saw last.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.tv_ok).performClick();
    }

    /** The item's comments as the signed-in user (or a visitor) sees them. */
    private List<CommentBean.ConBean> comments(String type, String id) {
        // Filled inside the callback and returned only after done is set.
        final List<CommentBean.ConBean> list = new ArrayList<>();
        final boolean[] done = {false};
        // Reads userMode only when logged in; a visitor passes an empty id, which is how
        // privateReplyIsSeenOnlyByItsWriter reads the list after logging out.
        String viewer = Constants.isLogin ? Constants.userMode.getId() : "";
        new CommentApi().getCommentList(app, id, "0", type, viewer, new CallBack<CommentBean>(app) {
            @Override
            public void onResultOk(CommentBean result) {
                // A null comment array is treated as an empty list, so callers get an empty list
                // rather than an exception.
                if (result.getCon() != null) {
                    list.addAll(result.getCon());
                }
                // Set after addAll, so the wait never returns a half-filled list.
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return list;
    }

    /**
     * Posts a top-level comment on the item given by type and id and returns only after the server
     * has answered OK; imgList carries comma-joined picture URLs and voiceUrl an already uploaded
     * voice clip.
     */
    private void post(String type, String id, String content, String imgList, String voiceUrl) {
        final boolean[] done = {false};
        new CommentApi().sendComment(app, "", "", content, id, imgList, null, null, null, "", HttpClentLinkNet.providerCode, type, null,
                voiceUrl, "", "3", new CallBack(app) {
                    @Override
                    public void onResultOk(Object result) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }

    /**
     * Each call builds a new FragmentActivity, so two fragments hosted in one test live in
     * separate activities. commitNow makes getView available as soon as this returns.
     */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void songCommentsListAndPostingAndReplyingNeedLogin() {
        // The song has no comments yet, so the screen first shows its empty-list text.
        Intent intent = new Intent().putExtra("correlateId", "s302").putExtra("type", "3").putExtra("songNameStr", "龟兔赛跑");
        final WebCommentActivity screen = Robolectric.buildActivity(WebCommentActivity.class, intent).setup().get();
        await(() -> screen.findViewById(R.id.no_comment_txt).getVisibility() == View.VISIBLE);
        // A visitor tapping send is sent to LoginActivity and nothing is posted.
        screen.findViewById(R.id.input_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        ((EditText) screen.findViewById(R.id.et_input)).setText("好听");
        screen.findViewById(R.id.input_send).performClick();
        // The header count in the decor view changes once the posted comment comes back, so the
        // wait is on that text and not on the list.
        await(() -> text(screen.getWindow().getDecorView(), R.id.comment_num_txt).equals("互动评论 (1条)"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好听", text(row(screen, R.id.comment_activity_list, 0), R.id.content_txt));

        // Tapping a comment's reply button makes it the reply target; the input hint then names
        // that comment's writer.
        row(screen, R.id.comment_activity_list, 0).findViewById(R.id.comment_txt).performClick();
        assertEquals("回复  听友小王:", ((EditText) screen.findViewById(R.id.et_input)).getHint().toString());
        ((EditText) screen.findViewById(R.id.et_input)).setText("谢谢");
        screen.findViewById(R.id.input_send).performClick();
        ListView list = (ListView) screen.findViewById(R.id.comment_activity_list);
        // Reads the item from the adapter, because a row built earlier would still hold the old
        // reply count.
        await(() -> ((CommentBean.ConBean) list.getAdapter().getItem(0)).getDetailsCount() == 1);
        ListView replies = (ListView) row(screen, R.id.comment_activity_list, 0).findViewById(R.id.reply_list);
        assertTrue(text(replies.getAdapter().getView(0, null, replies), R.id.reply_txt).endsWith(": 谢谢"));
    }

    @Test
    public void voiceAndPictureAreUploadedAndPosted() throws Exception {
        login("13800000001", "123456");
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 JPEG is written to the cache dir so the gallery result below points at a
            // real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("correlateId", "s301").putExtra("type", "3").putExtra("startType", 1);
        ReplyActivity screen = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        screen.findViewById(R.id.reply_image_gallery).performClick();
        // The gallery is started for a result; its reply is faked with receiveResult carrying the
        // chosen Image list.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>(Collections.singletonList(new Image(1, "photo.jpg", photo.getPath(), true)));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        // One picked image gives a photo count of 1.
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.reply_photo_count));

        record(screen);
        File mp3 = new File(android.os.Environment.getExternalStorageDirectory(), "yuntingtemp/1.mp3");
        await(() -> mp3.length() > 0); // a tenth of a second: the encoder writes it all when it closes
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_txt).getVisibility());

        // Publishing finishes the screen only after the upload and post succeed, so the server
        // list is read after the wait.
        screen.findViewById(R.id.reply_publish).performClick();
        await(screen::isFinishing);
        CommentBean.ConBean posted = comments("3", "s301").get(0);
        assertEquals(1, posted.getImgList().size());
        // The voice URL keeps the recorded file's name, 1.mp3.
        assertTrue(posted.getVoiceUrl().endsWith("1.mp3"));
    }

    @Test
    public void voiceCommentPlaysInTheList() {
        String url = HttpClentLinkNet.BaseAddr + "/media/song/s101.wav";
        login("13800000001", "123456");
        post("3", "s201", "", "", url);
        // MediaInfo(3000, 0): a 3000 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent().putExtra("correlateId", "s201").putExtra("type", "3");
        final WebCommentActivity screen = Robolectric.buildActivity(WebCommentActivity.class, intent).setup().get();
        await(() -> ((ListView) screen.findViewById(R.id.comment_activity_list)).getAdapter().getCount() == 1);
        row(screen, R.id.comment_activity_list, 0).findViewById(R.id.voice_txt).performClick();
        // Advancing the main looper 500 ms lets the prepared player start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The screen's own player is read through reflection, as it is a private field.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertTrue(player.isPlaying());
    }

    @Test
    public void detailShowsRepliesPraisesPicturesAndDeletes() {
        login("13800000001", "123456");
        // Two picture URLs joined by a comma give the comment two images.
        post("3", "s102", "有图", HttpClentLinkNet.BaseAddr + "/img/a.png," + HttpClentLinkNet.BaseAddr + "/img/b.png", "");
        final String id = comments("3", "s102").get(0).getId();
        final boolean[] replied = {false};
        // Passing the comment id in the seventh argument posts this as a reply to it rather than
        // as a new comment.
        new CommentApi().sendComment(app, "", "", "第一条回复", "s102", null, id, null, null, "", "", "3", null, "", "", "",
                new CallBack(app) {
                    @Override
                    public void onResultOk(Object result) {
                        replied[0] = true;
                    }
                });
        await(() -> replied[0]);
        Intent intent = new Intent().putExtra("id", id).putExtra("type", "3").putExtra("userId", Constants.userMode.getId());
        final CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        await(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        // The detail header shows the one reply added above.
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.comment_txt));

        screen.findViewById(R.id.good_txt).performClick();
        // One praise by this user raises the praise count from nothing to 1.
        await(() -> text(screen.getWindow().getDecorView(), R.id.good_txt).equals("1"));

        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.photo_gridview);
        // Position 1 is the second picture; the big-image screen shows it as 2/2, one-based
        // against the two pictures posted.
        grid.performItemClick(null, 1, 1);
        Intent big = shadowOf(screen).getNextStartedActivity();
        BigImageActivity image = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        assertEquals("2/2", text(image.getWindow().getDecorView(), R.id.index_txt));

        screen.findViewById(R.id.delete_txt).performClick();
        confirm();
        await(screen::isFinishing);
        // The deleted comment is gone from the server's list, not just from the screen.
        assertTrue(comments("3", "s102").isEmpty());
    }

    @Test
    public void privateReplyIsSeenOnlyByItsWriter() {
        login("13800000001", "123456");
        // The private switch is offered because showPrivateSwitch is set; the reply is aimed at
        // user a1.
        Intent intent = new Intent().putExtra("correlateId", "s103").putExtra("type", "3").putExtra("showPrivateSwitch", true)
                .putExtra("replyUserId", "a1").putExtra("anchorId", "a1");
        ReplyActivity screen = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        screen.findViewById(R.id.iv_private_switch).performClick();
        ((EditText) screen.findViewById(R.id.reply_edittext)).setText("悄悄话");
        screen.findViewById(R.id.reply_publish).performClick();
        await(screen::isFinishing);
        assertEquals("私信发送成功", ShadowToast.getTextOfLatestToast());
        // The private reply is stored with content type 6, as the test expects.
        assertEquals("6", comments("3", "s103").get(0).getContentType());
        logOut();
        // Read again as a visitor, the same item shows no comments at all.
        assertTrue(comments("3", "s103").isEmpty());
    }

    @Test
    public void fragmentCountsAndDeletesOwnComment() {
        login("13800000001", "123456");
        // The comment is posted with type 10 on item 3, while the fragment below takes the id
        // first and the type second.
        post("10", "3", "访谈真好", "", "");
        final String[] count = {""};
        CommentFragment fragment = CommentFragment.getInstance("3", "10", new ArrayList<AnchorpersonListEntity>());
        // Receives the comment count as a string each time the fragment reloads; it goes from 1 to
        // 0 here.
        fragment.setChange(newCount -> count[0] = newCount);
        host(fragment);
        await(() -> "1".equals(count[0]));
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.delete_txt).performClick();
        confirm();
        await(() -> "0".equals(count[0]));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anchorDynamicCommentsList() {
        login("13800000001", "123456");
        post("11", "d1", "支持主播", "", "");
        // DynamicCommentFragment takes the type first, matching the post above on item d1 with
        // type 11.
        DynamicCommentFragment fragment = host(DynamicCommentFragment.getInstance("11", "a1", "d1"));
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter();
        await(() -> adapter.getCount() == 1);
        assertEquals("支持主播", ((CommentBean.ConBean) adapter.getItem(0)).getContent());
    }

    @Test
    public void anchorStartsAVoteAndAListenerVotes() {
        AnchorpersonListEntity a1 = new AnchorpersonListEntity();
        a1.setAnchorpersonId("a1");
        a1.setAnchorpersonName("阿依");
        List<AnchorpersonListEntity> anchors = Collections.singletonList(a1);
        // The second account opens the topic with a form for creating a vote.
        login("13800000002", "123456");
        final TopicFragment anchorSide = host(TopicFragment.getInstance("105-1", "c1", "1", "", new ArrayList<>(anchors)));
        await(() -> anchorSide.getView().getVisibility() == View.VISIBLE);
        ((EditText) anchorSide.getView().findViewById(R.id.create_title)).setText("今晚听什么");
        ((EditText) anchorSide.getView().findViewById(R.id.create_content)).setText("老歌,新歌");
        anchorSide.getView().findViewById(R.id.create_vote).performClick();
        await(() -> anchorSide.getView().findViewById(R.id.vote_layout).getVisibility() == View.VISIBLE);

        logOut();
        // The first account sees the vote but not the create form.
        login("13800000001", "123456");
        final TopicFragment listenerSide = host(TopicFragment.getInstance("105-1", "c1", "1", "", new ArrayList<>(anchors)));
        await(() -> options(listenerSide).getChildCount() == 2);
        assertEquals(View.GONE, listenerSide.getView().findViewById(R.id.create_layout).getVisibility());
        options(listenerSide).getChildAt(0).performClick();
        // One vote out of one total shows as 1 vote and 100% on the option just picked.
        await(() -> ((TextView) options(listenerSide).getChildAt(0)).getText().toString().equals("● 老歌  1票 100%"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Assumes the fragment's view is already created; getView returns null before that.
     */
    private static ViewGroup options(Fragment topic) {
        return (ViewGroup) topic.getView().findViewById(R.id.vote_options);
    }

    @Test
    public void liveReplyToATopCommentAfterTappingAReplyTargetsTheTopCommentOnly() {
        login("13800000001", "123456");
        post("8", "104-1", "好节目", "", "");
        // PlayActivity reads its program from these static fields, so they must be set before it
        // is built.
        Constants.curColumnId = "-1";
        Constants.curEntity = new Gson().fromJson("{\"id\":\"104-1\",\"type\":\"1\",\"channelId\":\"1\"}",
                ProgramListModel.ProgramItem.ProgamlistEntity.class);
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.play_list_view);
        // The list has two rows and the posted comment is at index 1, which liveReply always uses.
        await(() -> list.getAdapter().getCount() == 2);
        liveReply(screen, list, "谢谢", 1);
        ListView replies = (ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.reply_list);
        // Tapping an existing reply makes that reply the target; the next liveReply then taps the
        // top comment's reply button again.
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.layout).performClick();
        liveReply(screen, list, "再见", 2);
        final JsonObject[] second = {null};
        HashMap<String, String> map = new HashMap<>();
        map.put("commentId", ((CommentBean.ConBean) list.getAdapter().getItem(1)).getId());
        // The reply list is fetched straight from the server to check what was stored, not what
        // the screen shows.
        YRequest.getInstance().post(app, HttpClentLinkNet.BaseAddr + "/comment/secondList", JsonObject.class, map, new CallBack<JsonObject>(app) {
            @Override
            public void onResultOk(JsonObject result) {
                second[0] = result;
            }
        });
        await(() -> second[0] != null);
        // The second reply, sent after retargeting the top comment, carries an empty
        // beReplyCommentId, so it answers the top comment and not the reply tapped earlier.
        assertEquals("", second[0].getAsJsonArray("con").get(1).getAsJsonObject().get("beReplyCommentId").getAsString());
    }

    /**
     * replies is the reply count expected on the top comment once this send has gone through.
     */
    private static void liveReply(PlayActivity screen, ListView list, String text, int replies) {
        list.getAdapter().getView(1, null, list).findViewById(R.id.comment_txt).performClick();
        ((EditText) screen.findViewById(R.id.et_input)).setText(text);
        screen.findViewById(R.id.input_send).performClick();
        await(() -> ((CommentBean.ConBean) list.getAdapter().getItem(1)).getDetailsCount() == replies);
    }

    @Test
    public void newRecordingPlaysFromItsStartAfterThePausedOneIsDeleted() {
        // Each recording below is played as a 3000 ms clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ReplyActivity screen = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("type", "3")).setup().get();
        View label = screen.findViewById(R.id.audio_txt);
        File mp3 = new File(android.os.Environment.getExternalStorageDirectory(), "yuntingtemp/1.mp3");
        record(screen);
        await(() -> mp3.length() > 0);
        label.performClick();
        // 500 ms of playback moves the position past 0 before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        label.performClick();
        // The paused recording is deleted before a new one is made at the same 1.mp3 path.
        screen.findViewById(R.id.reply_record_delete).performClick();
        record(screen);
        await(() -> mp3.length() > 0);
        label.performClick();
        // The new recording starts at position 0 instead of carrying over the old clip's paused
        // position.
        assertEquals(0, ((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer")).getCurrentPosition());
    }

    @Test
    public void failedRecordingIsToldAndNotKept() {
        ReplyActivity screen = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("type", "3")).setup().get();
        // Puts a directory at the recorder's 1.pcm path; the test then expects the failure toast
        // and no audio label.
        new File(android.os.Environment.getExternalStorageDirectory(), "yuntingtemp/1.pcm").mkdirs();
        record(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> "录音失败，请重新录制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.audio_txt).getVisibility());
    }

    /** Holds the record button for 2.5 s over a tenth of a second of sound. */
    private static void record(ReplyActivity screen) {
        // Samples still to hand out; the total set here is the length of sound the recorder
        // receives.
        final int[] samples = {4410};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // A 1 ms pause per read stops the recorder's read loop from spinning while the
                    // 2.5 s hold plays out.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Once the budget is spent every read returns 0; with reads of 1024 samples the
                // recorder gets 1024 four times, then 314, then 0.
                int n = Math.min(size, samples[0]);
                samples[0] -= n;
                return n;
            }
        });
        View button = screen.findViewById(R.id.reply_record);
        long t = SystemClock.uptimeMillis();
        // Both events share timestamp t; the hold length comes from idling the main looper in
        // between, not from the event times.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void preparingVoiceIsReleasedWhenTheListGoes() {
        String url = HttpClentLinkNet.BaseAddr + "/media/song/s101.wav";
        login("13800000001", "123456");
        // Two voice comments are seeded: one on song s901 for the activity and one of type 10 on
        // item 5 for the fragment.
        post("3", "s901", "", "", url);
        post("10", "5", "", "", url);
        // The 1000 ms preparation delay is never idled through, so the player is still preparing
        // when its screen goes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 1000));
        Intent intent = new Intent().putExtra("correlateId", "s901").putExtra("type", "3");
        WebCommentActivity screen = Robolectric.buildActivity(WebCommentActivity.class, intent).setup().get();
        await(() -> ((ListView) screen.findViewById(R.id.comment_activity_list)).getAdapter().getCount() == 1);
        row(screen, R.id.comment_activity_list, 0).findViewById(R.id.voice_txt).performClick();
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        // Finishing the activity must release the player even mid-prepare, leaving it in the END
        // state.
        screen.finish();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        CommentFragment fragment = host(CommentFragment.getInstance("5", "10", new ArrayList<AnchorpersonListEntity>()));
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.voice_txt).performClick();
        MediaPlayer clip = ReflectionHelpers.getField(fragment, "mediaPlayer");
        // Removing the fragment must release its own player in the same way.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
    }

    @Test
    public void replyToTheTopCommentAfterASubReplyIsAddressedToItsWriter() {
        login("13800000001", "123456");
        post("3", "s902", "楼主", "", "");
        CommentBean.ConBean top = comments("3", "s902").get(0);
        logOut();
        login("13800000002", "123456");
        // A second account replies so the detail has one reply from another user.
        reply(top.getId(), "主播回复");
        logOut();
        login("13800000001", "123456");
        CommentDetailActivity screen = detail(top.getId());
        ListView list = (ListView) screen.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 1);
        // Tapping that reply targets it; the next send goes to its writer.
        row(screen, R.id.listView, 0).findViewById(R.id.reply_txt).performClick();
        send(screen, "谢谢主播");
        await(() -> list.getAdapter().getCount() == 2);
        // Tapping the top comment's reply button afterwards must target the top comment's writer
        // again, not the user of the earlier reply.
        screen.findViewById(R.id.comment_txt).performClick();
        send(screen, "补充一句");
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(top.getDiscussantName(), ((SecondCommentBean.ConBean) list.getAdapter().getItem(2)).getReplyUserName());
    }

    @Test
    public void twoReplyDeletesInFlightRemoveBothReplies() throws InterruptedException {
        login("13800000001", "123456");
        String id = topComment("s903", "楼主", "一", "二");
        CommentDetailActivity screen = detail(id);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 2);
        // The second row is built before any delete, so it still holds the second reply after the
        // list changes.
        View second = row(screen, R.id.listView, 1);
        row(screen, R.id.listView, 0).findViewById(R.id.del_txt).performClick();
        confirm();
        Thread.sleep(500); // the first delete answers first
        second.findViewById(R.id.del_txt).performClick();
        confirm();
        // Both deletes reach the list, even though the second was sent while the first was still
        // pending.
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void detailRefreshedWithNoRepliesShowsNone() {
        login("13800000001", "123456");
        String id = topComment("s904", "楼主", "将被删");
        CommentDetailActivity screen = detail(id);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        await(() -> list.getCount() == 1);
        final boolean[] gone = {false};
        String replyId = ((SecondCommentBean.ConBean) list.getAdapter().getItem(0)).getId();
        // The reply is removed behind the screen's back, so only a refresh can show the change.
        new CommentApi().removeReply(app, replyId, "2", Constants.userMode.getId(), null, new CallBack(app) {
            @Override
            public void onResultOk(Object result) {
                gone[0] = true;
            }
        });
        await(() -> gone[0]);
        // A 400-pixel pull on the refresh frame reloads the detail; an empty reply list must clear
        // the old row.
        pull(screen.findViewById(R.id.ptr_frame_layout), 400);
        await(() -> list.getCount() == 0);
    }

    @Test
    public void topCommentAfterAClosedReplyToAReplyIsNoReply() throws Exception {
        login("13800000001", "123456");
        String id = topComment("s905", "一楼", "二楼");
        // The id of the one reply, which must not be used as the reply target of the new post.
        String replyId = comments("3", "s905").get(0).getDetails().get(0).getId();
        Intent intent = new Intent().putExtra("correlateId", "s905").putExtra("type", "3");
        WebCommentActivity screen = Robolectric.buildActivity(WebCommentActivity.class, intent).setup().get();
        await(() -> ((ListView) screen.findViewById(R.id.comment_activity_list)).getAdapter().getCount() == 1);
        ListView replies = (ListView) row(screen, R.id.comment_activity_list, 0).findViewById(R.id.reply_list);
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.layout).performClick();
        // Opening and then closing the keyboard after choosing a reply target must clear that
        // target.
        keyboard(screen, 400);
        keyboard(screen, 0);
        ((EditText) screen.findViewById(R.id.et_input)).setText("新话题");
        screen.findViewById(R.id.input_send).performClick();
        // Two top comments on the item show the new text went out as a top comment, not as a
        // reply.
        await(() -> comments("3", "s905").size() == 2);
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(HttpClentLinkNet.BaseAddr + "/comment/list?type=3&correlateId=s905").build()).execute().body().string();
        assertFalse(json.contains("\"beReplyCommentId\":\"" + replyId + "\""));
    }

    /** The soft keyboard takes its height from the screen's content (0: it closes), as on a device. */
    private static void keyboard(Activity screen, int height) {
        View content = screen.findViewById(android.R.id.content);
        // The content keeps its width and shrinks by height; with a 1000-pixel root and height 400
        // it becomes 600 tall, and height 0 restores it.
        content.layout(0, 0, content.getWidth(), content.getRootView().getHeight() - height);
        // Global-layout listeners only see the new size after this dispatch.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Posts a top comment on the given item, adds the given replies to it and returns its id. */
    private String topComment(String itemId, String content, String... replies) {
        post("3", itemId, content, "", "");
        // get(0) is the new comment only while the item had no comments before; each caller passes
        // a fresh item id.
        String id = comments("3", itemId).get(0).getId();
        for (String reply : replies) {
            reply(id, reply);
        }
        return id;
    }

    private void reply(String id, String content) {
        final boolean[] done = {false};
        // No item id is sent; the comment id given in the seventh argument places this reply under
        // it.
        new CommentApi().sendComment(app, "", "", content, "", null, id, null, null, "", "", "3", null, "", "", "", new CallBack(app) {
            @Override
            public void onResultOk(Object result) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * Must be called after login: with userMode null the getId call throws NullPointerException.
     */
    private static CommentDetailActivity detail(String id) {
        Intent intent = new Intent().putExtra("id", id).putExtra("type", "3").putExtra("userId", Constants.userMode.getId());
        return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
    }
}
