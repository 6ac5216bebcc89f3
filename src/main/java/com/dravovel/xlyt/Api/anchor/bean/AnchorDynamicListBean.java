/*
 * Holds a decoded page of an anchor's posts. con holds one ConBean per post, and each post carries
 * its author fields, a type, title and text, a link, its images and a comment count.
 */
package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The anchor's dynamics; id is the paging cursor.
 */
public class AnchorDynamicListBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        /**
         * The value a caller hands back to ask for the page after this one.
         */
        private String id;
        private String anchorId;
        private String anchorpersonName;
        private String anchorpersonPic;
        private String type;
        private String title;
        private String content;
        private String linkUrl;
        /**
         * Kept as one raw string rather than a list, so any splitting or parsing is left to
         * whoever reads it.
         */
        private String imgList;
        private String createTime;
        /**
         * A primitive int, so it reads as 0 when the reply leaves it unset.
         */
        private int commentCount;

        public String getId() {
            return id;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getAnchorpersonName() {
            return anchorpersonName;
        }

        public String getAnchorpersonPic() {
            return anchorpersonPic;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getImgList() {
            return imgList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
