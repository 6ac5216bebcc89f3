/*
 * Nests the recommend page two levels deep: con holds sections, and each section's detailList
 * holds the items. The item type, DetailListBean, is reused by ClickMoreBean and SearchResultBean,
 * so changes to it reach the "more" and search replies too.
 */
package com.dravovel.xlyt.Api.recommend;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The recommend page: sections of items.
 */
public class RecommendBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    /**
     * One section. id, categoryId and type can be passed to RecommendApi.getClickMore to fetch the
     * rest of it.
     */
    public static class ConBean {

        private String id;
        private String name;
        /**
         * An int here, but text in the getClickMore request.
         */
        private int type;
        private String categoryId;
        /**
         * A layout code as an int; its values are not defined in this code.
         */
        private int layout;
        /**
         * Holds only the items shown on the home page; getClickMore returns the whole list.
         */
        private List<DetailListBean> detailList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public int getLayout() {
            return layout;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        /**
         * One item. It is shared with ClickMoreBean and SearchResultBean, so its fields must fit
         * all three replies.
         */
        public static class DetailListBean {

            private String id;
            private String name;
            /**
             * Text, unlike the section's int type; search results use "1" for albums and "12" for
             * songs.
             */
            private String type;
            private String albumId;
            /**
             * Together with the item id, providerCode is the pair SongDao.getSongInfo takes.
             */
            private String providerCode;
            /**
             * All names in one String, not a list.
             */
            private String userNames;
            private String playUrl;
            private String logo;
            private String radioId;
            private String descriptions;
            private String linkUrl;
            private String createTime;
            /**
             * An int code beside the text linkUrl; its values are not defined in this code.
             */
            private int linkType;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getAlbumId() {
                return albumId;
            }

            public String getProviderCode() {
                return providerCode;
            }

            public String getUserNames() {
                return userNames;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getLogo() {
                return logo;
            }

            public String getRadioId() {
                return radioId;
            }

            public String getDescriptions() {
                return descriptions;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getLinkType() {
                return linkType;
            }
        }
    }
}
