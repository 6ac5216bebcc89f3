/*
 * Models the video home reply as a list of plates, each a card with its id, sort, type, title,
 * cover and play details. A plate also carries two nested records. VideoExpandBean describes a
 * video with its title, address, icon, introduction, view count, web page and anchorpersons.
 * VideoInfoBean describes a broadcast with the same kinds of data plus start and end times. All
 * members are read-only getters.
 */
package com.dravovel.xlyt.Api.video.bean;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.util.List;

/**
 * The video home: plates. type 1 web live, 11 live, 12 replay.
 */
public class VideoHomeListBean extends BaseBean {

    private List<VideoPlateListBean> videoPlateList;

    public List<VideoPlateListBean> getVideoPlateList() {
        return videoPlateList;
    }

    public static class VideoPlateListBean {

        /**
         * id is an int, while VideoApi.getVideoList takes id and plateId as strings, so a caller
         * passing it there must convert it: 7 becomes "7".
         */
        private int id;
        private int sort;
        /**
         * type is an int here while VideoApi takes its type as a String, so compare it with the
         * numbers in the class comment, not with strings.
         */
        private int type;
        private String title;
        private String cover;
        /**
         * liveStartTime is kept as an unparsed string in whatever format the reply sends.
         */
        private String liveStartTime;
        private String playUrl;
        private String playDescribe;
        private VideoExpandBean videoExpand;
        private VideoInfoBean videoInfo;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getPlayDescribe() {
            return playDescribe;
        }

        public VideoExpandBean getVideoExpand() {
            return videoExpand;
        }

        public VideoInfoBean getVideoInfo() {
            return videoInfo;
        }

        /**
         * Details of the video a plate points to, with anchorpersons of the same
         * AnchorpersonListEntity type the radio section uses.
         */
        public static class VideoExpandBean {

            private int id;
            private String videoTitle;
            private String videoUrl;
            private String videoIcon;
            private String videoIntroduce;
            private int videoPv;
            private String h5Url;
            private List<AnchorpersonListEntity> anchorpersonList;

            public int getId() {
                return id;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoIcon() {
                return videoIcon;
            }

            public String getVideoIntroduce() {
                return videoIntroduce;
            }

            public int getVideoPv() {
                return videoPv;
            }

            public String getH5Url() {
                return h5Url;
            }

            public List<AnchorpersonListEntity> getAnchorpersonList() {
                return anchorpersonList;
            }
        }

        /**
         * Broadcast data of a plate: its id and view count are ints and its start and end times
         * are strings. It repeats the h5Url and anchorperson list also found in VideoExpandBean.
         */
        public static class VideoInfoBean {

            private int broadcastId;
            private String broadcastName;
            private String broadcastUrl;
            private String broadcastIcon;
            private String broadcastIntroduce;
            private int broadcastPv;
            private String h5Url;
            private String startTime;
            private String endTime;
            private List<AnchorpersonListEntity> anchorpersonList;

            public int getBroadcastId() {
                return broadcastId;
            }

            public String getBroadcastName() {
                return broadcastName;
            }

            public String getBroadcastUrl() {
                return broadcastUrl;
            }

            public String getBroadcastIcon() {
                return broadcastIcon;
            }

            public String getBroadcastIntroduce() {
                return broadcastIntroduce;
            }

            public int getBroadcastPv() {
                return broadcastPv;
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
}
