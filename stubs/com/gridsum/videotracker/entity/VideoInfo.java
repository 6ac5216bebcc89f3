// Stand-in for the Gridsum video tracker: the description of a tracked video.
package com.gridsum.videotracker.entity;

public class VideoInfo {

    public String VideoID;
    public String VideoName;
    public String VideoUrl;
    public String VideoTVChannel;
    public String VideoOriginalName;
    public String Cdn;
    public String VideoWebChannel;
    public String extendProperty1;
    public String extendProperty2;
    public String extendProperty3;

    public VideoInfo(String videoId) {
        this.VideoID = videoId;
    }
}
