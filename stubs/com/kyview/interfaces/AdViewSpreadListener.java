// Stand-in for the AdView ad SDK: the splash ad listener.
package com.kyview.interfaces;

import android.view.ViewGroup;

public interface AdViewSpreadListener {

    void onAdSpreadNotifyCallback(String key, ViewGroup view, int ruleTime, int delayTime);

    void onAdRecieved(String key);

    void onAdFailed(String key);

    void onAdDisplay(String key);

    void onAdClose(String key);
}
