// Stand-in for the Gridsum video tracker: facts about an on-demand play.
package com.gridsum.videotracker.entity;

public class VodMetaInfo {

    public long videoDuration;
}
