/*
 * Reports connectivity from the ConnectivityManager's active network. getActiveNetwork is the
 * common filter, also used by DeviceUtil, and yields null unless a network exists and is
 * connected.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a null active network both end up as null.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * "" when offline, "MOBILE" on a cellular network, otherwise the network's type name, e.g.
     * "WIFI".
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "";
        }
        // Cellular is always reported as MOBILE, whatever its type name; other networks use their
        // type name upper-cased.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName().toUpperCase();
    }

    public static boolean hasNet(Context context) {
        return getActiveNetwork(context) != null;
    }
}
