/*
 * Exercises favouriting end to end against the backend: songs from the play screen, albums through
 * the API and the album page, and the favourite count behind the Mine tab red point. Each test
 * logs in through the inherited login helper and drives real activities with Robolectric. Server
 * state is checked through call, which turns the callback-based FavouriteApi into a returned
 * string. Each test cancels the favourites it adds, since a leftover record would change the
 * counts and refusals that other tests expect.
 */
package com.dravovel.xlyt.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.homepage.StartActivity;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FavouritesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FavouriteApi api = new FavouriteApi();

    /** Runs a call with a callback that records "ok" or the refusal, and returns it. */
    static String call(Consumer<CallBack<BaseBean>> request) {
        // A one-element array lets the anonymous callback store the outcome, because captured
        // locals must be effectively final; null means no reply has arrived yet.
        final String[] heard = {null};
        request.accept(new CallBack<BaseBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResultOk(BaseBean result) {
                heard[0] = "ok";
            }

            @Override
            public void onResultError(BaseBean result) {
                // A refusal returns the server's description text, which is what tests compare
                // against, for example the not-favourited message for a song with no record.
                heard[0] = result.getDes();
            }
        });
        // Hands await a condition that becomes true once either callback has fired, so the method
        // returns only after a reply.
        await(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void songFavouriteNeedsLoginIsKeptAndCancelled() {
        // Starts the player service before the play screen is built, and points the current song
        // and column at s102 in c1 so the favourite button refers to that song.
        Robolectric.setupService(XlPlayerService.class);
        Constants.curSong = new Gson().fromJson("{\"id\":\"s102\",\"name\":\"第二集 牧场\",\"playUrl\":\"u102\"}", AlbumInfoBean.AlbumSongInfo.class);
        Constants.curColumnId = "c1";
        ActivityController<PlaySongActivity> controller = Robolectric.buildActivity(PlaySongActivity.class).setup();
        View favourite = controller.get().findViewById(R.id.play_song_favourite);
        // Tag "0" marks the button as not favourited; waiting for it makes sure the state load has
        // finished before the click.
        await(() -> "0".equals(favourite.getTag()));
        favourite.performClick();
        // While logged out, the click only sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        // Resetting the tag to "-1" means the next "0" can only come from the state reload that
        // resume triggers, not from the value left over from before login.
        favourite.setTag("-1");
        controller.pause().resume();
        await(() -> "0".equals(favourite.getTag()));
        favourite.performClick();
        // Tag "1" together with the success toast shows that the server accepted the favourite.
        await(() -> "1".equals(favourite.getTag()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server now reports s102 as favourited for provider 19010, so the state query answers
        // ok.
        assertEquals("ok", call(cb -> api.getSongFavouriteState(app, "19010", "s102", cb)));
        favourite.performClick();
        await(() -> "0".equals(favourite.getTag()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // After cancelling, the same query is refused with the not-favourited text.
        assertEquals("未收藏", call(cb -> api.getSongFavouriteState(app, "19010", "s102", cb)));
    }

    @Test
    public void favouritesCountReachesTheMineTabRedPoint() {
        login("13800000002", "123456");
        // Adds exactly one album favourite, so the count read by the red point should be 1.
        assertEquals("ok", call(cb -> api.favouriteAlbum(app, "19010", "c2", "经典老歌", "", cb)));
        // Clears the in-memory login flag and stores the isshow1 flag plus the saved phone and
        // password, so the start screen runs from stored credentials rather than from an active
        // session.
        Constants.isLogin = false;
        SharePreferenceDataUtil.setSharedStringData(app, "isshow1", "yes");
        SharePreferenceDataUtil.setSharedStringData(app, "loginphone", "13800000002");
        SharePreferenceDataUtil.setSharedStringData(app, "loginpassword", "123456");
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Each check advances the main looper by 200 ms, so work posted by the start screen can
        // run before the count is read again.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return RedPointEvent.getInstance().getFavouriteNum() == 1;
        });
        MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Clamps mineIndex to the last of the four dot ids; for example, a mineIndex of 4 reads
        // dots[3].
        int[] dots = {R.id.iv_red_point1, R.id.iv_red_point2, R.id.iv_red_point3, R.id.iv_red_point4};
        assertEquals(View.VISIBLE, main.findViewById(dots[Math.min(main.mineIndex, 3)]).getVisibility());
        // Removes the album again so the favourite count does not carry into other tests.
        assertEquals("ok", call(cb -> api.cancelFavoriteAlbum(app, "19010", "c2", cb)));
    }

    @Test
    public void listsAndEditsComeBackFilled() throws Exception {
        login("13800000001", "123456");
        // Creates one song favourite and two album favourites; the song's record id is read back
        // later so it can be cancelled.
        assertEquals("ok", call(cb -> api.favouriteSong(app, "19010", "新疆广播", "c2", "经典老歌", "s201", "达坂城的姑娘", "u", "l", cb)));
        assertEquals("ok", call(cb -> api.favouriteAlbum(app, "19010", "c1", "草原的故事", "p", cb)));
        assertEquals("ok", call(cb -> api.favouriteAlbum(app, "19010", "c3", "睡前故事", "p", cb)));
        assertEquals("ok", call(cb -> api.getFavouriteSongList(app, null, "device", cb)));
        // Queries the song list directly over HTTP with a form body, outside the API wrapper, so
        // the fields of its first entry can be read.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(HttpClentLinkNet.BaseAddr + "/collect/songList")
                .post(new FormBody.Builder().add("mobileId", "1001").build()).build()).execute().body().string();
        JsonObject song = new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("con").get(0).getAsJsonObject();
        assertEquals("达坂城的姑娘", song.get("songName").getAsString());

        // setFavoriteAlbumList with c1 removes that album, as the next line shows: cancelling c1
        // afterwards is refused with the not-favourited-album text.
        assertEquals("ok", call(cb -> api.setFavoriteAlbumList(app, null, "c1", cb)));
        assertEquals("未收藏该专辑", call(cb -> api.cancelFavoriteAlbum(app, "19010", "c1", cb)));

        // Songs are cancelled by the record id from the list reply, not by the song id s201.
        assertEquals("ok", call(cb -> api.cancelFavouriteSongs(app, song.get("id").getAsString(), cb)));
        assertEquals("未收藏", call(cb -> api.getSongFavouriteState(app, "19010", "s201", cb)));
        assertEquals("ok", call(cb -> api.cancelFavoriteAlbum(app, "19010", "c3", cb)));
    }

    @Test
    public void singleAlbumFavouriteStaysAfterResume() {
        login("13800000001", "123456");
        // Opens album c3 from provider 19010; the favourite control sits inside the single_detail
        // panel.
        ActivityController<SingleActivity> controller = Robolectric.buildActivity(SingleActivity.class,
                new Intent(app, SingleActivity.class).putExtra("zjId", "c3").putExtra("providerCode", "19010")).setup();
        View favourite = controller.get().findViewById(R.id.single_detail).findViewById(R.id.single_favorite_lly);
        TextView text = (TextView) favourite.findViewById(R.id.single_favorite_text);
        // The control is clicked only once it has become enabled.
        await(favourite::isEnabled);
        favourite.performClick();
        await(() -> "已收藏".equals(text.getText().toString()));
        // Pausing and resuming must not reset the label: the same favourited text is expected
        // after the reload.
        controller.pause().resume();
        await(() -> "已收藏".equals(text.getText().toString()));
        // A second click cancels the favourite and restores the plain label.
        favourite.performClick();
        await(() -> "收藏".equals(text.getText().toString()));
    }
}
