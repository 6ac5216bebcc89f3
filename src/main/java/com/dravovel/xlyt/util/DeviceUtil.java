package com.dravovel.xlyt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The network access type: "wifi", the access point name on a cellular network (e.g.
     * "cmwap", or "mobile" when it has none), "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetWorkUtil.getActiveNetwork(context);
        if (info == null) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TextUtils.isEmpty(info.getExtraInfo()) ? "mobile" : info.getExtraInfo().toLowerCase();
        }
        return info.getTypeName().toLowerCase();
    }
}
