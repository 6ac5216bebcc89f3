/*
 * Holds the decoded reply for one comment's thread and is the answer type of
 * CommentApi.getSecondCommentList. replyInfo holds the comment itself in full: its media, images,
 * reply and praise counts, and whether the user praised it. con lists the replies in a lighter
 * form.
 */
package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.ImgListBean;

import java.util.List;

/**
 * A comment (replyInfo, null when deleted) with its replies.
 */
public class SecondCommentBean extends BaseBean {

    /**
     * May be null, so callers check it before reading any field.
     */
    private ReplyInfoBean replyInfo;
    /**
     * The thread's replies, listed separately from replyInfo.
     */
    private List<ConBean> con;

    public ReplyInfoBean getReplyInfo() {
        return replyInfo;
    }

    public List<ConBean> getCon() {
        return con;
    }

    public static class ReplyInfoBean {

        private String id;
        private String correlateId;
        /**
         * An int here, while CommentBean keeps type as a string, so the two are compared
         * differently.
         */
        private int type;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        private String isPresenter;
        private String content;
        private String contentType;
        private List<ImgListBean> imgList;
        private String voiceUrl;
        private String voiceDuration;
        private String createTime;
        /**
         * Like CommentBean's detailsCount, this one has a setter.
         */
        private int detailsCount;
        private int praiseCount;
        /**
         * A string flag, while the praise toggle's PraiseBean answers with an int tag, so the two
         * are read in different ways.
         */
        private String isPraise;

        public String getId() {
            return id;
        }

        public String getCorrelateId() {
            return correlateId;
        }

        public int getType() {
            return type;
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

        public String getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceDuration() {
            return voiceDuration;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDetailsCount() {
            return detailsCount;
        }

        /**
         * The only mutable field of the thread header; the rest keep their decoded values.
         */
        public void setDetailsCount(int detailsCount) {
            this.detailsCount = detailsCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public String getIsPraise() {
            return isPraise;
        }
    }

    /**
     * A reply in the thread: author fields with icon, the answered user's name, content with its
     * contentType, and creation time. It has no reply ids and no replyUserId.
     */
    public static class ConBean {

        private String id;
        private String discussantId;
        private String discussantName;
        private String discussantIcon;
        private String isPresenter;
        private String replyUserName;
        private String content;
        private String contentType;
        private String createTime;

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

        public String getReplyUserName() {
            return replyUserName;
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
    }
}
