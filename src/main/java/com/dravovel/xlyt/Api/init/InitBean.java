package com.dravovel.xlyt.Api.init;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Splash ad. adView "0" none, "1" picture, "2" ad SDK. type 12 shop page, 2 play the song relationId
 * (url, album pageId, des is its name), else the first campaign (type 1: conent is a URL) or urlInfo.
 */
public class InitBean extends BaseBean {

    private String adView;
    private String picAddress;
    private int type;
    private String urlName;
    private String urlInfo;
    private String relationId;
    private String url;
    private String pageId;
    private List<Campaing> campaing;

    public String getAdView() {
        return adView;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public int getType() {
        return type;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUrlInfo() {
        return urlInfo;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getUrl() {
        return url;
    }

    public String getPageId() {
        return pageId;
    }

    public List<Campaing> getCampaing() {
        return campaing;
    }

    public static class Campaing {

        private int id;
        private int type;
        private String conent;
        private String title;
        private String cover;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getConent() {
            return conent;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }
    }
}
