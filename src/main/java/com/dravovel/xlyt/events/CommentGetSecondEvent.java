package com.dravovel.xlyt.events;

import com.dravovel.xlyt.Api.comment.CommentBean;

/**
 * A reply under a comment was tapped to be answered.
 */
public class CommentGetSecondEvent {

    private CommentBean.ConBean.DetailsBean secondComment;

    public CommentBean.ConBean.DetailsBean getSecondComment() {
        return secondComment;
    }

    public void setSecondComment(CommentBean.ConBean.DetailsBean secondComment) {
        this.secondComment = secondComment;
    }
}
