/*
 * Posts song requests under HttpClentLinkNet.BaseAddr. getSongInfo fetches one song's details for
 * the user held by UserInfo and parses them into SongInfoBean. uploadSongDuration reports a song's
 * duration with no context, result type or callback, so its caller gets nothing back from it.
 */
package com.dravovel.xlyt.Api.song;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.HashMap;

public class SongApi implements SongDao {

    private static final String URL = HttpClentLinkNet.BaseAddr;

    @Override
    public void getSongInfo(Context context, final String songId, final String providerCode, CallBack<SongInfoBean> callBack) {
        String url = URL + "/wifimusicbox/songInfo";
        // userId is read from UserInfo inside addParams rather than passed in, so it is whatever
        // user UserInfo holds when the map is built.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("songId", songId);
                map.put("userId", UserInfo.getUser().getId());
                map.put("providerCode", providerCode);
            }
        });
        YRequest.getInstance().post(context, url, SongInfoBean.class, map, callBack);
    }

    @Override
    public void uploadSongDuration(final String duration, final String songId) {
        String url = HttpClentLinkNet.BaseAddr + "/wifimusicbox/updateSongDuration";
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {

            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("duration", duration);
                map.put("songId", songId);
            }
        });
        // Uses the short post overload that takes only the URL and the map.
        YRequest.getInstance().post(url, map);
    }
}
