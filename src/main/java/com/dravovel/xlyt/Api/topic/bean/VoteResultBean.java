package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of a topic/vote request.
 */
public class VoteResultBean extends BaseBean {
}
