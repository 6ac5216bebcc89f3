/*
 * Tests the screens that show what plays: the song queue of the current album, the older album
 * page with server-side sorting, the more-options sheet, the per-source playlist screen and local
 * downloads. Screens opened with empty intents rely on static Constants fields (current album,
 * song, column and entity), so tests set those first. album fetches album data through AlbumApi,
 * and row renders a fresh adapter row to read its text. Tests that add a download task to
 * DownloadService's shared instance remove it again so it does not leak into other tests.
 */
package com.dravovel.xlyt.album;

import static com.dravovel.xlyt.album.AlbumActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.SongListActivity;
import com.dravovel.xlyt.module.play.programorder.MPlayMainActivitys;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.single.AlbumMoreActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.Gson;
import com.solvitor.sdk.net.CallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QueueTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fetches the album with the given id from provider 19010 through the callback API and returns
     * it once the callback has stored it; only onResultOk is overridden, so only a successful
     * reply fills the holder.
     */
    private AlbumInfoBean album(String id) {
        final AlbumInfoBean[] album = {null};
        new AlbumApi().getAlbumInfo(app, -1, id, "19010", 1, new CallBack<AlbumInfoBean>(app) {
            @Override
            public void onResultOk(AlbumInfoBean result) {
                album[0] = result;
            }
        });
        await(() -> album[0] != null);
        return album[0];
    }

    /**
     * Sets the class on the given intent so callers can put extras in a bare Intent; setup takes
     * the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /**
     * Builds the row at position with no recycled view, so it reflects the adapter's current data,
     * and reads the text of id inside it.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void queueListsTheAlbumSortsAndPlaysTheTappedSong() {
        Constants.curAlbum = album("c1");
        Constants.curColumnId = "c1";
        Constants.curSong = Constants.curAlbum.getCon().get(0);
        // Sets the mobile_play preference to true before the tap that starts playback.
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_play", true);
        SongListActivity queue = open(SongListActivity.class, new Intent());
        ListView list = (ListView) queue.findViewById(R.id.song_list_listview);
        // Album c1 holds four songs, so the count label reads four episodes.
        assertEquals("共4集", text(queue.getWindow().getDecorView(), R.id.album_activity_count));
        // After sorting, row 0 is the fourth episode instead of the first.
        queue.findViewById(R.id.album_activity_sort).performClick();
        assertEquals("第四集 归来", row(list, 0, R.id.song_item_name));
        // Tapping row 0 of the sorted list plays s104, which shows that the tap follows the sorted
        // order rather than the album's original order.
        list.performItemClick(null, 0, 0);
        assertEquals("s104", Constants.curSong.getId());
    }

    @Test
    public void olderAlbumPageShowsSongsDetailAndSortsOnTheServer() {
        SingleActivity single = open(SingleActivity.class, new Intent().putExtra("zjId", "c3").putExtra("providerCode", "19010"));
        ListView list = (ListView) single.findViewById(R.id.single_song_lv);
        // The four songs arrive asynchronously, so the count is awaited before row 2 is read.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("小马过河", row(list, 2, R.id.album_item_name));
        // The sort control is inside the view at adapter position 1; after the click, row 2
        // changes only when the re-sorted list comes back from the server.
        list.getAdapter().getView(1, null, list).findViewById(R.id.single_sort).performClick();
        await(() -> "龟兔赛跑".equals(row(list, 2, R.id.album_item_name)));

        View detail = single.findViewById(R.id.single_detail);
        // Switching to the right tab keeps the detail panel visible and shows the album
        // description.
        detail.findViewById(R.id.rl_tab_right).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("陪孩子入眠的小故事。", text(detail, R.id.tv_des));
    }

    @Test
    public void moreSheetOpensTheAlbumUnlessThereIsNone() {
        // The song carries one anchor entry, which becomes the only item in the anchors list.
        SongInfoBean.SongInfo song = new Gson().fromJson("{\"name\":\"达坂城的姑娘\",\"anchorpersonList\":[{\"anchorpersonId\":\"a2\"}]}",
                SongInfoBean.SongInfo.class);
        Intent intent = new Intent().putExtra("bFromAlbum", false).putExtra("providerCode", "19010")
                .putExtra("albumId", "c2").putExtra("albumName", "经典老歌").putExtra("curSongBean", song);
        AlbumMoreActivity more = open(AlbumMoreActivity.class, intent);
        assertEquals(1, ((RecyclerView) more.findViewById(R.id.album_more_anchors)).getAdapter().getItemCount());
        // Tapping the album entry starts AlbumActivity with c2 passed as the zjId extra.
        more.findViewById(R.id.album_more_album).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("zjId"));
        // With albumId -2 the same sheet hides the album entry.
        assertEquals(View.GONE, open(AlbumMoreActivity.class, intent.putExtra("albumId", "-2")).findViewById(R.id.album_more_album).getVisibility());
    }

    @Test
    public void playListBySource() {
        // Each curColumnId value below makes MPlayMainActivitys show a different view: -2 shows
        // the current song's name, -3 the empty playbill view, -1 a paged programme view for
        // curEntity, and -4 the downloaded songs.
        Constants.curSong = album("c2").getCon().get(0);
        Constants.curColumnId = "-2";
        assertEquals("达坂城的姑娘", text(open(MPlayMainActivitys.class, new Intent()).getWindow().getDecorView(), R.id.single_song_name));
        Constants.curColumnId = "-3";
        assertEquals(View.VISIBLE, open(MPlayMainActivitys.class, new Intent()).findViewById(R.id.no_my_playbill_list).getVisibility());

        Constants.curColumnId = "-1";
        Constants.curEntity = new Gson().fromJson("{\"channelId\":\"1\",\"broadcastName\":\"新闻广播\"}",
                ProgramListModel.ProgramItem.ProgamlistEntity.class);
        ViewPager pager = (ViewPager) open(MPlayMainActivitys.class, new Intent()).findViewById(R.id.view_pager);
        // Pages load asynchronously; once they are present, the current page is titled today.
        await(() -> pager.getAdapter() != null);
        assertEquals("今天", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // DownloadService is created and started before its mInstance is used, because the local
        // list reads its tasks from there.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        DownloadTask task = new DownloadTask();
        task.setSongId("s203");
        task.setName("吐鲁番的葡萄熟了");
        task.setPlayUrl("u203");
        task.setState(4);
        DownloadService.mInstance.getTasks().add(task);
        Constants.curColumnId = "-4";
        MPlayMainActivitys local = open(MPlayMainActivitys.class, new Intent());
        ListView list = (ListView) local.findViewById(R.id.local_music_list);
        assertEquals("吐鲁番的葡萄熟了", row(list, 0, R.id.album_item_name));
        // Tapping the downloaded row makes it the current song and starts the play screen.
        list.performItemClick(null, 0, 0);
        assertEquals("s203", Constants.curSong.getId());
        assertEquals(PlaySongActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        // The task is removed because mInstance is static and would otherwise keep it for later
        // tests.
        DownloadService.mInstance.getTasks().remove(task);
    }

    @Test
    public void downloadPlayedAfterAnAlbumSongLeavesTheAlbumAsItWas() {
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_play", true);
        AlbumInfoBean c1 = album("c1");
        // Starts playing album c1 at index 0, then plays the local list from a plain host
        // activity.
        MyPlayer.getInstance(app).mPlayAlbum(app, false, c1, 0);
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        DownloadTask task = new DownloadTask();
        task.setSongId("s203");
        task.setState(4);
        DownloadService.mInstance.getTasks().add(task);
        MyPlayer.getInstance(app).mPlayLocal(open(Activity.class, new Intent()), 0);
        // The task is removed before the assertion, so a failing check does not leave it in the
        // shared service.
        DownloadService.mInstance.getTasks().remove(task);
        // Album c1's first song must still be s101, which shows that playing the downloads did not
        // rewrite the song list held by c1.
        assertEquals("s101", c1.getCon().get(0).getId());
    }
}
