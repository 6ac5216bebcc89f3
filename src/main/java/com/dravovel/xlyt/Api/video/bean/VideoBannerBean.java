/*
 * Holds the banners of the video home; each banner carries only a title, a cover picture and a
 * link address, read through getters.
 */
package com.dravovel.xlyt.Api.video.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The video home banners.
 */
public class VideoBannerBean extends BaseBean {

    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {

        private String title;
        private String cover;
        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
