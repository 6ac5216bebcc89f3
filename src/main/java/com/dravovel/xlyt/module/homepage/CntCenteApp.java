/*
 * Application object that sets up process-wide state at start. It keeps itself for static access,
 * stores the install id and download folder in Constants, prepares storage and sharing, and starts
 * push and the sleep timer. The static helpers read the saved instance, so they work only after
 * onCreate has run. BaseApp gets the provider code and no OSS support.
 */
package com.dravovel.xlyt.module.homepage;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.dravovel.xlyt.components.service.NotificationIS;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.mine.setting.SleepTimer;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.ShareUtil;
import com.igexin.sdk.PushManager;
import com.solvitor.sdk.ui.BaseApp;

import java.io.File;
import java.util.UUID;

public class CntCenteApp extends BaseApp {

    private static CntCenteApp instance;

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getInstance already returns this app while the base
        // class starts up.
        instance = this;
        super.onCreate();
        Constants.MAC = installId();
        // A folder named "download" under the app's private files dir, ending in a separator, e.g.
        // ".../files/download/", so a file name can be appended directly.
        Constants.filePath = new File(getFilesDir(), "download").getPath() + File.separator;
        FileUtils.initStorage(Constants.filePath);
        ShareUtil.getInstance(this).init();
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, NotificationIS.class);
        SleepTimer.start(this);
    }

    public static CntCenteApp getInstance() {
        return instance;
    }

    public static String getAppVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty name instead of an exception.
            return "";
        }
    }

    public static String GetStrings(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(instance).getString(key, defValue);
    }

    /**
     * The id this install sends as "mac": made once, then kept in the preferences.
     */
    private String installId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String id = prefs.getString("MAC", "");
        // With no id stored yet, a random UUID with its four hyphens removed (32 hex digits) is
        // saved with apply, which writes in the background.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("MAC", id).apply();
        }
        return id;
    }

    @Override
    public String getProvideCode() {
        return HttpClentLinkNet.providerCode;
    }

    @Override
    public boolean openOssSupport() {
        return false;
    }

    @Override
    public String getOssPrefix() {
        return "";
    }

    @Override
    public String getOssPrefix2() {
        return "";
    }
}
