/*
 * Drives the app's entry flow under Robolectric: the splash screen started as the home launcher
 * starts it, the first-run guide, the main screen, stored-account auto-login, push intents that
 * open a screen, and leaving through the back dialog. launch() builds StartActivity, then keeps
 * advancing the main looper and draining started intents until one whose class name contains
 * "homepage" turns up. Most tests hand that intent to main(), which builds MainActivitys and idles
 * 200 ms more. Shared preferences choose the path: without the "isshow1" flag the splash goes to
 * GuideActivity, and a stored phone and password or openId starts a background login. Tests that
 * log in call autoLoginEnds() last so that login thread is finished before the next test runs.
 */
package com.dravovel.xlyt.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.homepage.GuideActivity;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.homepage.StartActivity;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTest {

    /** Starts StartActivity as the launcher does and runs the clock until it starts the next screen. */
    static Intent launch() {
        // setup() runs create, start and resume. The switch to the next screen is picked up later,
        // in the polling loop, by advancing the main looper.
        Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // pass the found intent back out.
        Intent[] next = {null};
        await(() -> {
            // Each time await evaluates the condition, the paused main looper moves on 200 ms, so
            // delayed splash callbacks get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next[0] = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so intents outside the
            // homepage package are thrown away here. If the queue runs dry, next[0] stays null and
            // this poll fails.
            while (next[0] != null && !next[0].getComponent().getClassName().contains("homepage")) {
                next[0] = shadowOf(app).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Tests that call this expect StartActivity to go straight to MainActivitys rather than to
     * GuideActivity.
     */
    static void notFirstRun() {
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "isshow1", "yes");
    }

    /**
     * Waits out the auto-login thread's 3.5 s pause, so it sees the login and ends instead of
     * logging in again after the next test has logged out.
     */
    static void autoLoginEnds() {
        // 3600 ms is just over the 3.5 s pause. The wait uses wall-clock time because the pause
        // happens on a real thread, not on the looper clock.
        long end = System.currentTimeMillis() + 3600;
        await(() -> System.currentTimeMillis() > end);
    }

    static MainActivitys main(Intent intent) {
        // The given intent carries extras such as "type" into onCreate. The 200 ms idle that
        // follows lets work posted during startup run before the caller inspects the activity.
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    @Test
    public void launcherReachesMainWithTheServersTabs() {
        notFirstRun();
        Intent next = launch();
        assertEquals(MainActivitys.class.getName(), next.getComponent().getClassName());
        MainActivitys main = main(next);
        assertEquals("我的", ((TextView) main.findViewById(R.id.tab_1)).getText().toString());
        assertEquals("分类", ((TextView) main.findViewById(R.id.tab_4)).getText().toString());
        assertEquals(5, main.fragmentss.size());
        assertFalse(TrackerPath.videoWebChannel.startsWith("导航"));
    }

    @Test
    public void splashAdOpensItsCampaign() {
        notFirstRun();
        // StartActivity is built here instead of through launch() because the test needs the
        // activity itself in order to click its ad image.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] page = {null};
        await(() -> {
            // The click is repeated each time await checks the condition, until one click leads to
            // a MusicHtmlActivity start. Every other started intent is drained and dropped.
            start.findViewById(R.id.advertisement_img).performClick();
            for (Intent i = shadowOf(start).getNextStartedActivity(); i != null; i = shadowOf(start).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(MusicHtmlActivity.class.getName())) {
                    page[0] = i;
                }
            }
            return page[0] != null;
        });
        assertTrue(page[0].getStringExtra("htmlurl").endsWith("/radio/coampaign_detail/1"));
        assertEquals("2", page[0].getStringExtra("type"));
    }

    @Test
    public void firstRunShowsTheGuideThenMain() {
        // notFirstRun() is not called here, so the missing "isshow1" flag sends the splash to
        // GuideActivity.
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The pager is taken as the first child of the content frame, so this depends on the guide
        // layout having the ViewPager at its root.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Jumps to page index 2 without animation. idle() then lets the pager lay that page out
        // before the click.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the pager's last child. This must start MainActivitys with a "version" extra and
        // finish the guide.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivitys.class.getName(), main.getComponent().getClassName());
        assertNotNull(main.getStringExtra("version"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void storedAccountLogsInAndFillsTheRedPoints() {
        notFirstRun();
        // A stored phone and password make startup log in on its own.
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", "13800000001");
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginpassword", "123456");
        launch();
        // Both the static Constants.isLogin flag and the RedPointEvent singleton must report a
        // login before the user id is checked.
        await(() -> Constants.isLogin && RedPointEvent.getInstance().isLogin());
        assertEquals("1001", Constants.userMode.getId());
        autoLoginEnds();
    }

    @Test
    public void pushIntentOpensItsScreen() {
        // A push-style intent. Type "3" with albumId makes MainActivitys start AlbumActivity,
        // which receives the id as "zjId".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class)
                .putExtra("type", "3").putExtra("albumId", "al1");
        MainActivitys main = main(push);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("al1", album.getStringExtra("zjId"));
        // Type "2" with an int channelId opens PlayActivity. That start is awaited because it can
        // come after main()'s 200 ms idle. The channel id then appears on Constants.curEntity as
        // the string "3".
        MainActivitys live = main(new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class)
                .putExtra("type", "2").putExtra("channelId", 3));
        await(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", Constants.curEntity.getChannelId());
    }

    @Test
    public void backAsksThenExitsAndStopsTheServices() {
        MainActivitys main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class));
        // onKeyDown is called directly. The confirm button is then looked up on the latest dialog,
        // so the back key must open a dialog rather than finish at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.back_layout_ok).performClick();
        // Confirming must stop XlPlayerService, which the application shadow records, and must
        // also finish the activity.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(XlPlayerService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEmptyThirdPartyLoginReplyIsTriedAgain() {
        notFirstRun();
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "openId", "wx-empty");
        // The current network info is kept so it can be put back after the launch.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The active network is cleared for the launch, so startup with the stored openId
        // "wx-empty" runs with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        String base = HttpClentLinkNet.BaseAddr;
        // For the next 5 s of wall-clock time, requests go to base + "/count". After that the
        // original address is restored, and the test waits for Constants.isLogin, so the login
        // must be attempted again later and succeed.
        HttpClentLinkNet.BaseAddr = base + "/count";
        shadowOf(cm).setActiveNetworkInfo(net);
        long end = System.currentTimeMillis() + 5000;
        await(() -> System.currentTimeMillis() > end);
        HttpClentLinkNet.BaseAddr = base;
        await(() -> Constants.isLogin);
        autoLoginEnds();
    }

    @Test
    public void mainLetsGoOfItsCloseReceiverWhenDestroyed() {
        // Built with no intent, taken through create, start and resume, then destroyed. No
        // receiver may remain for the "wlmqyt_CLOSE" action.
        Robolectric.buildActivity(MainActivitys.class).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("wlmqyt_CLOSE")).isEmpty());
    }
}
