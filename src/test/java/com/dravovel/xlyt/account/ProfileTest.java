/*
 * Drives the personal-centre, profile-edit, points, messages and activity screens against live
 * server calls, then checks what the server kept. Most tests first register their own phone
 * number, so each works with a fresh account; the points test instead logs in to an existing one.
 * The tests move through screens by taking the next started intent and building the target
 * activity from it. Results are delivered back to an activity by hand through its shadow. Where a
 * screen's reload is what is under test, login goes through the login screen instead of the
 * helper.
 */
package com.dravovel.xlyt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.account.IntegralListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.brokenews.BrokeNewsDetailActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.mine.myaccount.MyAccountActivity;
import com.dravovel.xlyt.module.mine.mymessage.MyMessageActivity;
import com.dravovel.xlyt.module.mine.mymsg.ChooseCityActivity;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgActivity;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgEditActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ProfileTest extends AccountTestBase {

    /**
     * Works under any root view, including an adapter row that was never attached; the id must
     * belong to a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, which fetches the red points' counts. */
    private static void loginOnScreen(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        // Only a successful login finishes this screen, so a failed one leaves await unsatisfied.
        await(login::isFinishing);
    }

    @Test
    public void personalCentreShowsProfileAndKeepsNewAvatar() {
        register("13900000021");
        MyMsgActivity centre = Robolectric.setupActivity(MyMsgActivity.class);
        // The name field shows the phone with its middle four digits masked: 13900000021 becomes
        // 139****0021.
        assertEquals("139****0021", text(centre.getWindow().getDecorView(), R.id.msg_name));
        // A newly registered account shows 男 here.
        assertEquals("男", text(centre.getWindow().getDecorView(), R.id.msg_sex));
        click(centre, R.id.my_img);
        // The latest dialog is the photo sheet; the first child of its content's first child is
        // the option that starts ACTION_PICK, as the next assertion confirms.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(0).performClick();
        Intent pick = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery URI as the pick result makes the screen start the crop intent checked below.
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 100x100 bitmap under "data", which the screen uploads.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        awaitToast("修改成功！");
        String icon = Constants.userMode.getIcon();
        // Passing icon as the message shows the actual URL when the assertion fails.
        assertTrue(icon, icon.contains("/uploads/"));
        // Logging in again reloads the user from the server, which proves the new icon was stored
        // there and not only in memory.
        login("13900000021", "123456");
        assertEquals(icon, Constants.userMode.getIcon());
    }

    @Test
    public void profileEditsIncludingTheCityAreKept() {
        register("13900000022");
        MyMsgActivity centre = Robolectric.setupActivity(MyMsgActivity.class);
        click(centre, R.id.msg_manage);
        // next() consumes the start intent; the edit screen is built from it so that it receives
        // its extras.
        MyMsgEditActivity edit = Robolectric.buildActivity(MyMsgEditActivity.class, next(centre, MyMsgEditActivity.class)).setup().get();
        type(edit, R.id.msg_e_name1, "改名了");
        click(edit, R.id.msg_woman);
        click(edit, R.id.msg_e_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the stored birthday is
        // 1995-05-06.
        date.updateDate(1995, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit, R.id.msg_e_addr);
        Intent pick = next(edit, ChooseCityActivity.class);
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        // Clicking position 0 picks a province, 新疆 going by the saved address, and the list then
        // shows its cities, with 克拉玛依 at 1.
        cities.performItemClick(null, 0, 0);
        assertEquals("克拉玛依", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        // The city screen's result has to be handed to the edit screen by hand, because the two
        // activities were built separately.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        click(edit, R.id.msg_commit);
        awaitToast("修改成功！");
        login("13900000022", "123456");
        assertEquals("改名了", Constants.userMode.getNickName());
        // The sex code after choosing msg_woman is "1".
        assertEquals("1", Constants.userMode.getSex());
        assertEquals("1995-05-06", Constants.userMode.getBirthday());
        assertEquals("新疆 克拉玛依", Constants.userMode.getAddress());
    }

    @Test
    public void pointsAccountShowsTheTotalAndRecordsPageByPage() {
        // Uses an existing account that has points history, not a freshly registered one.
        login("13800000001", "123456");
        MyAccountActivity account = Robolectric.setupActivity(MyAccountActivity.class);
        View root = account.getWindow().getDecorView();
        ListView list = (ListView) account.findViewById(R.id.list_view);
        // The list stays hidden until the first page arrives, so both visibility and adapter are
        // awaited.
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals("我的积分", text(root, R.id.tv_my_score));
        String noMore = account.getString(R.string.no_more_date_to_load);
        // Each round waits for the list to grow or for the no-more toast before pulling again, so
        // a single page is never requested twice. The negative distance is the pull that loads the
        // next page.
        while (!noMore.equals(toast())) {
            int shown = list.getAdapter().getCount();
            pull(account.findViewById(R.id.ptr_frame_layout), -400);
            await(() -> list.getAdapter().getCount() > shown || noMore.equals(toast()));
        }
        ListAdapter records = list.getAdapter();
        int sum = 0;
        for (int i = 0; i < records.getCount(); i++) {
            Object item = records.getItem(i);
            // The adapter may hold entries other than point records; only Integral items are added
            // up.
            if (item instanceof IntegralListBean.Integral) {
                // Amounts are strings such as "+10" or "-3"; only the plus sign is stripped, so
                // those two add up to 7.
                sum += Integer.parseInt(((IntegralListBean.Integral) item).getIntegral().replace("+", ""));
            }
        }
        // The last record, the oldest, is the registration bonus.
        assertEquals("注册赠送积分", ((IntegralListBean.Integral) records.getItem(records.getCount() - 1)).getIntegralContent());
        // The shown total must equal the records' sum after StringUtils.formatNumber.
        assertEquals(StringUtils.formatNumber(String.valueOf(sum)), text(root, R.id.tv_score_total));
    }

    @Test
    public void messagesListRepliesAndOpenTheirSource() {
        Context c = RuntimeEnvironment.getApplication();
        register("13900000031");
        // Kept so that the second account's reply can be addressed to this author.
        String author = Constants.userMode.getId();
        // The first account posts a comment on broke-news item 901.
        answer(b -> new CommentApi().sendComment(c, "", "", "我的爆料", "901", null, "", "", "", "", HttpClentLinkNet.providerCode,
                "12", "", "", "", "", b));
        String[] top = {null};
        // Reads the comment list for item 901 filtered by this author and takes the first entry's
        // id as the comment to reply to.
        new CommentApi().getCommentList(c, "901", "0", "12", author, new CallBack<CommentBean>(null) {
            @Override
            public void onResultOk(CommentBean result) {
                top[0] = result.getCon().get(0).getId();
            }
        });
        await(() -> top[0] != null);
        // Logs out before registering the second account, so the shared login state does not carry
        // over.
        logout();
        register("13900000032");
        // The second account replies to top[0] and addresses the author.
        answer(b -> new CommentApi().sendComment(c, "", "", "看到了", "901", null, top[0], author, "", "", HttpClentLinkNet.providerCode,
                "12", top[0], "", "", "", b));
        logout();

        loginOnScreen("13900000031");
        // The login-screen fetch must report exactly one comment reply and at least one notice.
        await(() -> RedPointEvent.getInstance().getCommentMsgNum() == 1 && RedPointEvent.getInstance().getNoticeMsgNum() > 0);
        // The notice count is passed as an extra; the badge visibility checked next depends on it.
        Intent intent = new Intent(c, MyMessageActivity.class).putExtra("noticeMsgNum", RedPointEvent.getInstance().getNoticeMsgNum());
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_notice_num).getVisibility());
        ListView list = (ListView) messages.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, messages.findViewById(R.id.tv_empty).getVisibility());
        // The row is built straight from the adapter, so it can be read without layout.
        View row = list.getAdapter().getView(0, null, list);
        // The title is the replier's nickname from register: 听友 plus the last four digits of
        // 13900000032.
        assertEquals("听友0032", text(row, R.id.msg_title));
        assertEquals("回复：看到了", text(row, R.id.msg_content));

        // An item click opens an alert dialog offering reply and view-source actions.
        list.performItemClick(row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_reply).performClick();
        type(messages, R.id.et_input, "谢谢关注");
        click(messages, R.id.input_edittext_send);
        awaitToast("评论成功");
        list.performItemClick(row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_look_comment).performClick();
        // The view-source action opens broke news 901, the item the comment was posted on.
        Intent source = next(messages, BrokeNewsDetailActivity.class);
        assertEquals("901", source.getStringExtra("brokeId"));
        BrokeNewsDetailActivity detail = Robolectric.buildActivity(BrokeNewsDetailActivity.class, source).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.listView);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

        click(messages, R.id.tab_notice);
        // Checked right after the click without waiting, so switching to the notice tab must clear
        // the count and hide the badge at once.
        assertEquals(0, RedPointEvent.getInstance().getNoticeMsgNum());
        assertEquals(View.GONE, messages.findViewById(R.id.tv_notice_num).getVisibility());
        // Then waits for the notices to load, with 系统通知 as the first row's title.
        await(() -> list.getAdapter().getCount() > 0 && "系统通知".equals(text(list.getAdapter().getView(0, null, list), R.id.msg_title)));
    }

    @Test
    public void myActivitiesCountReachesItsRedPoint() throws Exception {
        register("13900000033");
        // The sign-up is posted directly to the sign-up address, not through the UI; close()
        // releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(HttpClentLinkNet.signup_address).post(new FormBody.Builder()
                .add("activityId", "1").add("userId", Constants.userMode.getId()).add("name", "听众").add("phone", "13900000033")
                .build()).build()).execute().close();
        logout();
        loginOnScreen("13900000033");
        // The login screen's red-point fetch must count this single sign-up.
        await(() -> RedPointEvent.getInstance().getEventNum() == 1);
    }

    @Test
    public void aRefusedProfileEditClosesItsWaitDialog() {
        // Marks the app as logged in with an empty UserMode, which the server refuses with 用户不存在.
        // The test checks that this error path closes the wait dialog.
        Constants.isLogin = true;
        Constants.userMode = new UserMode();
        MyMsgEditActivity edit = Robolectric.setupActivity(MyMsgEditActivity.class);
        type(edit, R.id.msg_e_name1, "改名了");
        click(edit, R.id.msg_commit);
        awaitToast("用户不存在");
        assertFalse(DialogUtils.isShowWaitDialog());
    }

    @Test
    public void aCropWithoutAPictureUploadsNothing() {
        register("13900000036");
        MyMsgActivity centre = Robolectric.setupActivity(MyMsgActivity.class);
        click(centre, R.id.my_img);
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        // A crop result without a "data" bitmap must not start an upload, so no wait dialog is
        // left showing.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertFalse(DialogUtils.isShowWaitDialog());
    }

    @Test
    public void noticesLoadNoPageTwiceAfterACommentRefresh() {
        register("13900000037");
        MyMessageActivity messages = Robolectric.setupActivity(MyMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.list_view);
        View ptr = messages.findViewById(R.id.ptr_frame_layout);
        String noMore = messages.getString(R.string.no_more_date_to_load);
        click(messages, R.id.tab_notice);
        await(() -> list.getAdapter().getCount() > 0);
        int notices = list.getAdapter().getCount();
        for (int round = 0; round < 2; round++) {
            // Clears the previous round's no-more toast so it cannot end this round's wait at
            // once.
            ShadowToast.reset();
            await(() -> {
                if (noMore.equals(toast()) || list.getAdapter().getCount() > notices) {
                    return true;
                }
                // Lets the main looper run 300 ms of posted work before each further pull.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                pull(ptr, -400);
                return false;
            });
            // The count must not grow: the pull may only end with the no-more toast.
            assertEquals(notices, list.getAdapter().getCount());
            click(messages, R.id.tab_comment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A positive distance refreshes the comment tab before switching back.
            pull(ptr, 400);
            click(messages, R.id.tab_notice);
        }
    }
}
