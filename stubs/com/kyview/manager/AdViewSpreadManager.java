// Stand-in for the AdView ad SDK: there is no ad network, so every splash request answers onAdFailed.
package com.kyview.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;

public class AdViewSpreadManager {

    private static AdViewSpreadManager instance;

    public static synchronized AdViewSpreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewSpreadManager();
        }
        return instance;
    }

    public void init(InitConfiguration configuration, String[] keys) {
    }

    public void setSpreadLogo(Drawable logo) {
    }

    public void setSpreadBackgroudColor(int color) {
    }

    public void request(Context context, String key, ViewGroup container, AdViewSpreadListener listener) {
        // The stub calls onAdFailed at once, inside request, on the caller's thread. The AdView
        // SDK answers later, after it has fetched the ad over the network.
        listener.onAdFailed(key);
    }
}
