package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of sending a comment.
 */
public class SendCommentBean extends BaseBean {
}
