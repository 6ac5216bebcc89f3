/*
 * Sends the user's favourite (collect) requests for albums and songs to the server, one POST per
 * method. Each method fills a parameter map through an HttpMap.Action callback. It then passes
 * that map, a path under favouriteUrl and a response class to the YRequest singleton, which
 * reports back through the caller's CallBack. In most requests the mobile id is read from the
 * shared Constants.userMode, not from the method arguments. That user must therefore be set before
 * these calls, or getId() fails with a NullPointerException. Only updateAlbumSongId posts without
 * a context, response class or callback.
 */
package com.dravovel.xlyt.Api.favourite;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class FavouriteApi implements FavouriteDao {
    /**
     * Base address that each /collect path is appended to; as a static final field it is read
     * once, when the class initialises.
     */
    private final static String favouriteUrl = HttpClentLinkNet.BaseAddr;

    @Override
    public void getFavouriteAlbumList(Context context, String mobileId, CallBack callBack) {
        // The mobileId that is sent comes from Constants.userMode.getId(), and
        // FavouriteAlbumListBean is given as the response type for the reply.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/albumList", FavouriteAlbumListBean.class, map, callBack);
    }

    @Override
    public void favouriteAlbum(Context context, String providerCode, String columnId, String columnName, String pic, CallBack callBack) {
        // Adds an album for the current user. The providerCode and columnId pair sent here is the
        // same pair that cancelFavoriteAlbum sends to remove it. The name and picture travel only
        // with this request.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("providerCode", providerCode);
                map.put("columnId", columnId);//专辑id
                map.put("columnName", columnName);//专辑名称
                map.put("pic", pic);//专辑图片

            }
        });
        // The reply type is the plain BaseBean, so no album data comes back from adding.
        YRequest.getInstance().post(context, favouriteUrl + "/collect/addAlbum", BaseBean.class, map, callBack);
    }

    @Override
    public void cancelFavoriteAlbum(Context context, String providerCode, String columnId, CallBack callBack) {
        // Sends only the user id, providerCode and columnId; the name and picture given to
        // favouriteAlbum are not needed to cancel.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("providerCode", providerCode);
                map.put("columnId", columnId);//专辑id

            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/deleteAlbum", BaseBean.class, map, callBack);
    }

    @Override
    public void setFavoriteAlbumList(Context context, String mobileId, String ids, CallBack callBack) {
        // ids goes through as one string without any change, so the caller must build whatever
        // list format /collect/editList expects.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("ids", ids);

            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/editList", BaseBean.class, map, callBack);

    }

    @Override
    public void getFavouriteSongList(Context context, String mobileId, String deviceId, CallBack callBack) {

        // Unlike the album list, this request also carries deviceId, sent as given, and the reply
        // type is FavouriteSongListBean.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("deviceId", deviceId);//设备id
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/songList", FavouriteSongListBean.class, map, callBack);

    }

    @Override
    public void favouriteSong(Context context, String providerCode, String providerName, String albumId, String albumName, String songId, String songName, String playUrl, String logo, CallBack callBack) {

        // All eight song fields are sent as given, next to the user id. HashMap accepts null
        // values, so a null argument is not rejected at this point. The providerCode and songId
        // sent here are what cancelFavouriteSong and getSongFavouriteState later use for the same
        // song.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("providerCode", providerCode);
                map.put("providerName", providerName);
                map.put("albumId", albumId);
                map.put("albumName", albumName);
                map.put("songId", songId);
                map.put("songName", songName);
                map.put("playUrl", playUrl);
                map.put("logo", logo);
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/add", BaseBean.class, map, callBack);
    }

    @Override
    public void cancelFavouriteSong(Context context, String providerCode, String songId, CallBack callBack) {
        // Removes one song by providerCode and songId for the current user. It posts to the same
        // /collect/remove path as cancelFavouriteSongs; the two requests differ only in their
        // parameters.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("providerCode", providerCode);
                map.put("songId", songId);//节目id

            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/remove", BaseBean.class, map, callBack);
    }

    @Override
    public void getSongFavouriteState(Context context, String providerCode, String songId, CallBack callBack) {
        // Sends the same three parameters as cancelFavouriteSong but to /collect/check, and reads
        // the reply as a plain BaseBean.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", Constants.userMode.getId());
                map.put("providerCode", providerCode);
                map.put("songId", songId);//节目id

            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/check", BaseBean.class, map, callBack);
    }

    @Override
    public void cancelFavouriteSongs(Context context, String ids, CallBack callBack) {

        // Batch removal: unlike the single-song removal, it sends no mobileId, only the
        // caller-built ids string, to /collect/remove.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("ids", ids);

            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/remove", BaseBean.class, map, callBack);
    }

    @Override
    public void updateAlbumSongId(String pid, String userId) {
        // Uses the short post overload, which takes no context, response class or callback, so the
        // caller gets no result back from this method.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("pid", pid);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(favouriteUrl + "/collect/updateAlbumSongId", map);
    }
}
