/*
 * Covers the radio side of the app under Robolectric: the station list, a station's zone page
 * whose template is chosen from Constants.modelType, setting and clearing a default station,
 * programme cards and schedules, the live-radio directory screens, photo news, and loading more
 * after a failed request. show() adds a fragment to a fresh FragmentActivity host and commits it
 * at once, closing any earlier host first so only one host is alive. The test registers itself on
 * the default EventBus to collect the DingEvents the fragments post. tearDown unregisters, closes
 * the host and resets the static login, tab and programme state on Constants.
 */
package com.dravovel.xlyt.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.classify.zhibo.ZhiBoContentActivity;
import com.dravovel.xlyt.components.classify.zhibo.ZhiBoHomePageActivity;
import com.dravovel.xlyt.components.classify.zhibo.ZhiBoTypeActivity;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.homepage.photonews.PhotoNewsActivity;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.radio.RadioListFragment;
import com.dravovel.xlyt.module.radio.RadioMode1Fragment;
import com.dravovel.xlyt.module.radio.RadioMode2Fragment;
import com.dravovel.xlyt.module.radio.RadioMode4Fragment;
import com.dravovel.xlyt.module.radio.RadioStationFragment;
import com.dravovel.xlyt.module.radio.ZoomViewPager;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.google.gson.Gson;
import com.solvitor.sdk.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadioTest extends AppTest {
    /**
     * The current fragment host, or null when none is open.
     */
    private ActivityController<FragmentActivity> host;
    /**
     * DingEvents received during one test, in the order they were posted.
     */
    private final List<DingEvent> dings = new ArrayList<>();

    @Subscribe
    public void onDing(DingEvent event) {
        dings.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        close();
        Constants.userMode = null;
        Constants.isLogin = false;
        Constants.clickTab = false;
        Constants.curEntity = null;
    }

    private void close() {
        if (host != null) {
            // Full lifecycle teardown, so the old host's fragments are destroyed before a new host
            // is made.
            host.pause().stop().destroy();
            host = null;
        }
    }

    private <F extends Fragment> F show(F fragment) {
        close();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the transaction synchronously, so the fragment's views exist when show
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private RadioStationFragment station(String model, String broadcastId, String name) {
        // modelType is set before the fragment is created, because the zone picks its template
        // from it.
        Constants.modelType = model;
        return show(RadioStationFragment.getInstance("r" + broadcastId.substring(1), name, broadcastId, "", "", "-1"));
    }

    private View find(int id) {
        return host.get().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private static boolean before(String time) {
        // Compares zero-padded 24-hour HH:mm strings as text, which orders them like times:
        // "09:30" comes before "12:00".
        return new SimpleDateFormat("HH:mm").format(new Date()).compareTo(time) < 0;
    }

    @Test
    public void stationListShowsStationsAndRefreshes() {
        show(new RadioListFragment());
        final ListView list = (ListView) find(R.id.list_view_radio);
        // Four stations are expected. A pull of 400 on the refresh frame must replace the items
        // with new objects and still give four.
        await(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新闻广播", text(row, R.id.tv_radio_name));
        assertTrue(text(row, R.id.tv_radio_desc).startsWith("正在直播："));
        final Object first = list.getAdapter().getItem(0);
        pull(find(R.id.ptr_frame_layout), 400);
        // This is an identity check, so identical data reloaded still passes as long as new item
        // objects are built.
        await(() -> list.getAdapter().getItem(0) != first);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void stationOpensItsZoneOrPlays() {
        show(new RadioListFragment());
        ListView list = (ListView) find(R.id.list_view_radio);
        await(() -> list.getAdapter().getCount() == 4);
        // The first station opens its zone, posting one DingEvent with isDing true and setting
        // modelType to "4". The second station plays directly and posts no event.
        list.performItemClick(null, 0, 0);
        assertEquals(1, dings.size());
        assertTrue(dings.get(0).isDing());
        assertEquals("1", dings.get(0).getBroadcastId());
        assertEquals("r1", dings.get(0).getRadioStationId());
        assertEquals("4", Constants.modelType);
        list.performItemClick(null, 1, 1);
        assertEquals(1, dings.size());
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("2", Constants.curEntity.getChannelId());
        assertEquals("-1", Constants.curColumnId);
    }

    @Test
    public void zoneUsesTheTemplateItsModelNames() {
        // Model "1" puts RadioMode1Fragment into ll_mode, and its logo starts live play of channel
        // 4.
        RadioStationFragment zone = station("1", "4", "文艺广播");
        await(() -> text(find(R.id.ll_mode), R.id.tv_mode1_live).startsWith("正在直播："));
        assertTrue(zone.getChildFragmentManager().findFragmentById(R.id.ll_mode) instanceof RadioMode1Fragment);
        find(R.id.iv_mode1_logo).performClick();
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("4", Constants.curEntity.getChannelId());

        // Each station() call closes the previous host, so the lookups below only see the new
        // zone.
        zone = station("2", "3", "音乐广播");
        assertTrue(zone.getChildFragmentManager().findFragmentById(R.id.ll_mode) instanceof RadioMode2Fragment);
        final ZoomViewPager pager = (ZoomViewPager) find(R.id.zoom_view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        zone = station("4", "1", "新闻广播");
        assertTrue(zone.getChildFragmentManager().findFragmentById(R.id.ll_mode) instanceof RadioMode4Fragment);
        final ListView list = (ListView) find(R.id.radio_list_view_mode4);
        // Model "4" lists seven programmes and shows the station name.
        await(() -> list.getAdapter().getCount() == 7);
        assertEquals("新闻广播", ((TextView) find(R.id.tv_radio_name)).getText().toString());
    }

    @Test
    public void defaultStationNeedsLoginAndIsSetThenCleared() {
        station("4", "1", "新闻广播");
        // Before login, the default-station button opens LoginActivity.
        find(R.id.iv_ding_radio).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // login() comes from AppTest. After it, the same button sets station 1 as the default, and
        // logging in again must still report tackId "1".
        login("13800000001", "123456");
        find(R.id.iv_ding_radio).performClick();
        await(() -> "默认电台设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Constants.userMode.getTackId());
        login("13800000001", "123456");
        assertEquals("1", Constants.userMode.getTackId());

        // With clickTab true, opening station 3 shows default station 1 instead and switches
        // modelType to "4". The button then clears the default, and it stays cleared after another
        // login.
        Constants.clickTab = true;
        station("2", "3", "音乐广播");
        assertEquals("新闻广播", ((TextView) find(R.id.tv_radio_name)).getText().toString());
        assertEquals("4", Constants.modelType);

        find(R.id.iv_ding_radio).performClick();
        await(() -> "解除默认电台成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Constants.userMode.getTackId());
        login("13800000001", "123456");
        assertNull(Constants.userMode.getTackId());
    }

    @Test
    public void clearingAStationThatIsNotTheDefaultFails() {
        login("13800000001", "123456");
        station("4", "1", "新闻广播");
        // Tag 2 sends the click down the clear path for a station that is not the default. The
        // request fails and the tag is left unchanged.
        find(R.id.iv_ding_radio).setTag(2);
        find(R.id.iv_ding_radio).performClick();
        await(() -> "解除默认电台失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, find(R.id.iv_ding_radio).getTag());
    }

    @Test
    public void changeStationGoesBackToTheList() {
        Constants.clickTab = true;
        station("4", "1", "新闻广播");
        // Change station posts a DingEvent with isDing false and resets clickTab.
        find(R.id.ll_change_radio).performClick();
        assertEquals(1, dings.size());
        assertFalse(dings.get(0).isDing());
        assertFalse(Constants.clickTab);
    }

    @Test
    public void programmeCardsPlayLiveOrReplay() {
        station("2", "3", "音乐广播");
        final ZoomViewPager pager = (ZoomViewPager) find(R.id.zoom_view_pager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // The live card depends on the wall clock. Before 12:00, item 0 is live and the other card
        // is 待播; from 12:00 on, item 1 is live and the other is 回听.
        boolean morning = before("12:00");
        int live = morning ? 0 : 1;
        assertEquals(live, pager.getCurrentItem());
        View liveCard = card(pager, morning ? "音乐早班车" : "金曲不断");
        View otherCard = card(pager, morning ? "金曲不断" : "音乐早班车");
        assertEquals("正在直播", text(liveCard, R.id.tv_radio_live_state));
        assertEquals(morning ? "待播" : "回听", text(otherCard, R.id.tv_radio_live_state));

        // The live card plays the station's live stream. The other card plays its own programme,
        // and in the afternoon that programme's URL must contain the replay path.
        liveCard.findViewById(R.id.iv_radio_imgurl).performClick();
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(Constants.curEntity.getPlayUrl().endsWith("/media/live/3.wav"));

        otherCard.findViewById(R.id.iv_radio_imgurl).performClick();
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(morning ? "金曲不断" : "音乐早班车", Constants.curEntity.getName());
        if (!morning) {
            assertTrue(Constants.curEntity.getPlayUrl().contains("/media/replay/301-"));
        }
    }

    /**
     * Linear search over the pager's current children by name text. If nothing matches, the test
     * fails with the name it looked for.
     */
    private static View card(ViewGroup pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (name.equals(text(pager.getChildAt(i), R.id.tv_radio_name))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void todaysProgrammesPlayAndRefreshOnAProgrammeChange() {
        RadioStationFragment zone = station("4", "1", "新闻广播");
        final ListView list = (ListView) find(R.id.radio_list_view_mode4);
        await(() -> list.getAdapter().getCount() == 7);
        int live = 0;
        // Scans rows from the top for the one whose state reads 正在直播.
        while (!"正在直播".equals(text(list.getAdapter().getView(live, null, list), R.id.tv_program_state))) {
            live++;
        }
        list.getAdapter().getView(live, null, list).performClick();
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("1", Constants.curEntity.getChannelId());

        final Object first = list.getAdapter().getItem(0);
        // songChange must reload the schedule with new item objects. The row found as live must
        // then hold the programme now in curEntity.
        zone.songChange();
        await(() -> list.getAdapter().getItem(0) != first);
        assertEquals(Constants.curEntity.getId(), ((ProgramListModel.ProgramItem.ProgamlistEntity) list.getAdapter().getItem(live)).getId());
    }

    @Test
    public void liveRadioDirectoryGoesCategoryStationPlay() {
        // Three screens in a chain, each built from the intent the one before it started.
        ActivityController<ZhiBoHomePageActivity> home = Robolectric.buildActivity(ZhiBoHomePageActivity.class,
                new Intent().putExtra("title", "直播电台")).setup();
        final ListView top = (ListView) home.get().findViewById(R.id.zhibo_homepage_list);
        await(() -> top.getAdapter().getCount() == 2);
        assertEquals("新疆", text(top.getAdapter().getView(0, null, top), R.id.tv_zhibo_name));
        top.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ZhiBoTypeActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ZhiBoTypeActivity> type = Robolectric.buildActivity(ZhiBoTypeActivity.class, intent).setup();
        final ListView channels = (ListView) type.get().findViewById(R.id.zhibo_type_list);
        await(() -> channels.getAdapter().getCount() == 2);
        channels.performItemClick(null, 0, 0);
        intent = shadowOf(type.get()).getNextStartedActivity();
        assertEquals(ZhiBoContentActivity.class.getName(), intent.getComponent().getClassName());
        // The first category's row passes zb_type 11 to the content screen.
        assertEquals(11, intent.getIntExtra("zb_type", 0));

        ActivityController<ZhiBoContentActivity> content = Robolectric.buildActivity(ZhiBoContentActivity.class, intent).setup();
        final ListView stations = (ListView) content.get().findViewById(R.id.zhibo_content_list);
        await(() -> stations.getAdapter().getCount() == 2);
        assertEquals("FM 94.0", text(stations.getAdapter().getView(0, null, stations), R.id.tv_zhibo_frequency));
        stations.performItemClick(null, 0, 0);
        assertEquals(PlaySongActivity.class.getName(), shadowOf(content.get()).getNextStartedActivity().getComponent().getClassName());
        // A directory station plays through PlaySongActivity with curColumnId "-3" and song id
        // "1101".
        assertEquals("-3", Constants.curColumnId);
        assertEquals("1101", Constants.curSong.getId());
    }

    @Test
    public void aChannelWithoutStationsShowsTheRetryPanel() {
        // zb_type 99 yields no stations, so the failure panel shows and the list is hidden.
        ActivityController<ZhiBoContentActivity> content = Robolectric.buildActivity(ZhiBoContentActivity.class,
                new Intent().putExtra("zb_type", 99).putExtra("zb_title", "空")).setup();
        final View failed = content.get().findViewById(R.id.zhibo_content_failed);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.get().findViewById(R.id.zhibo_content_list).getVisibility());
    }

    @Test
    public void photoNewsListsAndOpensAnItem() {
        ActivityController<PhotoNewsActivity> news = Robolectric.buildActivity(PhotoNewsActivity.class,
                new Intent().putExtra("categoryId", "1").putExtra("titleName", "图片新闻")).setup();
        final ListView list = (ListView) news.get().findViewById(R.id.photonews_list);
        await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("交通广播提醒出行安全", text(row, R.id.tv_news_title));
        // Opening the first of three items starts MusicHtmlActivity for its news detail page with
        // type "1".
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(news.get()).getNextStartedActivity();
        assertEquals(MusicHtmlActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("htmlurl").endsWith("/radio/news_detail/3"));
        assertEquals("1", intent.getStringExtra("type"));
    }

    @Test
    public void aCachedStationWithoutAClickCountShowsAndTheListHasNoDeadButtons() {
        SPUtils cache = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // A cached station list holding only a name is stored under "radiolist". It is cleared
        // after the fragment has been shown, so the row displayed comes from that cached object.
        cache.putObj("radiolist", new Gson().fromJson("{\"con\":[{\"broadCastName\":\"新闻广播\"}]}", RadioModel.class));
        show(new RadioListFragment());
        cache.putObj("radiolist", null);
        ListView list = (ListView) find(R.id.list_view_radio);
        assertEquals("新闻广播", text(list.getAdapter().getView(0, null, list), R.id.tv_radio_name));
        // On its own, the list fragment must not show the zone's change and default buttons.
        assertFalse(find(R.id.ll_change_radio).isShown());
        assertFalse(find(R.id.iv_ding_radio).isShown());
    }

    @Test
    public void aDestroyedHostLeavesNoSharedFragmentBehind() {
        RadioStationFragment zone = station("4", "1", "新闻广播");
        Fragment mode = zone.getChildFragmentManager().findFragmentById(R.id.ll_mode);
        RadioListFragment list = show(RadioListFragment.getInstance());
        // Once the host is closed, each getInstance must return a new fragment rather than the one
        // just shown.
        close();
        assertNotSame(zone, RadioStationFragment.getInstance("r1", "新闻广播", "1", "", "", "-1"));
        assertNotSame(mode, RadioMode4Fragment.getInstance("1"));
        assertNotSame(list, RadioListFragment.getInstance());
    }

    @Test
    public void loadMoreAfterANetworkErrorAsksForTheSamePageAgain() {
        ActivityController<ZhiBoContentActivity> content = Robolectric.buildActivity(ZhiBoContentActivity.class,
                new Intent().putExtra("zb_type", 2).putExtra("zb_title", "全国")).setup();
        final ListView stations = (ListView) content.get().findViewById(R.id.zhibo_content_list);
        final View ptr = content.get().findViewById(R.id.ptr_frame_layout);
        // The first page holds ten stations. Selecting the last one puts the list at its end, so
        // an upward pull loads more.
        await(() -> stations.getAdapter().getCount() == 10);
        stations.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String base = HttpClentLinkNet.BaseAddr;
        // Loopback port 1 refuses connections, so the load-more started by this pull fails. The
        // real address is restored straight after.
        HttpClentLinkNet.BaseAddr = "http://127.0.0.1:1";
        pull(ptr, -400);
        HttpClentLinkNet.BaseAddr = base;
        assertTrue(stations.getTop() < 0);
        // Each poll idles 300 ms and pulls again until more than ten items exist. Item 10 must
        // then be the next page's first station, which means the failed page was asked for again
        // rather than skipped.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            pull(ptr, -400);
            return stations.getAdapter().getCount() > 10;
        });
        assertEquals("娱乐广播", text(stations.getAdapter().getView(10, null, stations), R.id.tv_zhibo_name));
    }
}
