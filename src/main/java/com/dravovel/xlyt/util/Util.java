/*
 * Small helpers used across the app: dp-to-pixel conversion, a shared tap debounce, a foreground
 * notification for services, saving and restoring Constants.curSong and Constants.curEntity as
 * Gson JSON in shared preferences, and thin wrappers for bitmaps, directories and storage state.
 * Each get method overwrites its Constants field only when a non-empty string was stored under its
 * key.
 */
package com.dravovel.xlyt.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.google.gson.Gson;

import java.io.File;

public class Util {

    /**
     * Preference keys; renaming them leaves data saved under the old keys unread.
     */
    private static final String KEY_SONG = "curSong";
    private static final String KEY_ZHIBO = "curEntity";
    /**
     * Channel for Android O and later; creating it again with the same id adds no second channel.
     */
    private static final String CHANNEL_ID = "xlyt_service";

    /**
     * Shared by every caller, so a tap on one button within 500 ms of a tap on another also counts
     * as fast.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the previous call was less than 500 ms ago.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: calls at 1000 ms and 1300 ms give false then true. The time is stored even on a
        // fast call, so taps kept under 500 ms apart keep returning true; elapsedRealtime ignores
        // wall-clock changes.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * Keeps the calling service in the foreground with an ongoing notification.
     */
    public static void showNotification(Context context) {
        // Only a Service can call startForeground; any other context is ignored.
        if (!(context instanceof Service)) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        // From Android O a notification needs a channel, so one is created at low importance
        // before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The notification id comes from the hash of the service class name, so each service class
        // keeps one notification.
        builder.setSmallIcon(R.drawable.logopic).setContentTitle(appName).setOngoing(true);
        ((Service) context).startForeground(context.getClass().getName().hashCode(), builder.build());
    }

    public static void saveSongToJson() {
        save(KEY_SONG, Constants.curSong);
    }

    public static void getSongFromJson() {
        // Restores only when something non-empty was saved; otherwise Constants.curSong keeps its
        // current value.
        String json = SharePreferenceDataUtil.getSharedStringData(CntCenteApp.getInstance(), KEY_SONG);
        if (!TextUtils.isEmpty(json)) {
            Constants.curSong = new Gson().fromJson(json, AlbumInfoBean.AlbumSongInfo.class);
        }
    }

    public static void saveZhiboToJson() {
        save(KEY_ZHIBO, Constants.curEntity);
    }

    public static void getZhiboFromJson() {
        String json = SharePreferenceDataUtil.getSharedStringData(CntCenteApp.getInstance(), KEY_ZHIBO);
        if (!TextUtils.isEmpty(json)) {
            Constants.curEntity = new Gson().fromJson(json, ProgramListModel.ProgramItem.ProgamlistEntity.class);
        }
    }

    private static void save(String key, Object value) {
        // A null value is stored as an empty string, which the get methods skip.
        SharePreferenceDataUtil.setSharedStringData(CntCenteApp.getInstance(), key,
                value == null ? "" : new Gson().toJson(value));
    }

    public static Bitmap getBitmapFromResources(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static boolean deleteDir(File dir) {
        return FileUtils.deleteDir(dir);
    }

    public static boolean existSDCard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
