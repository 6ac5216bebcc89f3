/*
 * The song data contract: one call fetches a song's details by song id and provider code through a
 * CallBack, and one reports a song's duration.
 */
package com.dravovel.xlyt.Api.song;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface SongDao {
    void getSongInfo(Context context, String songId, String providerCode, CallBack<SongInfoBean> callBack);//单曲详情

    /**
     * Takes no Context and no CallBack, so callers get no result back from it.
     */
    void uploadSongDuration(String duration, String songId);//上报单曲时长
}
