/*
 * Nests a station's schedule three levels deep: con holds one ProgramItem per day, each
 * ProgramItem holds that day's ProgamlistEntity list, and each entry holds logos and anchors. An
 * entry is reached as getCon().get(day).getProgamlist().get(i), with con.get(0) holding the
 * startDate day asked of RadioApi.getProgramList. The station's name and stream address sit on the
 * top level beside con.
 */
package com.dravovel.xlyt.Api.radio;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * A station's programme schedule, one ProgramItem a day. type "1" live now, "2" replay.
 */
public class ProgramListModel extends BaseBean {

    /**
     * Each element is a day; the programmes of the day are one level further in.
     */
    private List<ProgramItem> con;
    private String broadcastName;
    /**
     * The station's own stream, separate from each entry's playUrl.
     */
    private String broadcastPlayUrl;
    /**
     * Kept as a long, unlike the text start and end times of the entries.
     */
    private long nextLiveTime;

    public List<ProgramItem> getCon() {
        return con;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public String getBroadcastPlayUrl() {
        return broadcastPlayUrl;
    }

    public long getNextLiveTime() {
        return nextLiveTime;
    }

    /**
     * A single day of the schedule; it wraps only the entry list.
     */
    public static class ProgramItem {

        /**
         * The field name keeps this spelling, and the getter depends on it.
         */
        private List<ProgamlistEntity> progamlist;

        public List<ProgamlistEntity> getProgamlist() {
            return progamlist;
        }

        /**
         * One programme slot. It is not Serializable, so unlike its AnchorpersonListEntity
         * elements it cannot be put whole into a Bundle. Setters exist for only some fields:
         * columnId, startTime, programDate, appraiseCount, playTimes and logoList have none, so
         * building a copy through setters leaves those unset.
         */
        public static class ProgamlistEntity {

            private String id;
            private String name;
            /**
             * A String: compare with "1".equals(type) to find the live entry, not with ==.
             */
            private String type;
            private String channelId;
            private String columnId;
            /**
             * The entry carries its own station name besides the one on ProgramListModel.
             */
            private String broadcastName;
            private String playUrl;
            /**
             * Times stay as text; any ordering or range check needs parsing first.
             */
            private String startTime;
            private String endTime;
            /**
             * The day the slot belongs to, as text.
             */
            private String programDate;
            /**
             * Counts are ints and default to 0 when the reply leaves them out.
             */
            private int appraiseCount;
            private int playTimes;
            /**
             * Each logo holds only an address; the list may hold several.
             */
            private List<LogoListEntity> logoList;
            /**
             * Uses the shared Serializable anchor type, and a setter exists to replace the whole
             * list.
             */
            private List<AnchorpersonListEntity> anchorpersonList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public String getColumnId() {
                return columnId;
            }

            public String getBroadcastName() {
                return broadcastName;
            }

            public void setBroadcastName(String broadcastName) {
                this.broadcastName = broadcastName;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getProgramDate() {
                return programDate;
            }

            public int getAppraiseCount() {
                return appraiseCount;
            }

            public int getPlayTimes() {
                return playTimes;
            }

            public List<LogoListEntity> getLogoList() {
                return logoList;
            }

            public List<AnchorpersonListEntity> getAnchorpersonList() {
                return anchorpersonList;
            }

            public void setAnchorpersonList(List<AnchorpersonListEntity> anchorpersonList) {
                this.anchorpersonList = anchorpersonList;
            }

            /**
             * Wraps a single logo address.
             */
            public static class LogoListEntity {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
