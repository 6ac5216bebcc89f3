// Stand-in for the Gridsum video tracker: a live play session; its calls are taken and nothing is sent.
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.LiveMetaInfo;

public class LivePlay {

    public void beginPreparing() {
    }

    public void endPreparing(boolean success, LiveMetaInfo meta) {
    }

    public void onStateChanged(String state) {
    }

    public void endPlay(boolean byUser) {
    }
}
