/*
 * Opens album screens for the server's albums c1, c2, c3 and c9 under provider 19010. Rows are
 * read straight from the list adapter: row 0 holds the album info and hosts, row 1 the count and
 * sort bar, and later rows the songs. The tests cover refresh, sorting, the introduction screen,
 * playback, favourites, switching albums through a new intent, and a failed refresh. open() stores
 * the controller and list in fields that row() and the tests reuse.
 */
package com.dravovel.xlyt.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.single.AlbumIntroductionActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AlbumActivityTest extends AppTest {
    /**
     * Replaced on each open() or direct build, so row() always reads the album opened last.
     */
    private ActivityController<AlbumActivity> controller;
    private ListView list;

    private AlbumActivity open(String albumId) {
        controller = Robolectric.buildActivity(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("zjId", albumId).putExtra("providerCode", "19010")).setup();
        list = (ListView) controller.get().findViewById(R.id.album_activity_list);
        // More than two rows means at least one song beyond the two header rows.
        await(() -> list.getAdapter().getCount() > 2);
        return controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Builds a new view on each call, so reads after a change reflect the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void albumShowsInfoAnchorsAndSongsAndRefreshes() throws Exception {
        open("c3");
        assertEquals("睡前故事", text(row(0), R.id.album_activity_name));
        assertEquals(1, ((RecyclerView) row(0).findViewById(R.id.album_activity_recyclerview)).getAdapter().getItemCount());
        assertEquals("共2集", text(row(1), R.id.album_activity_count));
        assertEquals("小马过河", text(row(2), R.id.album_item_name));

        // Fetching the song file directly counts as a play. The pull then refreshes the list until
        // row 2 shows "播放 1".
        new OkHttpClient().newCall(new Request.Builder().url(HttpClentLinkNet.BaseAddr + "/media/song/s301.wav").build()).execute().close();
        pull(controller.get().findViewById(R.id.ptr_frame_layout), 450);
        await(() -> text(row(2), R.id.album_item_info).contains("播放 1"));
    }

    @Test
    public void sortReversesTheListAndIntroductionOpens() {
        AlbumActivity activity = open("c1");
        // The sort button in row 1 reverses the songs, putting the last episode, 第四集, first.
        row(1).findViewById(R.id.album_activity_sort).performClick();
        assertEquals("第四集 归来", text(row(2), R.id.album_item_name));
        // The copy of the sort button in the second header toggles the order back.
        activity.findViewById(R.id.album_activity_secondhead).findViewById(R.id.album_activity_sort).performClick();
        assertEquals("第一集 启程", text(row(2), R.id.album_item_name));

        row(0).findViewById(R.id.album_activity_info).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        View intro = Robolectric.buildActivity(AlbumIntroductionActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("讲述草原上的人和事。", text(intro, R.id.introduction_describe));
        assertEquals("新疆广播", text(intro, R.id.introduction_provider));
    }

    @Test
    public void songRowPlaysItInPlaySong() {
        // Turns on the mobile-data play switch that the settings test covers.
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "mobile_play", true);
        // Starting the service sets XlPlayerService.instance, which the asserts read.
        Robolectric.setupService(XlPlayerService.class);
        AlbumActivity activity = open("c2");
        // Position 3 is the second song row, song s202.
        list.performItemClick(null, 3, 3);
        assertEquals("s202", Constants.curSong.getId());
        assertTrue(XlPlayerService.instance.getCurPlayUrl().endsWith("/media/song/s202.wav"));
        assertEquals(PlaySongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.album_item_playing).getVisibility());
    }

    @Test
    public void favouriteNeedsLoginIsKeptAndCancelled() {
        AlbumActivity activity = open("c2");
        TextView favourite = (TextView) activity.findViewById(R.id.album_activity_favorite);
        favourite.performClick();
        // Without login, the favourite button opens the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        // Favourites the album through the API, not the button.
        FavouritesTest.call(cb -> new FavouriteApi().favouriteAlbum(activity, "19010", "c2", "经典老歌", "", cb));
        // Pausing and resuming makes the screen read the favourite state again, so the label turns
        // to 已收藏.
        controller.pause().resume();
        await(() -> "已收藏".equals(favourite.getText().toString()));
        favourite.performClick();
        await(() -> "收藏".equals(favourite.getText().toString()));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        await(() -> "已收藏".equals(favourite.getText().toString()));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());

        // A fresh screen shows the kept state. The last click cancels it, so the album ends up
        // unfavourited, as it started.
        TextView reopened = (TextView) open("c2").findViewById(R.id.album_activity_favorite);
        assertEquals("已收藏", reopened.getText().toString());
        reopened.performClick();
        await(() -> "收藏".equals(reopened.getText().toString()));
    }

    @Test
    public void anotherAlbumShowsItsOwnHosts() {
        open("c1");
        // A new intent to the same activity switches it to c2; the hosts must then be c2's, not
        // c1's.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("zjId", "c2").putExtra("providerCode", "19010"));
        await(() -> "经典老歌".equals(text(row(0), R.id.album_activity_name)));
        RecyclerView hosts = (RecyclerView) row(0).findViewById(R.id.album_activity_recyclerview);
        // The RecyclerView is never laid out, so a holder is created and bound by hand to read its
        // first host.
        RecyclerView.ViewHolder holder = hosts.getAdapter().createViewHolder(hosts, 0);
        hosts.getAdapter().bindViewHolder(holder, 0);
        assertEquals("大海", text(holder.itemView, R.id.tv_name));
    }

    @Test
    public void failedRefreshEnds() {
        // Album c9's load fails. The pull moves the list down (top > 0), and it must return to 0
        // once the refresh ends.
        controller = Robolectric.buildActivity(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("zjId", "c9").putExtra("providerCode", "19010")).setup();
        View content = controller.get().findViewById(R.id.album_activity_list);
        pull(controller.get().findViewById(R.id.ptr_frame_layout), 450);
        assertTrue(content.getTop() > 0);
        await(() -> {
            // Advances the main looper 200 ms per poll so the header's return can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return content.getTop() == 0;
        });
    }
}
