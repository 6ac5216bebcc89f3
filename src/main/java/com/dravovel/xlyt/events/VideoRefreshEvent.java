package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.video.bean.VideoListBean;

/**
 * Video list: type 0 = refresh, 1 = load more, 2 = list loaded, 3 = switch video, 4 = live start
 * reached.
 */
public class VideoRefreshEvent {

    private int type;
    private VideoListBean.VideosBean bean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoListBean.VideosBean getBean() {
        return bean;
    }

    /**
     * Subscribers read the current video's info (viewer count, anchors) through getBean.
     */
    public void setVideoListBean(VideoListBean videoListBean) {
        this.bean = videoListBean.getVideoInfo();
    }
}
