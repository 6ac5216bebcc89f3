/*
 * Builds request parameter maps: each map starts with YConfig's provideCode when one is set, and
 * an optional Action then adds the call's own fields to that same map.
 */
package com.solvitor.sdk.net;

import com.solvitor.sdk.constant.YConfig;

import java.util.HashMap;

public class HttpMap {

    public interface Action {
        void addParams(HashMap<String, String> map);
    }

    /** The base map: the parameters every request carries. */
    public static HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        if (YConfig.provideCode != null) {
            map.put("provideCode", YConfig.provideCode);
        }
        return map;
    }

    public static HashMap<String, String> getMap(Action action) {
        HashMap<String, String> map = getMap();
        action.addParams(map);
        return map;
    }
}
