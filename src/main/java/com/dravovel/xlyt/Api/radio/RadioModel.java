/*
 * A page of stations from RadioApi.getRadioList plus paging counters. Each station also nests the
 * programme on air as a single CurProgram.
 */
package com.dravovel.xlyt.Api.radio;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * A page of stations with the programme on air.
 */
public class RadioModel extends BaseBean {

    /**
     * Station rows; each row's own con is a CurProgram, not a list.
     */
    private List<Con> con;
    /**
     * Reported as paging counters; another page exists while currentPage is below totalPage.
     */
    private int currentPage;
    private int totalPage;

    public List<Con> getCon() {
        return con;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One station. Numeric-looking fields such as clickCount are kept as text.
     */
    public static class Con {

        private String radioId;
        /**
         * Spelled broadCastId, unlike the broadcastId request key in RadioApi.
         */
        private String broadCastId;
        private String broadCastName;
        private String playUrl;
        private String logoUrl;
        private String modelType;
        /**
         * Text, so parse it before comparing or adding counts.
         */
        private String clickCount;
        /**
         * Same name as RadioModel.con but a single object; it is null until set.
         */
        private CurProgram con;

        public String getRadioId() {
            return radioId;
        }

        public String getBroadCastId() {
            return broadCastId;
        }

        public String getBroadCastName() {
            return broadCastName;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getModelType() {
            return modelType;
        }

        public String getClickCount() {
            return clickCount;
        }

        public CurProgram getCon() {
            return con;
        }

        /**
         * The programme now playing. Its anchorperson is one String, not an AnchorpersonListEntity
         * list.
         */
        public static class CurProgram {

            private String id;
            private String name;
            private String anchorperson;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAnchorperson() {
                return anchorperson;
            }
        }
    }
}
