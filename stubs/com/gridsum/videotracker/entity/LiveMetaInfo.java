// Stand-in for the Gridsum video tracker: facts about a live play.
package com.gridsum.videotracker.entity;

public class LiveMetaInfo {
}
