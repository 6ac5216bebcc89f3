/*
 * Lists an anchor's red packets, each with its totals and the grabs made from it. GotBean sits
 * beside ConBean rather than inside it, and is referenced through each ConBean's got list.
 */
package com.dravovel.xlyt.Api.redpaper;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * An anchor's red packets: money split into count packets, left of them not yet grabbed.
 */
public class RedpaperListBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {
        private String name;
        /**
         * An int here, though sent as text by RedpaperApi.sendRedpaper.
         */
        private int money;
        private int count;
        /**
         * count minus left gives the packets grabbed so far: count 5 with left 2 means 3 grabbed.
         */
        private int left;
        /**
         * Creation time as text, unparsed here.
         */
        private String createTime;
        private List<GotBean> got;

        public String getName() {
            return name;
        }

        public int getMoney() {
            return money;
        }

        public int getCount() {
            return count;
        }

        public int getLeft() {
            return left;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<GotBean> getGot() {
            return got;
        }
    }

    /**
     * One grab of a packet: who took it and how many points.
     */
    public static class GotBean {
        private String userName;
        private int integral;
        private String createTime;

        public String getUserName() {
            return userName;
        }

        public int getIntegral() {
            return integral;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
