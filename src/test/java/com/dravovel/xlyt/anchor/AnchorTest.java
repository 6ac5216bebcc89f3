/*
 * Tests the anchor profile page and the screens reached from it: following, live comments and
 * gifts, works and dynamics, the background change, and publishing link and picture dynamics.
 * Login state lives in static Constants fields, so logOut clears them before every test, and each
 * test logs in only when it needs to. The row helpers skip the header views of the shared
 * list_view, so row 0 is the first data row. tapRow and choose return the intent the page tried to
 * start, and a test passes that intent to start to open the next screen itself, since Robolectric
 * only records started activities.
 */
package com.dravovel.xlyt.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.gift.GiftFragment;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.anchor.info.AnchorChangeBgActivity;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.CreateImageTextActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.CreateLinkActivity;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.solvitor.sdk.net.CallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs with CntCenteApp as the application, so the app's own startup code runs for these tests.
 */
@Config(application = CntCenteApp.class)
public class AnchorTest extends AppTest {

    /**
     * Resets the static login flag and user so no test inherits a session from an earlier one.
     */
    @Before
    public void logOut() {
        Constants.isLogin = false;
        Constants.userMode = null;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the profile for anchorId and returns once the name view is non-empty, that is, once
     * the profile reply has been shown.
     */
    private static AnchorInfoDetailActivity open(String anchorId) {
        final AnchorInfoDetailActivity page = start(AnchorInfoDetailActivity.class, new Intent().putExtra("anchorId", anchorId));
        await(() -> text(page, R.id.tv_anchor_name).length() > 0);
        return page;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts data rows by subtracting the header views from the adapter count; for example, 2
     * headers and an adapter count of 5 give 3 rows.
     */
    private static int rows(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.list_view);
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /**
     * Adapter positions include the headers, so data row n sits at the header count plus n.
     */
    private static Object row(Activity page, int row) {
        ListView list = (ListView) page.findViewById(R.id.list_view);
        return list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }

    /**
     * Clicks a data row through a freshly built view and returns the intent the click tried to
     * start, or null if it started none.
     */
    private static Intent tapRow(Activity page, int row) {
        ListView list = (ListView) page.findViewById(R.id.list_view);
        int pos = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Opens a chooser dialog with buttonId, taps choiceId in the latest alert dialog, and returns
     * the intent that choice tried to start.
     */
    private static Intent choose(Activity screen, int buttonId, int choiceId) {
        screen.findViewById(buttonId).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(choiceId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Writes a four-byte file to the cache directory and returns it as the gallery result, so
     * screens that upload the picked image have a real file URI to read.
     */
    private static void pickPicture(Activity screen, int buttonId) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent pick = choose(screen, buttonId, R.id.vote_gallery);
        // The picker must be reached through the vote_gallery choice, and its intent must be
        // ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the file URI to the screen's activity result handling, as if the
        // gallery had returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anchorPageShowsProfileAndTabsAndFollowingNeedsLoginAndMovesTheFans() {
        final AnchorInfoDetailActivity page = open("a3");
        // The fans line holds the anchor name and the follower count, 32 before any follow.
        assertEquals("月光  32", text(page, R.id.tv_fans_num));
        page.findViewById(R.id.tv_tab_product).performClick();
        await(() -> rows(page) == 1);
        page.findViewById(R.id.tv_tab_dynamic).performClick();
        assertEquals("暂无动态", text(page, R.id.tv_empty));

        // Following while logged out only opens the login screen.
        page.findViewById(R.id.follow_img).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        page.findViewById(R.id.follow_img).performClick();
        // After login, following adds one follower (32 becomes 33), and unfollowing brings the
        // count back to 32.
        await(() -> "月光  33".equals(text(page, R.id.tv_fans_num)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.follow_img).performClick();
        await(() -> "月光  32".equals(text(page, R.id.tv_fans_num)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTabShowsProgrammesCommentsRewardCommentsAndTheTopic() {
        login("13800000001", "123456");
        final AnchorInfoDetailActivity page = open("a2");
        final ViewPager pager = (ViewPager) page.findViewById(R.id.live_viewpager);
        // Waits for the live pager to have pages; after that the live tab is visible and a topic
        // fragment sits in fl_topic.
        await(() -> pager.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_tab_live).getVisibility());
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.fl_topic));
        type(page, R.id.et_input, "主播好");
        page.findViewById(R.id.input_send).performClick();
        // Sending a comment shows it as the only row and raises the comment tab count to 1.
        await(() -> rows(page) == 1 && "互动评论 (1)".equals(text(page, R.id.comment_count_txt)));
        // A plain text comment carries an empty content type.
        assertEquals("", ((CommentBean.ConBean) row(page, 0)).getContentType());
        // The reward tab shows its own list, which is empty before any gift is sent.
        page.findViewById(R.id.gift_count_txt).performClick();
        assertEquals(0, rows(page));
        assertEquals("打赏动态 (0)", text(page, R.id.gift_count_txt));
        page.findViewById(R.id.iv_reward).performClick();
        // Fragment commits are applied later, so executePendingTransactions is needed before the
        // gift fragment added by the reward tap can be found by its tag.
        page.getSupportFragmentManager().executePendingTransactions();
        Dialog gifts = ((GiftFragment) page.getSupportFragmentManager().findFragmentByTag("AnchorDetailActivity")).getDialog();
        // Waits until the score text is filled, meaning the gift dialog has its data, before
        // sending.
        await(() -> ((TextView) gifts.findViewById(R.id.score_txt)).length() > 0);
        // Moves the clock forward by one second before the send button is pressed.
        SystemClock.sleep(1000);
        gifts.findViewById(R.id.send_btn).performClick();
        await(() -> "打赏动态 (1)".equals(text(page, R.id.gift_count_txt)));
    }

    @Test
    public void productOpensItsAlbumAndDynamicOpensItsDetailWithComments() {
        final AnchorInfoDetailActivity page = open("a1");
        page.findViewById(R.id.tv_tab_product).performClick();
        // The works tab of a1 has one item, which opens album c1.
        await(() -> rows(page) == 1);
        Intent album = tapRow(page, 0);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("c1", album.getStringExtra("zjId"));

        page.findViewById(R.id.tv_tab_dynamic).performClick();
        await(() -> rows(page) >= 2);
        ((ListView) page.findViewById(R.id.list_view)).setSelection(rows(page));
        pull(page.findViewById(R.id.ptr_frame_layout), -400);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        Intent open = tapRow(page, 0);
        // The detail intent carries the id of the tapped dynamic.
        assertEquals(((AnchorDynamicListBean.ConBean) row(page, 0)).getId(), open.getStringExtra("dynamicId"));

        login("13800000001", "123456");
        // The detail screen is started from the captured intent after login, so commenting is
        // allowed.
        final AnchorDynamicDetailActivity detail = start(AnchorDynamicDetailActivity.class, open);
        await(() -> "评论 (0)".equals(text(detail, R.id.tv_comment_count)));
        // The right-side action stays hidden when a listener views someone else's dynamic.
        assertEquals(View.GONE, detail.findViewById(R.id.right_txt).getVisibility());
        type(detail, R.id.et_input, "写得真好");
        detail.findViewById(R.id.input_send).performClick();
        final ListView comments = (ListView) detail.findViewById(R.id.listView);
        // The new comment is the only one, and the count label goes from 0 to 1.
        await(() -> comments.getAdapter().getCount() == 1 && "评论 (1)".equals(text(detail, R.id.tv_comment_count)));
    }

    @Test
    public void ownPageChangesTheBackgroundAndPublishesLinkAndPictureDynamics() throws IOException {
        // The second test account owns anchor a1, so the page shows the change-background control
        // and hides follow.
        login("13800000002", "123456");
        final AnchorInfoDetailActivity page = open("a1");
        await(() -> page.findViewById(R.id.tv_change).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.follow_img).getVisibility());
        page.findViewById(R.id.tv_tab_dynamic).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_create_dynamic).getVisibility());
        await(() -> rows(page) >= 2);
        // before is the dynamic count before publishing; every later check is made relative to it.
        final int before = rows(page);

        page.findViewById(R.id.tv_change).performClick();
        final AnchorChangeBgActivity bg = start(AnchorChangeBgActivity.class, shadowOf(page).getNextStartedActivity());
        pickPicture(bg, R.id.tv_select);
        await(bg::isFinishing);
        // The background screen finishes with result code 999 and a newBgImg path under /uploads/,
        // which shows the picked file was uploaded.
        assertEquals(999, shadowOf(bg).getResultCode());
        assertTrue(shadowOf(bg).getResultIntent().getStringExtra("newBgImg").contains("/uploads/"));

        final CreateLinkActivity link = start(CreateLinkActivity.class, choose(page, R.id.tv_create_dynamic, R.id.iv_link));
        link.findViewById(R.id.right_txt).performClick();
        // Publishing with no link is refused with a toast asking for the link address.
        assertEquals("请输入链接地址", ShadowToast.getTextOfLatestToast());
        type(link, R.id.et_title, "今晚节目单");
        type(link, R.id.et_link, HttpClentLinkNet.BaseAddr + "/h5/anchorZone?anchorId=a1");
        link.findViewById(R.id.right_txt).performClick();
        // Publishing closes the screen and adds one row to the profile list, with the new dynamic
        // first.
        await(() -> link.isFinishing() && rows(page) == before + 1);
        assertEquals("今晚节目单", ((AnchorDynamicListBean.ConBean) row(page, 0)).getTitle());

        final CreateImageTextActivity pictures = start(CreateImageTextActivity.class, choose(page, R.id.tv_create_dynamic, R.id.iv_pic_text));
        pickPicture(pictures, R.id.tv_add_pic);
        type(pictures, R.id.et_content, "新照片");
        pictures.findViewById(R.id.right_txt).performClick();
        // The picture dynamic becomes the second new row, and its image list points under
        // /uploads/.
        await(() -> pictures.isFinishing() && rows(page) == before + 2);
        assertTrue(((AnchorDynamicListBean.ConBean) row(page, 0)).getImgList().contains("/uploads/"));

        // Row 0 is now the picture dynamic, so that is the one the detail screen opens and
        // deletes.
        final AnchorDynamicDetailActivity detail = start(AnchorDynamicDetailActivity.class, tapRow(page, 0));
        await(() -> detail.findViewById(R.id.right_txt).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.right_txt).performClick();
        // Deleting must be confirmed in the dialog; afterwards the detail closes and the list is
        // back to one row more than before.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> detail.isFinishing() && rows(page) == before + 1);
    }

    @Test
    public void aListenerCannotPublishOnAnAnchorsPage() {
        login("13800000001", "123456");
        // A listener opens the link screen with a1's anchorId, which is not their own page.
        final CreateLinkActivity link = start(CreateLinkActivity.class, new Intent().putExtra("anchorId", "a1"));
        type(link, R.id.et_link, HttpClentLinkNet.BaseAddr + "/h5/anchorZone?anchorId=a1");
        link.findViewById(R.id.right_txt).performClick();
        // The refusal shows as a toast, and the screen stays open.
        await(() -> "只有主播本人可以发布动态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(link.isFinishing());
    }

    @Test
    public void returningLoggedInKeepsTheLiveTabAndRepliesThenCommentsAndDeletesCount() {
        ActivityController<AnchorInfoDetailActivity> controller =
                Robolectric.buildActivity(AnchorInfoDetailActivity.class, new Intent().putExtra("anchorId", "a2")).setup();
        final AnchorInfoDetailActivity page = controller.get();
        await(() -> ((ViewPager) page.findViewById(R.id.live_viewpager)).getAdapter().getCount() > 0);
        // Selects the reward tab and taps follow while logged out, then logs in and resumes the
        // page.
        page.findViewById(R.id.gift_count_txt).performClick();
        page.findViewById(R.id.follow_img).performClick();
        login("13800000001", "123456");
        controller.pause().resume();
        // After resume the list still carries the two header views of the live layout.
        assertEquals(2, ((ListView) page.findViewById(R.id.list_view)).getHeaderViewsCount());

        page.findViewById(R.id.comment_count_txt).performClick();
        send(page, "楼主好");
        await(() -> rows(page) > 0 && "楼主好".equals(((CommentBean.ConBean) row(page, 0)).getContent()));
        // Tapping the comment text of the first row makes the next send a reply, which raises that
        // row's detailsCount to 1 instead of adding a row.
        firstRow(page).findViewById(R.id.comment_txt).performClick();
        send(page, "回复楼主");
        await(() -> ((CommentBean.ConBean) row(page, 0)).getDetailsCount() == 1);
        // A new top-level comment then becomes row 0.
        send(page, "新的一楼");
        await(() -> "新的一楼".equals(((CommentBean.ConBean) row(page, 0)).getContent()));
        // Deleting row 0 brings the earlier comment back to the top.
        deleteFirstRow(page);
        await(() -> "楼主好".equals(((CommentBean.ConBean) row(page, 0)).getContent()));
        // left is the row count after one more deletion, and the label shows the current total,
        // left + 1; for example, 3 rows give left = 2 and a label count of 3.
        final int left = rows(page) - 1;
        assertEquals("互动评论 (" + (left + 1) + ")", text(page, R.id.comment_count_txt));
        deleteFirstRow(page);
        await(() -> rows(page) == left);
    }

    @Test
    public void preparingVoiceIsReleasedWhenThePageGoes() {
        login("13800000001", "123456");
        ActivityController<AnchorInfoDetailActivity> controller =
                Robolectric.buildActivity(AnchorInfoDetailActivity.class, new Intent().putExtra("anchorId", "a3")).setup();
        final AnchorInfoDetailActivity page = controller.get();
        // programId is read from the page by reflection once the page has set it; the voice
        // comment below is posted for that programme.
        await(() -> ReflectionHelpers.getField(page, "programId") != null);
        final boolean[] done = {false};
        // Posts a voice comment directly through CommentApi, with its audio pointing at a song
        // file on the backend.
        new CommentApi().sendComment(page, "", "", "", ReflectionHelpers.getField(page, "programId"), null, null, null, null, "", "",
                "8", null, HttpClentLinkNet.BaseAddr + "/media/song/s101.wav", "", "", new CallBack(page) {
                    @Override
                    public void onResultOk(Object result) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        // Pulling down by 400 refreshes the list, so the new voice comment appears with its voice
        // control.
        pull(page.findViewById(R.id.ptr_frame_layout), 400);
        await(() -> rows(page) > 0 && firstRow(page).findViewById(R.id.voice_txt).getVisibility() == View.VISIBLE);
        // Every media source now reports a length of 3000 ms and a preparation delay of 1000 ms,
        // so the player is still preparing when the page is destroyed right after the tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 1000));
        firstRow(page).findViewById(R.id.voice_txt).performClick();
        // The page's mediaPlayer field is taken before teardown so its state can be checked
        // afterwards.
        MediaPlayer player = ReflectionHelpers.getField(page, "mediaPlayer");
        controller.pause().stop().destroy();
        // END is the state after release, which shows that destroying the page released a player
        // that had not finished preparing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Builds a fresh view for the first data row after the headers; clicks on it reach the
     * listeners that the adapter binds in getView.
     */
    private static View firstRow(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.list_view);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /**
     * Taps the first row's delete control and confirms in the alert dialog that follows.
     */
    private static void deleteFirstRow(Activity page) {
        firstRow(page).findViewById(R.id.delete_txt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
    }
}
