/*
 * Tests album favourites against the server replacement, and the network-error path of YRequest.
 * The first test logs in and counts the favourite albums, then adds one, adds it again and cancels
 * it, checking the count after each step. Every answer is appended to one shared record, so its
 * text shows the order of results. The second test posts to a port that no longer has a server
 * behind it and expects only onNetError.
 */
package com.dravovel.xlyt.Api;

import static org.junit.Assert.assertEquals;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.favourite.FavouriteAlbumListBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.constant.Constants;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

public class FavouriteApiTest extends AppTest {
    /**
     * Grows across a test by "ok;", "error:<text>;" or "net;" per answer, so later waits look at
     * its end or its contents.
     */
    private final StringBuilder heard = new StringBuilder();

    private CallBack<BaseBean> recorder() {
        return new CallBack<BaseBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResultOk(BaseBean result) {
                heard.append("ok;");
            }

            @Override
            public void onResultError(BaseBean result) {
                heard.append("error:").append(result.getDes()).append(';');
            }

            @Override
            public void onNetError() {
                heard.append("net;");
            }
        };
    }

    /**
     * Asks for the favourite album list and returns its total. The -1 marks that no answer has
     * come yet, and await spins until it becomes 0 or more.
     */
    private int favouriteCount() {
        final int[] total = {-1};
        new FavouriteApi().getFavouriteAlbumList(RuntimeEnvironment.getApplication(), null,
                new CallBack<FavouriteAlbumListBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResultOk(FavouriteAlbumListBean result) {
                        total[0] = result.getTotal();
                    }
                });
        await(() -> total[0] >= 0);
        return total[0];
    }

    @Test
    public void albumFavouritedIsListedThenCancelledAndGone() {
        login("13800000002", "123456");
        int before = favouriteCount();
        FavouriteApi api = new FavouriteApi();
        api.favouriteAlbum(RuntimeEnvironment.getApplication(), "19010", "a-test", "Test album", "", recorder());
        // Waits for the first answer; the record is still empty until then.
        await(() -> heard.length() > 0);
        assertEquals(before + 1, favouriteCount());

        // Favouriting the same album a second time must come back as an error, whose text is
        // asserted below.
        api.favouriteAlbum(RuntimeEnvironment.getApplication(), "19010", "a-test", "Test album", "", recorder());
        await(() -> heard.toString().contains("error"));
        assertEquals("ok;error:已经收藏过了;", heard.toString());

        api.cancelFavoriteAlbum(RuntimeEnvironment.getApplication(), "19010", "a-test", recorder());
        // Before the cancel the record ends with the error entry, so endsWith("ok;") turns true
        // only once the cancel's own ok arrives.
        await(() -> heard.toString().endsWith("ok;"));
        assertEquals(before, favouriteCount());
        Constants.userMode = null;
    }

    @Test
    public void stoppedServerReachesOnNetError() throws Exception {
        // Starting on port 0 and reading getPort gives a concrete port. Stopping at once leaves
        // that port with nothing listening for the request below.
        ReplacementServer stopped = ReplacementServer.start(0);
        stopped.stop();
        YRequest.getInstance().post(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + stopped.getPort() + "/collect/albumList", BaseBean.class, HttpMap.getMap(), recorder());
        await(() -> heard.length() > 0);
        assertEquals("net;", heard.toString());
    }
}
