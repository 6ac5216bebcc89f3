/*
 * Robolectric tests for gifts, flowers, rewards and red packets that drive real screens and Api
 * calls and then check both on-screen text and totals read back from the server. The logOut step
 * runs before each test and resets the shared login flags, the static click timestamp in Util and
 * GiftConstant.point, so no state leaks between tests. The helper answer turns a CallBack-based
 * request into a blocking call, which lets points() and comments() take before-and-after readings
 * around an action. Screens come from builders that set static state in a fixed order:
 * playProgramme103 fills the player globals before PlayActivity is built, and openGifts hosts
 * GiftFragment in a bare FragmentActivity.
 */
package com.dravovel.xlyt.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.User.account.AccountApi;
import com.dravovel.xlyt.Api.User.account.IntegralListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.GiftBean;
import com.dravovel.xlyt.Api.gift.GiftResultBean;
import com.dravovel.xlyt.Api.gift.ReqGiftAnchorBean;
import com.dravovel.xlyt.Api.gift.ReqGiftBean;
import com.dravovel.xlyt.Api.gift.ReqGiftSend;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.redpaper.RedpaperApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.gift.GiftConstant;
import com.dravovel.xlyt.components.gift.GiftFragment;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.anchor.info.FansListActivity;
import com.dravovel.xlyt.module.anchor.redpager.RedpaperDetailActivity;
import com.dravovel.xlyt.module.anchor.redpager.RedpaperHistoryActivity;
import com.dravovel.xlyt.module.anchor.redpager.SendRedpaperActivity;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Consumer;

@Config(application = CntCenteApp.class)
public class GiftTest extends AppTest {
    /**
     * The Robolectric application, passed as the context to every Api call and the
     * shared-preference write in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this before each test, and listenerGrabsARedPacketIntoTheAccount also calls it
     * directly to switch users within one test.
     */
    @Before
    public void logOut() {
        Constants.isLogin = false;
        Constants.userMode = null;
        // A far-past timestamp. If code subtracts it from the current time, the difference stays
        // positive; with Long.MIN_VALUE itself, now minus it would pass Long.MAX_VALUE and wrap
        // negative.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", Long.MIN_VALUE / 2);
        // GiftConstant.point is static, so it is set back to (0, 0) here rather than keeping
        // whatever an earlier test left.
        GiftConstant.point.set(0, 0);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if no view under root has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so ids inside fragments and included layouts are
     * found too.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for a request made through the Api and returns its answer. */
    private static <T> T answer(Consumer<CallBack<T>> request) {
        // A one-element array so the anonymous callback can hand the bean back; a captured local
        // must be effectively final and cannot be reassigned.
        final Object[] result = {null};
        request.accept(new CallBack<T>(null) {
            @Override
            public void onResultOk(T bean) {
                // Success and error both store the bean, so the wait ends either way; callers
                // check fields such as getRt() to tell the two apart.
                result[0] = bean;
            }

            @Override
            public void onResultError(T bean) {
                result[0] = bean;
            }
        });
        // The condition only turns true once a non-null bean has arrived, so a callback that
        // delivers null leaves the condition false.
        await(() -> result[0] != null);
        // Unchecked cast back to T; it holds because only the callback typed with T writes into
        // result.
        return (T) result[0];
    }

    private int points() {
        // Needs a logged-in user: logOut sets Constants.userMode to null, so calling this before
        // login throws NullPointerException.
        IntegralListBean bean = answer(b -> new AccountApi().getIntegralList(app, Constants.userMode.getId(), "0", b));
        // The total comes back as a string; NumberFormatException if it is not a plain integer.
        return Integer.parseInt(bean.getTotalIntegral());
    }

    /**
     * A one-entry host list handed to GiftFragment, so the gift sheet has a single host to send
     * to.
     */
    private static ArrayList<AnchorpersonListEntity> a1() {
        AnchorpersonListEntity a1 = new AnchorpersonListEntity();
        a1.setAnchorpersonId("a1");
        a1.setAnchorpersonName("阿依");
        ArrayList<AnchorpersonListEntity> list = new ArrayList<>();
        list.add(a1);
        return list;
    }

    /**
     * Builds the gift target from the programme id with object type "1" and the current user's id,
     * so it also needs a prior login.
     */
    private static ReqGiftBean giftFor(String programmeId) {
        ReqGiftBean rgb = new ReqGiftBean();
        rgb.setCorrelateId(programmeId);
        rgb.setObjectType("1");
        rgb.setUserId(Constants.userMode.getId());
        return rgb;
    }

    /** The gift sheet over a screen, as the players open it, once its gifts are there. */
    private static Dialog openGifts(String programmeId) {
        // A bare FragmentActivity is enough because the sheet is a dialog fragment and needs only
        // a fragment manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftFragment sheet = GiftFragment.getInstance(giftFor(programmeId), "1", a1());
        sheet.show(host.getSupportFragmentManager(), "gift");
        // show() only queues the transaction; running it now makes getDialog() on the next line
        // return the created dialog.
        host.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = sheet.getDialog();
        // Non-empty score text is the sign that the sheet's data has loaded, so callers can read a
        // number from score_txt straight away.
        await(() -> text(dialog.getWindow().getDecorView(), R.id.score_txt).length() > 0);
        return dialog;
    }

    /**
     * Clicks the gift at position slot on the pager's first page, so slot must fall within that
     * page.
     */
    private static void choose(Dialog dialog, int slot) {
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        // Draining the main looper lets the ViewPager lay out its pages; without it getChildAt(0)
        // can return null.
        shadowOf(Looper.getMainLooper()).idle();
        ((AdapterView<?>) pager.getChildAt(0)).performItemClick(null, slot, slot);
    }

    /**
     * Counts the comments of the given type on an item; the tests pass type "8" with the programme
     * id they gifted.
     */
    private int comments(String type, String id) {
        CommentBean bean = answer(b -> new CommentApi().getCommentList(app, id, "0", type, "", b));
        // The count is parsed from getDes(); a non-numeric value throws NumberFormatException.
        return Integer.parseInt(bean.getDes());
    }

    private PlayActivity playProgramme103() {
        // Robolectric's MediaPlayer reports every source as 60000 ms long with no preparation
        // delay, so playback can start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_play", true);
        Robolectric.setupService(XlPlayerService.class);
        // Asks for today's programme list, with the same date as both start and end.
        String today = DateUtil.getYMD(new Date());
        ProgramListModel list = answer(b -> new RadioApi().getProgramList(app, Constants.MAC, "1", today, today, Constants.MAC, b));
        Constants.curColumnId = "-1";
        // Picks the third programme of the first entry; this throws IndexOutOfBoundsException if
        // fewer than three are listed. PlayActivity reads these globals, so they must be set
        // before it is built on the next line.
        Constants.curEntity = list.getCon().get(0).getProgamlist().get(2);
        return Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    /**
     * Builds row 0 fresh from the adapter with no convertView, so the returned view is detached
     * from the ListView, but its click listeners still run.
     */
    private static View header(PlayActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.play_list_view);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void rewardSwitchShowsTheButtonAndEachHostsTotals() {
        PlayActivity screen = playProgramme103();
        ListView rewards = (ListView) header(screen).findViewById(R.id.list_view);
        // The reward list in the header is expected to load exactly two hosts before the reward
        // button and the first row are checked.
        await(() -> rewards.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_reward).getVisibility());
        View row = rewards.getAdapter().getView(0, null, rewards);
        assertEquals("阿依", text(row, R.id.tv_reward_host_name));
        assertTrue(text(row, R.id.tv_reward_jf).startsWith("积分："));
    }

    @Test
    public void flowersCountUp() {
        PlayActivity screen = playProgramme103();
        // Login happens after the screen is built, so the flower click is what needs the user.
        login("13800000001", "123456");
        View header = header(screen);
        header.findViewById(R.id.rl_flower).performClick();
        // The count is read only after the first success toast, so the check needs no known
        // starting value; the second click must raise it by one.
        await(() -> "献花成功！".equals(ShadowToast.getTextOfLatestToast()));
        int first = Integer.parseInt(text(header, R.id.tv_flower_num));
        header.findViewById(R.id.rl_flower).performClick();
        await(() -> text(header, R.id.tv_flower_num).equals(String.valueOf(first + 1)));
    }

    @Test
    public void pointsGiftLowersTheBalanceAndIsPostedAsAComment() {
        login("13800000001", "123456");
        // Each test gifts to its own programme id (106-1 to 106-4), so the comment counts of one
        // test cannot include another test's gifts.
        Dialog dialog = openGifts("106-1");
        int before = Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.score_txt));
        dialog.findViewById(R.id.send_btn).performClick();
        await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the default gift, one send costs 10 points. Starting from 100, for example, the
        // sheet must show 90 and the server must report 90.
        assertEquals(String.valueOf(before - 10), text(dialog.getWindow().getDecorView(), R.id.score_txt));
        assertEquals(before - 10, points());
        // A successful points gift adds exactly one type-8 comment to the programme.
        assertEquals(1, comments("8", "106-1"));
    }

    @Test
    public void moneyGiftReachesThePaymentAndUnpaidChangesNothing() {
        login("13800000001", "123456");
        Dialog dialog = openGifts("106-2");
        int before = points();
        // Choosing slot 5 switches the send button to the paid-reward label checked next.
        choose(dialog, 5);
        assertEquals("打赏", ((TextView) dialog.findViewById(R.id.send_btn)).getText().toString());
        dialog.findViewById(R.id.send_btn).performClick();
        // The payment ends cancelled, so the points balance must be unchanged and no comment may
        // appear.
        await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, points());
        assertEquals(0, comments("8", "106-2"));
    }

    @Test
    public void tooFewPointsShowsTheNotEnoughDialog() {
        login("13800000001", "123456");
        Dialog dialog = openGifts("106-3");
        // Slot 3 with a quantity of 999 asks for more points than the account holds.
        choose(dialog, 3);
        ((EditText) dialog.findViewById(R.id.num_edt)).setText("999");
        dialog.findViewById(R.id.send_btn).performClick();
        // The not-enough dialog is read without waiting, so it must appear synchronously within
        // the click.
        assertEquals("积分不足", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.title_txt));
        assertEquals(0, comments("8", "106-3"));
    }

    @Test
    public void anchorSendsARedPacketAndSeesItsDetailAndHistory() {
        login("13800000002", "123456");
        // One intent carries host id, broadcast id, currency name and balance; it is reused to
        // open the detail screen.
        Intent intent = new Intent().putExtra("anchorId", "a1").putExtra("broadcastId", "1").putExtra("moneyName", "积分")
                .putExtra("moneyCount", "100");
        SendRedpaperActivity send = Robolectric.buildActivity(SendRedpaperActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.sendredpaper_moneyedit)).setText("12");
        ((EditText) send.findViewById(R.id.sendredpaper_redpaperedit)).setText("3");
        ((EditText) send.findViewById(R.id.sendredpaper_redpapername)).setText("新年红包");
        send.findViewById(R.id.sendredpaper_send).performClick();
        await(() -> "发红包成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the send succeeds, the screen moves on to the host's info page.
        assertEquals(AnchorInfoDetailActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        RedpaperDetailActivity detail = Robolectric.buildActivity(RedpaperDetailActivity.class, intent).setup().get();
        // The summary must show the new packet's name, 12 points, 3 packets and 3 still unclaimed,
        // matching what was typed on the send screen.
        await(() -> text(detail, R.id.summary_txt).contains("最新红包「新年红包」共12积分，3个，剩余3个"));
        // The right-hand title action opens the history; its intent is passed as-is to build
        // RedpaperHistoryActivity.
        detail.findViewById(R.id.right_txt).performClick();
        Intent history = shadowOf(detail).getNextStartedActivity();
        RedpaperHistoryActivity list = Robolectric.buildActivity(RedpaperHistoryActivity.class, history).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
    }

    @Test
    public void listenerGrabsARedPacketIntoTheAccount() {
        login("13800000002", "123456");
        // The host account sends a packet through the Api directly; an rt of 0 is the success code
        // the assertion expects.
        BaseBean packet = answer(b -> new RedpaperApi().sendRedpaper(app, "a1", "1", "5", "拼手气", "1", b));
        assertEquals(0, packet.getRt());
        // Resets the shared login state before the listener account logs in.
        logOut();
        login("13800000001", "123456");
        int before = points();
        AnchorInfoDetailActivity page = Robolectric.buildActivity(AnchorInfoDetailActivity.class, new Intent().putExtra("anchorId", "a1"))
                .setup().get();
        // The red-packet icon's tag becomes "0" once the page knows a packet can be grabbed;
        // clicking earlier could miss it.
        await(() -> "0".equals(page.findViewById(R.id.iv_redpaper).getTag()));
        page.findViewById(R.id.iv_redpaper).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.red_paper_status) != null);
        assertEquals("恭喜你抢到", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.red_paper_status));
        // The grab must raise the listener's balance above the reading taken before opening the
        // page.
        assertTrue(points() > before);
    }

    @Test
    public void fansAreRankedByThePointsTheyGave() {
        login("13800000001", "123456");
        GiftBean flower = new GiftBean();
        flower.setPresentId("g2");
        flower.setPresentCost("20");
        flower.setPresentType("JF");
        flower.setNum("1");
        ReqGiftSend send = new ReqGiftSend();
        send.setGiftInfo(flower);
        send.setReqGiftBean(giftFor("106-4"));
        ReqGiftAnchorBean anchor = new ReqGiftAnchorBean();
        anchor.setAnchorId("a2");
        send.setAnchorBean(anchor);
        // Sends one 20-point gift of type JF from the listener to host a2 through the Api,
        // skipping the gift sheet.
        GiftResultBean sent = answer(b -> new GiftApi().sendGift(app, send, b));
        assertEquals(0, sent.getRt());
        Intent intent = new Intent().putExtra("anchorId", "a2").putExtra("moneyName", "积分");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        ListView rows = (ListView) fans.findViewById(R.id.list_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        String ranked = "";
        // Joins the text1 of every fan row with ";" separators, so one string shows the whole
        // ranking.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ranked += text(rows.getAdapter().getView(i, null, rows), android.R.id.text1) + ";";
        }
        // The joined string is also the failure message; the first row must carry the rank-one
        // prefix and the sending listener's name must appear.
        assertTrue(ranked, ranked.startsWith("No.1  ") && ranked.contains("听友小王;"));
    }
}
