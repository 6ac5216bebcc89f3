/*
 * Sends usage events to the app, freq, album, single, news, modules, duration, program, video and
 * share paths under /count/. Each public method passes its fields as alternating name and value
 * strings to the private count method. count builds the map, adds the common fields and posts it.
 * One shared instance comes from getInstance.
 */
package com.dravovel.xlyt.Api.countBehavior;

import android.content.Context;

import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.HashMap;

/**
 * Behaviour statistics, posted to the /count paths without waiting for an answer. Each record
 * carries the user id (empty while logged out) and the device MAC.
 */
public class CountBehaviorApi {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CountBehaviorApi mInstance;

    private CountBehaviorApi() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static CountBehaviorApi getInstance() {
        if (mInstance == null)
            mInstance = new CountBehaviorApi();
        return mInstance;
    }

    /**
     * Takes pairs of name and value after the path.
     */
    private void count(String path, String... params) {
        HashMap<String, String> map = HttpMap.getMap();
        // The common keys go in first, so a pair in params named userId or mac would overwrite
        // them.
        map.put("userId", UserInfo.getUser().getId());
        map.put("mac", Constants.MAC);
        // Steps two at a time and runs only while a full pair remains, so a trailing name without
        // a value is dropped. For example, params ("type", "1", "x") puts only type=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // Uses the post form with no callback or result type, so the caller never sees the
        // outcome.
        YRequest.getInstance().post(HttpClentLinkNet.BaseAddr + "/count/" + path, map);
    }

    /**
     * context is accepted but not passed on; only the type pair is added.
     */
    public void countApp(Context context, String type) {
        count("app", "type", type);
    }

    public void countFreq(String type, String freqId, String freqName) {
        count("freq", "type", type, "freqId", freqId, "freqName", freqName);
    }

    public void countAlbum(String type, String albumId, String albumName) {
        count("album", "type", type, "albumId", albumId, "albumName", albumName);
    }

    public void countSingle(String type, String albumId, String albumCode, String singleId, String singleCode) {
        count("single", "type", type, "albumId", albumId, "albumCode", albumCode, "singleId", singleId, "singleCode", singleCode);
    }

    public void countNews(String type, String newsId, String newsName) {
        count("news", "type", type, "newsId", newsId, "newsName", newsName);
    }

    public void countModules(String type, String modulesId, String modulesName) {
        count("modules", "type", type, "modulesId", modulesId, "modulesName", modulesName);
    }

    public void countDuration(String type, String businessId, String startTime, String endTime) {
        count("duration", "type", type, "businessId", businessId, "startTime", startTime, "endTime", endTime);
    }

    public void countProgram(String type, String freqId, String freqName, String programId, String programName) {
        count("program", "type", type, "freqId", freqId, "freqName", freqName, "programId", programId, "programName", programName);
    }

    /**
     * The argument order differs from the other methods, with type third, even though type is the
     * first pair put.
     */
    public void countVideo(String modulesId, String modulesName, String type, String videoModulesFalg) {
        count("video", "type", type, "modulesId", modulesId, "modulesName", modulesName, "videoModulesFalg", videoModulesFalg);
    }

    /**
     * The only method with int arguments. Both are turned into decimal strings with
     * String.valueOf, e.g. shareTrench 2 becomes "2". It sends no type field.
     */
    public void countShare(String anchorpersonId, String backListenTime, String shareBusinessCode, String shareBusinessId, int shareBusinessType, int shareTrench) {
        count("share", "anchorpersonId", anchorpersonId, "backListenTime", backListenTime, "shareBusinessCode", shareBusinessCode,
                "shareBusinessId", shareBusinessId, "shareBusinessType", String.valueOf(shareBusinessType), "shareTrench", String.valueOf(shareTrench));
    }
}
