/*
 * Reply of MyMessageApi.getMyMessageList: one page of myMessageItem entries plus the page
 * position.
 */
package com.dravovel.xlyt.Api.User.message;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * A page of notices or comment messages. correlateType "11" dynamic, "12" broke news, else a comment;
 * contentType "6" is private.
 */
public class MyMessageBean extends BaseBean {

    private List<myMessageItem> con;
    /**
     * When currentPage equals totalPage, e.g. 3 of 3, there is no further page to ask for.
     */
    private int currentPage;
    private int totalPage;

    public List<myMessageItem> getCon() {
        return con;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * The class name is lowercase as it stands, and all its fields are read-only.
     */
    public static class myMessageItem {

        private String replyId;
        private String replyContent;
        private String replyCommentId;
        private String replyUserId;
        private String replyUserName;
        /**
         * correlateId is the id of the item whose kind correlateType gives.
         */
        private String correlateId;
        /**
         * Both type fields are Strings, so tests read equals("11"), equals("12") or equals("6").
         */
        private String correlateType;
        private String contentType;
        private String replyUserIcon;
        /**
         * createTime is kept as the server's text, and no parsing happens here.
         */
        private String createTime;

        public String getReplyId() {
            return replyId;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyCommentId() {
            return replyCommentId;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getCorrelateId() {
            return correlateId;
        }

        public String getCorrelateType() {
            return correlateType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getReplyUserIcon() {
            return replyUserIcon;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
