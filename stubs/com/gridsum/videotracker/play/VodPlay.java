// Stand-in for the Gridsum video tracker: an on-demand play session; its calls are taken and nothing is sent.
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VodMetaInfo;

public class VodPlay {

    public void beginPreparing() {
    }

    public void endPreparing(boolean success, VodMetaInfo meta) {
    }

    public void onStateChanged(String state) {
    }

    public void endPlay(boolean byUser) {
    }
}
