package com.dravovel.xlyt.album;

import static com.dravovel.xlyt.album.AlbumActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.SongListActivity;
import com.dravovel.xlyt.module.play.programorder.MPlayMainActivitys;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.single.AlbumMoreActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.google.gson.Gson;
import com.solvitor.sdk.net.CallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QueueTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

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

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void queueListsTheAlbumSortsAndPlaysTheTappedSong() {
        Constants.curAlbum = album("c1");
        Constants.curColumnId = "c1";
        Constants.curSong = Constants.curAlbum.getCon().get(0);
        SongListActivity queue = open(SongListActivity.class, new Intent(app, SongListActivity.class));
        ListView list = (ListView) view(queue, R.id.song_list_listview);
        assertEquals("共4集", text(queue.getWindow().getDecorView(), R.id.album_activity_count));
        view(queue, R.id.album_activity_sort).performClick();
        assertEquals("第四集 归来", text(list.getAdapter().getView(0, null, list), R.id.song_item_name));
        list.performItemClick(null, 0, 0);
        assertEquals("s104", Constants.curSong.getId());
        assertTrue(queue.isFinishing());
    }

    @Test
    public void olderAlbumPageShowsSongsDetailAndSortsOnTheServer() {
        SingleActivity single = open(SingleActivity.class, new Intent(app, SingleActivity.class)
                .putExtra("zjId", "c3").putExtra("providerCode", "19010"));
        ListView list = (ListView) view(single, R.id.single_song_lv);
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("小马过河", text(list.getAdapter().getView(2, null, list), R.id.album_item_name));
        list.getAdapter().getView(1, null, list).findViewById(R.id.single_sort).performClick();
        await(() -> "龟兔赛跑".equals(text(list.getAdapter().getView(2, null, list), R.id.album_item_name)));

        view(single, R.id.single_detail).findViewById(R.id.rl_tab_right).performClick();
        assertEquals(View.VISIBLE, view(single, R.id.single_detail).getVisibility());
        assertEquals("陪孩子入眠的小故事。", text(view(single, R.id.single_detail), R.id.tv_des));
    }

    @Test
    public void moreSheetOpensTheAlbumUnlessThereIsNone() {
        final SongInfoBean[] song = {null};
        new SongApi().getSongInfo(app, "s201", "19010", new CallBack<SongInfoBean>(app) {
            @Override
            public void onResultOk(SongInfoBean result) {
                song[0] = result;
            }
        });
        await(() -> song[0] != null);
        Intent intent = new Intent(app, AlbumMoreActivity.class).putExtra("bFromAlbum", false).putExtra("providerCode", "19010")
                .putExtra("albumId", "c2").putExtra("albumName", "经典老歌").putExtra("curSongBean", song[0].getSongInfo());
        AlbumMoreActivity more = open(AlbumMoreActivity.class, intent);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) view(more, R.id.album_more_anchors)).getAdapter().getItemCount());
        view(more, R.id.album_more_album).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("zjId"));

        AlbumMoreActivity single = open(AlbumMoreActivity.class, intent.putExtra("albumId", "-2"));
        assertEquals(View.GONE, view(single, R.id.album_more_album).getVisibility());
    }

    @Test
    public void playListBySource() {
        Constants.curSong = album("c2").getCon().get(0);
        Constants.curColumnId = "-2";
        MPlayMainActivitys single = open(MPlayMainActivitys.class, new Intent(app, MPlayMainActivitys.class));
        assertEquals("达坂城的姑娘", text(single.getWindow().getDecorView(), R.id.single_song_name));

        Constants.curColumnId = "-3";
        assertEquals(View.VISIBLE, view(open(MPlayMainActivitys.class, new Intent()), R.id.no_my_playbill_list).getVisibility());

        Constants.curColumnId = "-1";
        Constants.curEntity = new Gson().fromJson("{\"id\":\"101\",\"channelId\":\"b1\",\"broadcastName\":\"新闻广播\"}",
                ProgramListModel.ProgramItem.ProgamlistEntity.class);
        MPlayMainActivitys bill = open(MPlayMainActivitys.class, new Intent(app, MPlayMainActivitys.class));
        ViewPager pager = (ViewPager) view(bill, R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getCurrentItem());
        assertEquals("今天", pager.getAdapter().getPageTitle(5));

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        DownloadTask task = new DownloadTask();
        task.setSongId("s203");
        task.setName("吐鲁番的葡萄熟了");
        task.setColumnName("经典老歌");
        task.setPlayUrl("http://127.0.0.1/media/song/s203.wav");
        task.setState(4);
        DownloadService.mInstance.getTasks().add(task);
        Constants.curColumnId = "-4";
        MPlayMainActivitys local = open(MPlayMainActivitys.class, new Intent(app, MPlayMainActivitys.class));
        ListView list = (ListView) view(local, R.id.local_music_list);
        assertEquals("吐鲁番的葡萄熟了", text(list.getAdapter().getView(0, null, list), R.id.album_item_name));
        list.performItemClick(null, 0, 0);
        assertEquals("s203", Constants.curSong.getId());
        assertEquals(PlaySongActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        DownloadService.mInstance.getTasks().remove(task);
    }
}
