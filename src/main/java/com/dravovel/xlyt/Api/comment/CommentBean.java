/*
 * Holds a decoded page of first-level comments. Each ConBean is one comment: its author, the user
 * it answers, content whose form depends on contentType, and inline replies in details. For a
 * reward comment ("5"), the content text is the JSON that CommentRewordBean maps.
 */
package com.dravovel.xlyt.Api.comment;

import com.dravovel.xlyt.Api.ImgListBean;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * A page of comments: des is the total count, curcount the next-page cursor. contentType "5" reward, "6" private.
 */
public class CommentBean extends BaseBean {

    /**
     * An int that reads 0 when the reply omits it.
     */
    private int curcount;
    private List<ConBean> con;

    public int getCurcount() {
        return curcount;
    }

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String id;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        /**
         * isPresenter and isBeReplyAnchor are strings, so checks on them are text comparisons.
         */
        private String isPresenter;
        private String replyUserId;
        private String replyUserName;
        private String isBeReplyAnchor;
        private String content;
        /**
         * Decides how content is read. Compare it as a string, e.g. "5" for a reward.
         */
        private String contentType;
        private String createTime;
        /**
         * The comment's reply count, kept apart from the inline details list.
         */
        private int detailsCount;
        /**
         * Inline replies of this comment. Each DetailsBean names the comment it replies to in
         * replyCommentId.
         */
        private List<DetailsBean> details;
        private String type;
        private String voiceUrl;
        private String voiceDuration;
        /**
         * A list of the shared ImgListBean, unlike AnchorDynamicListBean, where imgList is a
         * single string.
         */
        private List<ImgListBean> imgList;

        public String getId() {
            return id;
        }

        public String getDiscussantId() {
            return discussantId;
        }

        public String getDiscussantName() {
            return discussantName;
        }

        public String getDiscussantIcon() {
            return discussantIcon;
        }

        public String getIsPresenter() {
            return isPresenter;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getIsBeReplyAnchor() {
            return isBeReplyAnchor;
        }

        public String getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDetailsCount() {
            return detailsCount;
        }

        /**
         * The only setter in this bean, so detailsCount is the one field a caller can change after
         * decoding; every other field stays as the reply gave it.
         */
        public void setDetailsCount(int detailsCount) {
            this.detailsCount = detailsCount;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public String getType() {
            return type;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceDuration() {
            return voiceDuration;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        /**
         * A reply as listed under its comment. It has the author and answered-user fields plus
         * replyCommentId, but no icon, time, media or images.
         */
        public static class DetailsBean {

            private String id;
            private String replyCommentId;
            private String discussantId;
            private String discussantName;
            private String isPresenter;
            private String replyUserId;
            private String replyUserName;
            private String isBeReplyAnchor;
            private String content;
            private String contentType;

            public String getId() {
                return id;
            }

            public String getReplyCommentId() {
                return replyCommentId;
            }

            public String getDiscussantId() {
                return discussantId;
            }

            public String getDiscussantName() {
                return discussantName;
            }

            public String getIsPresenter() {
                return isPresenter;
            }

            public String getReplyUserId() {
                return replyUserId;
            }

            public String getReplyUserName() {
                return replyUserName;
            }

            public String getIsBeReplyAnchor() {
                return isBeReplyAnchor;
            }

            public String getContent() {
                return content;
            }

            public String getContentType() {
                return contentType;
            }
        }
    }
}
