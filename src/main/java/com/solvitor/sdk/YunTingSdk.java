/*
 * Captures the application context once and copies the display's pixel size and density into
 * Screen, so init must run before getContext or any Screen reader.
 */
package com.solvitor.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.solvitor.sdk.constant.Screen;

public class YunTingSdk {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept rather than the caller's, so the static field does not
        // pin a short-lived activity.
        context = ctx.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Screen.width = metrics.widthPixels;
        Screen.height = metrics.heightPixels;
        Screen.density = metrics.density;
    }

    public static Context getContext() {
        return context;
    }
}
