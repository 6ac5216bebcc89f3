/*
 * Holds the decoded reply that lists an anchor's programmes. The base reply fields come from
 * BaseBean, and the entries sit in con with one ConBean per programme, read only through getters.
 */
package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The anchor's programmes.
 */
public class AnchorColumnInfo extends BaseBean {

    /**
     * One element per programme, in the order the reply lists them.
     */
    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    /**
     * One programme slot. Its ids tie it to a column and a channel, and playUrl is what plays it.
     * startTime and endTime are kept as raw strings and are not parsed here.
     */
    public static class ConBean {

        private String programId;
        private String columnId;
        private String name;
        private String channelId;
        private String broadcastName;
        private String playUrl;
        private String startTime;
        private String endTime;

        public String getProgramId() {
            return programId;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getName() {
            return name;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getBroadcastName() {
            return broadcastName;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
