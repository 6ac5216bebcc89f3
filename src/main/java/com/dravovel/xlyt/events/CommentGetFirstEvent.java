package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.comment.CommentBean;

/**
 * A first-level comment was tapped to be answered.
 */
public class CommentGetFirstEvent {

    private CommentBean.ConBean comment;

    public CommentBean.ConBean getComment() {
        return comment;
    }

    public void setComment(CommentBean.ConBean comment) {
        this.comment = comment;
    }
}
