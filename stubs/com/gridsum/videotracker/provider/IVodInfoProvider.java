// Stand-in for the Gridsum video tracker: what an on-demand session may ask the player (nothing here).
package com.gridsum.videotracker.provider;

public interface IVodInfoProvider {
}
