/*
 * Smoke-tests the app's Api classes against the in-process server replacement. After one login, it
 * sends one request per Api method and records each one that answers with an error or with
 * nothing. The call helper issues a request and runs the main looper until its answer is counted,
 * so requests run strictly one after another and never overlap. Failures are collected rather than
 * asserted one by one, so every method still runs, and the closing assertion prints them all
 * together.
 */
package com.dravovel.xlyt.Api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.account.AccountApi;
import com.dravovel.xlyt.Api.User.activity.MyActivityApi;
import com.dravovel.xlyt.Api.User.message.MyMessageApi;
import com.dravovel.xlyt.Api.activity.ActivityApi;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.anchor.AnchorListApi;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.Api.flower.FlowerApi;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.init.InitApi;
import com.dravovel.xlyt.Api.photonews.PhotoNewsApi;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.recommend.RecommendApi;
import com.dravovel.xlyt.Api.redpaper.RedpaperApi;
import com.dravovel.xlyt.Api.search.SearchApi;
import com.dravovel.xlyt.Api.service.ServiceApi;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.topic.TopicApi;
import com.dravovel.xlyt.Api.upload.MediaUploadApi;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.zhibo.ZhiboApi;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BiConsumer;

/** Each Api method, called once, reaches a path the replacement answers and comes back filled. */
public class ApiTest extends AppTest {
    /**
     * Holds one line per failing call, in the form "name: text" or "name: empty".
     */
    private final StringBuilder failed = new StringBuilder();
    /**
     * answered and asked count callbacks and requests; call waits until they are equal again, so
     * at most one request is outstanding at a time.
     */
    private int answered;
    private int asked;

    /**
     * Raw types let one CallBack serve whatever result type each Api method declares; a successful
     * result is only counted, never read.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void call(String name, BiConsumer<Context, CallBack> request) {
        asked++;
        // Null is given as the callback's context; the application reaches the request through the
        // lambda's first argument.
        request.accept(RuntimeEnvironment.getApplication(), new CallBack(null) {
            @Override
            public void onResultOk(Object result) {
                answered++;
            }

            @Override
            public void onResultError(Object result) {
                // An error result is cast to BaseBean to read its description, and the name in
                // front tells which call failed.
                failed.append(name).append(": ").append(((BaseBean) result).getDes()).append('\n');
                answered++;
            }

            @Override
            public void onNull() {
                failed.append(name).append(": empty\n");
                answered++;
            }
        });
        // Blocks until this request's answer is counted; if none comes within await's ten seconds,
        // the test fails here with "timed out" instead of adding a line.
        await(() -> answered == asked);
    }

    @Test
    public void everyApiMethodIsAnswered() throws Exception {
        // AppTest's @Before hook has cleared any login, so without this every call below would run
        // logged out.
        login("13800000002", "123456");
        // One id string reused by many of the calls below.
        String u = "1002";
        // A three-byte temp file, sent both by the icon update and by the media upload.
        File pic = File.createTempFile("pic", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        call("init", (c, b) -> new InitApi().init(c, b));
        call("switch", (c, b) -> new InitApi().getSystemSwitch(c, b));
        call("score", (c, b) -> new InitApi().getScoreName(c, b));
        call("menu", (c, b) -> new InitApi().getSystemMenu(c, b));
        call("tags", (c, b) -> new UserApi().gettagList(c, b));
        call("status", (c, b) -> new UserApi().getRegisterStatus(c, "13900000009", b));
        call("otherLogin", (c, b) -> new UserApi().otherLogin(c, "open-1", "", "", 1, b));
        call("updateInfo", (c, b) -> new UserApi().updateInfo(c, u, "a1", "阿依", "阿依古丽", "1", "1988-03-08", "乌鲁木齐", "2", b));
        call("updateIcon", (c, b) -> new UserApi().updateIcon(c, u, "a1", new YFile("icon", pic.getName(), pic), b));
        call("integral", (c, b) -> new AccountApi().getIntegralList(c, u, "0", b));
        call("activities", (c, b) -> new MyActivityApi().getMyActivityList(c, 0, u, 0, b));
        call("messages", (c, b) -> new MyMessageApi().getMyMessageList(c, 1, u, "a1", 0, b));
        call("newMsg", (c, b) -> new MyMessageApi().getNewMsgNum(c, 0, u, "a1", b));
        call("signUp", (c, b) -> new ActivityApi().getSignUpStatus(c, "1", u, b));
        call("album", (c, b) -> new AlbumApi().getAlbumInfo(c, -1, "c1", "19010", 0, b));
        call("anchor", (c, b) -> new AnchorListApi().getAnchorInfo(c, "a1", u, "", b));
        call("columns", (c, b) -> new AnchorListApi().getAnchorColumnInfo(c, "a1", b));
        call("dynamics", (c, b) -> new AnchorListApi().getAnchorDynamicList(c, "a1", "0", u, b));
        call("products", (c, b) -> new AnchorListApi().getAnchorProductList(c, "a1", b));
        call("follow", (c, b) -> new AnchorListApi().followAnchor(c, "a2", "1", u, b));
        call("comments", (c, b) -> new CommentApi().getCommentList(c, "s101", "0", "3", u, b));
        call("special", (c, b) -> new CommentApi().getSpecialCommentList(c, "a1", "0", "102", "0", "8", u, b));
        call("send", (c, b) -> new CommentApi().sendComment(c, "", "0", "好听", "s101", "", "", "", "", "", "19010", "3", "", "", "", "", b));
        call("praise", (c, b) -> new CommentApi().sendPraise(c, "s101", "4", "19010", b));
        call("isPraise", (c, b) -> new CommentApi().getIsPraise(c, "s101", "19010", "4", b));
        call("favSongs", (c, b) -> new FavouriteApi().getFavouriteSongList(c, u, "", b));
        // favSong, favState and unfavSong pass the same ids, "19010" and "s101", and run in that
        // order.
        call("favSong", (c, b) -> new FavouriteApi().favouriteSong(c, "19010", "新疆广播", "c1", "草原的故事", "s101", "第一集", "", "", b));
        call("favState", (c, b) -> new FavouriteApi().getSongFavouriteState(c, "19010", "s101", b));
        call("unfavSong", (c, b) -> new FavouriteApi().cancelFavouriteSong(c, "19010", "s101", b));
        call("editAlbums", (c, b) -> new FavouriteApi().setFavoriteAlbumList(c, u, "c9", b));
        call("flower", (c, b) -> new FlowerApi().addAppraise(c, "102", "2", "1", u, b));
        call("gifts", (c, b) -> new GiftApi().getGiftList(c, u, "1", b));
        call("rewardSwitch", (c, b) -> new GiftApi().getRewardSwitch(c, "1", "a1", b));
        call("accountSum", (c, b) -> new GiftApi().getAnchorAccountSum(c, "a1", "a1", "", b));
        call("photoNews", (c, b) -> new PhotoNewsApi().getPhotoNewsList(c, "1", 0, b));
        call("programs", (c, b) -> new RadioApi().getProgramList(c, "mac", "1", "", "", u, b));
        call("radios", (c, b) -> new RadioApi().getRadioList(c, "mac", 0, b));
        call("ding", (c, b) -> new RadioApi().dingRadio(c, "mac", "1", "1", u, b));
        call("more", (c, b) -> new RecommendApi().getClickMore(c, "1", 0, "1", "1", u, b));
        call("redpaper", (c, b) -> new RedpaperApi().sendRedpaper(c, "a1", "1", "10", "红包", "2", b));
        call("grab", (c, b) -> new RedpaperApi().getRedpaper(c, "a1", u, b));
        call("hot", (c, b) -> new SearchApi().getSearchHot(c, b));
        call("search", (c, b) -> new SearchApi().getSearchResult(c, "草原", b));
        call("feedback", (c, b) -> ServiceApi.getInstance().feedBack(c, "很好用", u, b));
        call("update", (c, b) -> ServiceApi.getInstance().getUpdateInfo(c, b));
        call("song", (c, b) -> new SongApi().getSongInfo(c, "s101", "19010", b));
        call("topic", (c, b) -> new TopicApi().getTopic(c, "102", u, "", b));
        // The upload takes a list of files; a singleton list sends the one picture under
        // "imageSrc".
        call("upload", (c, b) -> new MediaUploadApi().multiMediaUpload(c, Collections.singletonList(new YFile("imageSrc", pic.getName(), pic)), b));
        call("videos", (c, b) -> new VideoApi().getVideoList(c, "12", "2", "", b));
        call("videoHome", (c, b) -> new VideoApi().getVideoHomeList(c, "1", b));
        call("banner", (c, b) -> new VideoApi().getVideoBannerList(c, u, b));
        call("zhiboip", (c, b) -> new ZhiboApi().getZhiboip(c, b));
        call("zhiboList", (c, b) -> new ZhiboApi().getZhiboList(c, "19010", 1, b));
        call("zhiboInfo", (c, b) -> new ZhiboApi().getZhiboInfoList(c, 11, 0, b));
        // An empty string means no call reached onResultError or onNull; otherwise the message
        // lists every failing call, one per line, such as "init: empty".
        assertEquals("", failed.toString());
    }
}
