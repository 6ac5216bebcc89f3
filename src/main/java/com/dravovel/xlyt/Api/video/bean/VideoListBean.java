/*
 * Models the reply of VideoApi.getVideoList: a list of videos for a plate and a single videoInfo,
 * both of the same VideosBean shape. VideosBean is read through getters, but its id, title and
 * address also have setters, so a caller can build or change an entry.
 */
package com.dravovel.xlyt.Api.video.bean;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.util.List;

/**
 * Videos of a plate (type 0 live) or one video (videoInfo).
 */
public class VideoListBean extends BaseBean {

    private List<VideosBean> videoList;
    private VideosBean videoInfo;

    public List<VideosBean> getVideoList() {
        return videoList;
    }

    public VideosBean getVideoInfo() {
        return videoInfo;
    }

    /**
     * One video: id, type and view count are ints, and the rest are strings, including the
     * duration and the start and end times, which are not parsed here.
     */
    public static class VideosBean {

        private int id;
        private int type;
        private String channelId;
        private String videoTitle;
        private String videoUrl;
        private String videoIcon;
        private String videoIntroduce;
        private String videoDuration;
        private int videoPv;
        private String h5Url;
        private String startTime;
        private String endTime;
        /**
         * Shares AnchorpersonListEntity with the radio section and the home plates.
         */
        private List<AnchorpersonListEntity> anchorpersonList;

        public int getId() {
            return id;
        }

        /**
         * Only id, videoTitle and videoUrl can be set; the other fields keep what the reply gave.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoIcon() {
            return videoIcon;
        }

        public String getVideoIntroduce() {
            return videoIntroduce;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public int getVideoPv() {
            return videoPv;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<AnchorpersonListEntity> getAnchorpersonList() {
            return anchorpersonList;
        }
    }
}
