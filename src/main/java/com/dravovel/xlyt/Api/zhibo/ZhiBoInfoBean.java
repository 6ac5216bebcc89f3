/*
 * Holds one page of stations from ZhiboApi.getZhiboInfoList in con, each with an int id, a name, a
 * frequency, a picture and a play address.
 */
package com.dravovel.xlyt.Api.zhibo;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Live-radio stations of a category.
 */
public class ZhiBoInfoBean extends BaseBean {

    private List<ZhiBoInfoItem> con;

    public List<ZhiBoInfoItem> getCon() {
        return con;
    }

    public static class ZhiBoInfoItem {

        /**
         * ZhiBoContentAdapter turns this int id into a string and compares it with the playing
         * song's id to mark the station in red.
         */
        private int id;
        private String name;
        private String frequency;
        private String pic;
        private String playUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getPic() {
            return pic;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
