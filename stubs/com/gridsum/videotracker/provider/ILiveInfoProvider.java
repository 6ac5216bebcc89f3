// Stand-in for the Gridsum video tracker: what a live session may ask the player (nothing here).
package com.gridsum.videotracker.provider;

public interface ILiveInfoProvider {
}
