package com.dravovel.xlyt.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.favourite.FavouriteAlbumListBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FavouritesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder heard = new StringBuilder();

    private CallBack<BaseBean> recorder() {
        return new CallBack<BaseBean>(app) {
            @Override
            public void onResultOk(BaseBean result) {
                heard.append("ok;");
            }

            @Override
            public void onResultError(BaseBean result) {
                heard.append(result.getDes()).append(';');
            }
        };
    }

    /** Runs a FavouriteApi call with the recorder and returns what it heard. */
    private String call(java.util.function.Consumer<CallBack<BaseBean>> request) {
        heard.setLength(0);
        request.accept(recorder());
        await(() -> heard.length() > 0);
        return heard.toString();
    }

    @After
    public void logout() {
        Constants.userMode = null;
        Constants.isLogin = false;
    }

    @Test
    public void songFavouriteNeedsLoginIsKeptAndCancelled() {
        Robolectric.setupService(XlPlayerService.class);
        Constants.curSong = new Gson().fromJson("{\"id\":\"s102\",\"name\":\"第二集 牧场\",\"playUrl\":\"http://127.0.0.1/media/song/s102.wav\"}", AlbumInfoBean.AlbumSongInfo.class);
        Constants.curColumnId = "c1";
        ActivityController<PlaySongActivity> controller = Robolectric.buildActivity(PlaySongActivity.class).setup();
        View favourite = controller.get().findViewById(R.id.play_song_favourite);
        await(() -> "0".equals(favourite.getTag()));
        favourite.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        favourite.setTag("-1");
        controller.pause().resume();
        await(() -> "0".equals(favourite.getTag()));
        favourite.performClick();
        await(() -> "1".equals(favourite.getTag()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ok;", call(cb -> new FavouriteApi().getSongFavouriteState(app, "19010", "s102", cb)));
        favourite.performClick();
        await(() -> "0".equals(favourite.getTag()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未收藏;", call(cb -> new FavouriteApi().getSongFavouriteState(app, "19010", "s102", cb)));
    }

    @Test
    public void listsAndEditsComeBackFilled() throws Exception {
        login("13800000001", "123456");
        FavouriteApi api = new FavouriteApi();
        assertEquals("ok;", call(cb -> api.favouriteSong(app, "19010", "新疆广播", "c2", "经典老歌", "s201", "达坂城的姑娘", "u", "l", cb)));
        assertEquals("ok;", call(cb -> api.favouriteAlbum(app, "19010", "c1", "草原的故事", "p", cb)));
        assertEquals("ok;", call(cb -> api.favouriteAlbum(app, "19010", "c3", "睡前故事", "p", cb)));
        assertEquals("ok;", call(cb -> api.getFavouriteSongList(app, null, "device", cb)));

        Response reply = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("xlyt.server") + "/collect/songList")
                .post(new FormBody.Builder().add("mobileId", "1001").build()).build()).execute();
        JsonObject songs = new JsonParser().parse(reply.body().string()).getAsJsonObject();
        assertEquals(1, songs.get("total").getAsInt());
        JsonObject song = songs.getAsJsonArray("con").get(0).getAsJsonObject();
        assertEquals("达坂城的姑娘", song.get("songName").getAsString());

        assertEquals("ok;", call(cb -> api.setFavoriteAlbumList(app, null, "c1", cb)));
        final int[] total = {-1};
        api.getFavouriteAlbumList(app, null, new CallBack<FavouriteAlbumListBean>(app) {
            @Override
            public void onResultOk(FavouriteAlbumListBean result) {
                total[0] = result.getTotal();
            }
        });
        await(() -> total[0] >= 0);
        assertEquals(1, total[0]);

        assertEquals("ok;", call(cb -> api.cancelFavouriteSongs(app, song.get("id").getAsString(), cb)));
        assertEquals("未收藏;", call(cb -> api.getSongFavouriteState(app, "19010", "s201", cb)));
        assertEquals("ok;", call(cb -> api.cancelFavoriteAlbum(app, "19010", "c3", cb)));
    }
}
