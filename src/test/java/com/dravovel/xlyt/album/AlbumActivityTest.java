package com.dravovel.xlyt.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.single.AlbumIntroductionActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.sdk.net.CallBack;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AlbumActivityTest extends AppTest {
    private ActivityController<AlbumActivity> controller;
    private ListView list;

    private AlbumActivity open(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("zjId", albumId).putExtra("providerCode", "19010");
        controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        list = (ListView) controller.get().findViewById(R.id.album_activity_list);
        await(() -> list.getAdapter().getCount() > 2);
        return controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String row(int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.album_item_name);
    }

    @After
    public void logout() {
        Constants.userMode = null;
        Constants.isLogin = false;
    }

    @Test
    public void albumShowsInfoAnchorsAndSongsAndRefreshes() throws Exception {
        open("c3");
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("睡前故事", text(header, R.id.album_activity_name));
        assertEquals("共2集", text(list.getAdapter().getView(1, null, list), R.id.album_activity_count));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) header.findViewById(R.id.album_activity_recyclerview)).getAdapter().getItemCount());
        assertEquals("小马过河", row(2));

        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("xlyt.server") + "/media/song/s301.wav").build()).execute().close();
        View ptr = controller.get().findViewById(R.id.ptr_frame_layout);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        await(() -> text(list.getAdapter().getView(2, null, list), R.id.album_item_info).contains("播放 1"));
    }

    @Test
    public void sortReversesTheListAndIntroductionOpens() {
        AlbumActivity activity = open("c1");
        View middle = list.getAdapter().getView(1, null, list);
        middle.findViewById(R.id.album_activity_sort).performClick();
        assertEquals("第四集 归来", row(2));
        assertEquals(2, middle.findViewById(R.id.album_activity_sort).getTag());
        activity.findViewById(R.id.album_activity_secondhead).findViewById(R.id.album_activity_sort).performClick();
        assertEquals("第一集 启程", row(2));

        list.getAdapter().getView(0, null, list).findViewById(R.id.album_activity_info).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumIntroductionActivity.class.getName(), intent.getComponent().getClassName());
        AlbumIntroductionActivity intro = Robolectric.buildActivity(AlbumIntroductionActivity.class, intent).setup().get();
        assertEquals("讲述草原上的人和事。", text(intro.getWindow().getDecorView(), R.id.introduction_describe));
        assertEquals("新疆广播", text(intro.getWindow().getDecorView(), R.id.introduction_provider));
    }

    @Test
    public void songRowPlaysItInPlaySong() {
        SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "mobile_play", true);
        Robolectric.setupService(XlPlayerService.class);
        AlbumActivity activity = open("c2");
        list.performItemClick(null, 3, 3);
        assertEquals("s202", Constants.curSong.getId());
        assertEquals("c2", Constants.curColumnId);
        assertTrue(XlPlayerService.instance.getCurPlayUrl().endsWith("/media/song/s202.wav"));
        assertEquals(PlaySongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.album_item_playing).getVisibility());
    }

    @Test
    public void favouriteNeedsLoginIsKeptAndCancelled() {
        AlbumActivity activity = open("c2");
        TextView favourite = (TextView) activity.findViewById(R.id.album_activity_favorite);
        favourite.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        final boolean[] kept = {false};
        new FavouriteApi().favouriteAlbum(activity, "19010", "c2", "经典老歌", "", new CallBack<com.solvitor.sdk.net.BaseBean>(activity) {
            @Override
            public void onResultOk(com.solvitor.sdk.net.BaseBean result) {
                kept[0] = true;
            }
        });
        await(() -> kept[0]);
        controller.pause().resume();
        await(() -> "已收藏".equals(favourite.getText().toString()));

        favourite.performClick();
        await(() -> "收藏".equals(favourite.getText().toString()));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        await(() -> "已收藏".equals(favourite.getText().toString()));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(open("c2").getWindow().getDecorView(), R.id.album_activity_favorite));
        controller.get().findViewById(R.id.album_activity_favorite).performClick();
        await(() -> "收藏".equals(text(controller.get().getWindow().getDecorView(), R.id.album_activity_favorite)));
    }
}
