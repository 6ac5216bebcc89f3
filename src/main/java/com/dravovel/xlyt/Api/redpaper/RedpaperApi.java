/*
 * Issues three red-packet requests. An anchor creates packets with sendRedpaper, a listener grabs
 * one with getRedpaper, and getRedpaperList shows the anchor's packets and who got them. Each
 * builds its fields into the shared base map through an HttpMap.Action and posts to a
 * "/redpaper/..." path. None keeps state between calls.
 */
package com.dravovel.xlyt.Api.redpaper;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * Red packets paid from an anchor's points: the anchor sends, listeners grab.
 */
public class RedpaperApi {

    /**
     * The grab is keyed by anchor and user only, not by station; the status in GetRedpaperBean
     * reports the outcome.
     */
    public void getRedpaper(Context context, final String anchorId, final String userId, CallBack<GetRedpaperBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("userId", userId);
            }
        });
        // Reply read as GetRedpaperBean, carrying status, points won and their alias.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/redpaper/get", GetRedpaperBean.class, map, callBack);
    }

    /**
     * money is the total, split over count packets.
     */
    public void sendRedpaper(Context context, final String anchorId, final String broadcastId, final String money, final String name, final String count, CallBack<BaseBean> callBack) {
        // Every value goes out as text, as the caller gives it, with no checks here.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("broadcastId", broadcastId);
                // money and count are Strings here but come back as ints in RedpaperListBean, so
                // they must be numeric text; for example money "100" and count "5" make 100 points
                // over five packets.
                map.put("money", money);
                map.put("name", name);
                map.put("count", count);
            }
        });
        // Reply read as a bare BaseBean, so the caller learns only success or failure.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/redpaper/send", BaseBean.class, map, callBack);
    }

    /**
     * The anchor's red packets, newest first, each with who grabbed how much.
     */
    public void getRedpaperList(Context context, final String anchorId, CallBack<RedpaperListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // Only the anchor is sent, so the list covers all of that anchor's stations.
                map.put("anchorId", anchorId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/redpaper/list", RedpaperListBean.class, map, callBack);
    }
}
