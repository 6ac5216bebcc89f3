/*
 * Every public method ends in send. send starts from the HttpMap base map and adds the caller's
 * parameters, the type, the device MAC and the user id. It then posts to BaseAddr + "/count/" +
 * what and keeps no reference to the response. track also writes TrackerPath.videoWebChannel
 * before sending, and that shared static keeps the value after the call.
 */
package com.dravovel.xlyt.components.useraction;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;

import java.util.HashMap;

/**
 * Sends the user's actions to the statistics paths under /count, fire and forget, and keeps the
 * click path (level1/level2/...) that the video tracker and the album page read.
 */
public class UploadUserAction {

    public static void IphoneOnline() {
        // IphoneOnline sends type "1" and IphoneClose sends type "0", both to /count/online with
        // no extra parameters.
        send("online", "1", null);
    }

    public static void IphoneClose() {
        send("online", "0", null);
    }

    public static void UploadAction(String channelId, String id, String providerCode, String action, String source) {
        // This overload sends an empty objectType.
        UploadAction(channelId, id, providerCode, action, source, "");
    }

    public static void UploadAction(String channelId, String id, String providerCode, String action, String source, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("id", id);
        map.put("providerCode", providerCode);
        map.put("source", source);
        map.put("objectType", type);
        // The action name travels as the "type" parameter on /count/action.
        send("action", action, map);
    }

    public static void appTracker(Activity activity, String name, String level1, String level2, String level3, String level4, String action) {
        // The Activity and the Fragment argument are not used. Both overloads send the same
        // request.
        track(name, level1, level2, level3, level4, action);
    }

    public static void appTracker(Fragment fragment, String name, String level1, String level2, String level3, String level4, String action) {
        track(name, level1, level2, level3, level4, action);
    }

    private static void track(String name, String level1, String level2, String level3, String level4, String action) {
        // A null level is joined as the text "null": ("home", "radio", null, null) gives
        // "home/radio/null/null".
        TrackerPath.videoWebChannel = level1 + "/" + level2 + "/" + level3 + "/" + level4;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("path", TrackerPath.videoWebChannel);
        send("tracker", action, map);
    }

    private static void send(String what, String type, HashMap<String, String> params) {
        HashMap<String, String> map = HttpMap.getMap();
        if (params != null) {
            map.putAll(params);
        }
        // These puts come after putAll, so type, mac and userId replace any same-named keys from
        // params or the base map.
        map.put("type", type);
        map.put("mac", Constants.MAC);
        // When logged out, userMode is null and userId is put as null.
        map.put("userId", Constants.userMode == null ? null : Constants.userMode.getId());
        YRequest.getInstance().post(HttpClentLinkNet.BaseAddr + "/count/" + what, map);
    }
}
