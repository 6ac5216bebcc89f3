/*
 * Wraps get and put of strings, ints and booleans on one private SharedPreferences file named by
 * SPUtils.FILE. Reads fall back to "", 0 or false when the key is missing, and writes go through
 * apply.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvitor.sdk.util.SPUtils;

/**
 * Reads and writes single values in the app's preferences file, the same file SPUtils uses.
 */
public class SharePreferenceDataUtil {

    private static SharedPreferences getSp(Context context) {
        // Going through the application context lets any Context, including a short-lived
        // Activity, reach the same file.
        return context.getApplicationContext().getSharedPreferences(SPUtils.FILE, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        // A missing key and a stored empty string both return "".
        return getSp(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // apply returns at once and a read right after sees the new value; the disk write happens
        // later.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getSharedIntData(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
