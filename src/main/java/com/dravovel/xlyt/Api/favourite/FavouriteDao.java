/*
 * Declares the favourite album and song operations that FavouriteApi sends as POST requests, each
 * reporting back through a CallBack except updateAlbumSongId.
 */
package com.dravovel.xlyt.Api.favourite;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface FavouriteDao {
    void getFavouriteAlbumList(Context context, String mobileId, CallBack callBack);//查询收藏的专辑

    void favouriteAlbum(Context context, String providerCode, String columnId, String columnName, String pic, CallBack callBack);//收藏专辑

    void cancelFavoriteAlbum(Context context, String providerCode, String columnId, CallBack callBack);//取消收藏专辑

    void setFavoriteAlbumList(Context context, String mobileId, String ids, CallBack callBack);//编辑收藏专辑列表

    void getFavouriteSongList(Context context, String mobileId, String deviceId, CallBack callBack);//查询收藏节目列表

    void favouriteSong(Context context, String providerCode, String providerName, String albumId, String albumName, String songId, String songName, String playUrl, String logo, CallBack callBack);//收藏节目

    void cancelFavouriteSong(Context context, String providerCode, String songId, CallBack callBack);//取消收藏节目

    /**
     * The third parameter is named programId here but songId in FavouriteApi; either way it goes
     * out as songId.
     */
    void getSongFavouriteState(Context context, String providerCode, String programId, CallBack callBack);//查询当前节目的收藏状态

    void cancelFavouriteSongs(Context context, String ids, CallBack callBack);//批量取消收藏节目


    /**
     * Takes no Context or CallBack, so an implementation has no way to hand a result to the
     * caller.
     */
    void updateAlbumSongId(String pid, String userId);

}
