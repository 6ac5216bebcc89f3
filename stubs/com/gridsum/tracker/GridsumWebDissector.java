// Stand-in for the Gridsum app tracker: calls are taken, nothing is sent or read back.
package com.gridsum.tracker;

import android.app.Application;

public class GridsumWebDissector {

    private static final GridsumWebDissector INSTANCE = new GridsumWebDissector();

    public static GridsumWebDissector getInstance() {
        return INSTANCE;
    }

    public void enableActivityTracking(Application application) {
    }
}
