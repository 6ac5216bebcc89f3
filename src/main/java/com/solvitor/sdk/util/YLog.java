/*
 * Writes info and error lines to the Android log under one tag; a null message logs as "null".
 */
package com.solvitor.sdk.util;

import android.util.Log;

public class YLog {
    private static final String TAG = "xlyt";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
