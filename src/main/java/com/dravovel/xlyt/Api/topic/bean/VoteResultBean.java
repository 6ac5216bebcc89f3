package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of a vote: the vote with its new counts.
 */
public class VoteResultBean extends BaseBean {

    private TopicVoteBean.VoteBean vote;

    public TopicVoteBean.VoteBean getVote() {
        return vote;
    }
}
