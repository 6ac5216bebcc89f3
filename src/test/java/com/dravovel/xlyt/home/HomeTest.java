/*
 * Robolectric tests for the home recommendation feed shown by ChoicenessFragment, the "more"
 * screens opened from its sections, and quick play from a grid tile. The helper section finds a
 * feed row by its section name and builds that row's view; tap clicks an item inside it and
 * returns the Intent the host then started. Most checks compare the started Intent's target class
 * and extras. Some steps depend on static state: Constants fields set by clicks, EventBus delivery
 * during a click, and HttpClentLinkNet.BaseAddr, which one test points at a failing path and then
 * restores.
 */
package com.dravovel.xlyt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.anchor.MoreDynamicActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessFragment;
import com.dravovel.xlyt.module.homepage.choiceness.ClickMoreActivity;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.video.VideoPlayActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs under CntCenteApp, so the app's own Application class is created for every test.
 */
@Config(application = CntCenteApp.class)
public class HomeTest extends AppTest {

    /**
     * EventBus needs a public subscriber class and method; the catcher keeps only the last
     * DingEvent it receives.
     */
    public static class DingCatcher {
        DingEvent event;

        @Subscribe
        public void on(DingEvent event) {
            this.event = event;
        }
    }

    /**
     * A linear scan by section name that casts each item to ConBean, so every feed item must be
     * one.
     */
    private static View section(ListView home, String name) {
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            if (name.equals(((RecommendBean.ConBean) home.getAdapter().getItem(i)).getName())) {
                return home.getAdapter().getView(i, null, home);
            }
        }
        // Fails with the missing section's name, which shows which section the server did not
        // return.
        throw new AssertionError(name);
    }

    private static Intent tap(Activity host, View section, int listId, int pos) {
        AdapterView<?> items = (AdapterView<?>) section.findViewById(listId);
        // Passes a freshly built view for the item; the click handler gets position and id both
        // set to pos.
        items.performItemClick(items.getAdapter().getView(pos, null, items), pos, pos);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // a different started activity, or null if none is left.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Generic over subclasses, so MoreDynamicActivity can be built through it too.
     */
    private static ClickMoreActivity more(Class<? extends ClickMoreActivity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeListsSectionsOfEveryLayoutAndOpensItemsByType() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its list exists for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoicenessFragment()).commitNow();
        final ListView home = (ListView) host.findViewById(R.id.list_view);
        await(() -> home.getAdapter().getCount() > 0);
        Set<Integer> layouts = new HashSet<>();
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            layouts.add(home.getAdapter().getItemViewType(i));
        }
        // The feed must use exactly view types 0 to 6: every one must appear and no other value
        // may.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)), layouts);

        // Each section opens items differently: albums by id, hosts by anchorId, news and events
        // as web URLs, dynamics as detail screens, live items in the player.
        Intent album = tap(host, section(home, "精选专辑"), R.id.three_gridView, 0);
        assertOpens(AlbumActivity.class, album);
        assertEquals("c1", album.getStringExtra("zjId"));
        assertEquals("a2", tap(host, section(home, "人气主播"), R.id.three_gridView, 1).getStringExtra("anchorId"));
        assertTrue(tap(host, section(home, "资讯"), R.id.listView, 0).getStringExtra("htmlurl").endsWith("/radio/news_detail/1"));
        Intent dynamic = tap(host, section(home, "主播动态"), R.id.listView, 0);
        assertOpens(AnchorDynamicDetailActivity.class, dynamic);
        assertEquals("a1", dynamic.getStringExtra("anchorId"));
        assertOpens(PlayActivity.class, tap(host, section(home, "正在直播"), R.id.listView, 0));
        // Tapping the live item also sets Constants.curEntity, which the player reads; here its
        // channel id must be "1".
        assertEquals("1", Constants.curEntity.getChannelId());

        // The event image and the video row are clicked directly on their views, not through an
        // item click.
        section(home, "活动").findViewById(R.id.event_img).performClick();
        Intent event = shadowOf(host).getNextStartedActivity();
        assertOpens(MusicHtmlActivity.class, event);
        assertTrue(event.getStringExtra("htmlurl").endsWith("/radio/coampaign_detail/1"));
        ListView videos = (ListView) section(home, "精彩视频").findViewById(R.id.listView);
        videos.getAdapter().getView(0, null, videos).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertOpens(VideoPlayActivity.class, video);
        assertEquals(2, video.getIntExtra("id", 0));

        section(home, "推荐专辑").findViewById(R.id.more_layout).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertOpens(ClickMoreActivity.class, more);
        // The more screen gets the section's layout type (3) and id ("7") as extras, the same
        // extras the other tests pass when building ClickMoreActivity.
        assertEquals(3, more.getIntExtra("layout", 0));
        assertEquals("7", more.getStringExtra("sectionId"));
        section(home, "主播动态").findViewById(R.id.more_layout).performClick();
        assertEquals("9", shadowOf(host).getNextStartedActivity().getStringExtra("plateId"));
        // The catcher is registered only around the click, so the assertion passes only if the
        // DingEvent is posted while performClick runs.
        DingCatcher catcher = new DingCatcher();
        EventBus.getDefault().register(catcher);
        section(home, "正在直播").findViewById(R.id.more_layout).performClick();
        EventBus.getDefault().unregister(catcher);
        assertEquals("1", catcher.event.getBroadcastId());
        // The live section's "more" action sets the shared model type to "4" besides posting the
        // event.
        assertEquals("4", Constants.modelType);
    }

    @Test
    public void fastPlayTileStartsPlaybackAndFillsTheMiniBar() {
        // Same player setup as in the gift tests: fake media length, the mobile_play flag, then
        // the service before the screen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "mobile_play", true);
        Robolectric.setupService(XlPlayerService.class);
        final ClickMoreActivity more = more(ClickMoreActivity.class, new Intent().putExtra("layout", 0)
                .putExtra("sectionId", "1").putExtra("type", "1").putExtra("titleName", "精选专辑"));
        final GridView grid = (GridView) more.findViewById(R.id.grid_view);
        // Section 1 must return exactly three items before the first tile is used.
        await(() -> grid.getAdapter().getCount() == 3);
        RecommendBean.ConBean.DetailListBean first = (RecommendBean.ConBean.DetailListBean) grid.getAdapter().getItem(0);
        // Clicking the tile's play icon, not the tile itself, starts playback; the mini player bar
        // becomes visible once it has.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_play).performClick();
        await(() -> more.findViewById(R.id.bottom_play).getVisibility() == View.VISIBLE);
        // The current song and the service's URL must both come from the tapped item's radio id
        // and play URL.
        assertEquals(first.getRadioId(), Constants.curSong.getId());
        assertEquals(first.getPlayUrl(), XlPlayerService.instance.getCurPlayUrl());
    }

    @Test
    public void moreListRetriesAfterAFailedLoadAndPages() {
        String base = HttpClentLinkNet.BaseAddr;
        // Appending a bad path to the static base address makes the first load fail, so the retry
        // view appears.
        HttpClentLinkNet.BaseAddr = base + "/gone";
        final ClickMoreActivity more = more(ClickMoreActivity.class, new Intent().putExtra("layout", 3)
                .putExtra("sectionId", "7").putExtra("type", "1").putExtra("titleName", "推荐专辑"));
        final View retry = more.findViewById(R.id.load_fail_lly);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // The address must be restored before the retry click, or the retry would fail the same
        // way.
        HttpClentLinkNet.BaseAddr = base;
        retry.performClick();
        final GridView grid = (GridView) more.findViewById(R.id.grid_view);
        await(() -> grid.getAdapter().getCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
        // After the retry the list holds two items, and the error view is hidden again.
        assertEquals(2, grid.getAdapter().getCount());

        // Pulling up by 400 asks for the next page; with nothing left, the screen shows the
        // no-more-data toast.
        pull(more.findViewById(R.id.ptr_frame_layout), -400);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreDynamicsListsTheAnchorsDynamicsAndOpensOne() {
        // An empty broadcastId with plate 9 lists the dynamics of all hosts.
        final ClickMoreActivity more = more(MoreDynamicActivity.class, new Intent().putExtra("broadcastId", "")
                .putExtra("plateId", "9").putExtra("plateName", "主播动态"));
        final ListView list = (ListView) more.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() >= 2);
        RecommendBean.ConBean.DetailListBean newest = (RecommendBean.ConBean.DetailListBean) list.getAdapter().getItem(0);
        // The first row is the newest dynamic; the detail screen must get its id and the author's
        // anchorId.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertOpens(AnchorDynamicDetailActivity.class, detail);
        assertEquals(newest.getId(), detail.getStringExtra("dynamicId"));
        assertEquals("a1", detail.getStringExtra("anchorId"));
    }

    @Test
    public void aSectionOfAnUnknownLayoutShowsAPlaceholder() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoicenessFragment()).commitNow();
        final ListView home = (ListView) host.findViewById(R.id.list_view);
        // Waits for real child views, not just adapter items, so the rows have been laid out
        // before the item is changed.
        await(() -> home.getChildCount() > 0);
        // layout is a private field of ConBean, so reflection is the only way to set it from the
        // test.
        Field layout = RecommendBean.ConBean.class.getDeclaredField("layout");
        layout.setAccessible(true);
        // 7 is outside the 0 to 6 range the feed showed, so the first row gets an unknown layout.
        layout.setInt(home.getAdapter().getItem(0), 7);
        // Each pass notifies the adapter and waits until no layout is pending, so the rows are
        // rebuilt from the changed item.
        for (int i = 0; i < 2; i++) {
            ((BaseAdapter) home.getAdapter()).notifyDataSetChanged();
            await(() -> !home.isLayoutRequested());
        }
        // The placeholder row carries no tag, unlike the rows built for known layouts.
        assertNull(home.getChildAt(0).getTag());
    }
}
