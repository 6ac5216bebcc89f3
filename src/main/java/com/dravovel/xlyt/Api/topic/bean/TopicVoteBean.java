/*
 * Models the reply of the topic-and-vote fetch: a topic with id, title and content, and a vote
 * whose option list gives each option's count and percent. The classes have only getters, so the
 * app reads the values from the reply without changing them. VoteBean is reused as the vote in
 * VoteResultBean.
 */
package com.dravovel.xlyt.Api.topic.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The newest topic and vote of a programme or live video (either may be null).
 */
public class TopicVoteBean extends BaseBean {

    private TopicBean topic;
    private VoteBean vote;

    public TopicBean getTopic() {
        return topic;
    }

    public VoteBean getVote() {
        return vote;
    }

    public static class TopicBean {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /** isVote 1 when the user has voted; then each option shows its count and percent. */
    public static class VoteBean {
        private String id;
        private String title;
        /**
         * The total is read as its own field, not summed from the options' counts.
         */
        private int total;
        private int isVote;
        private String votedOptionId;
        private List<OptionBean> options;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public int getIsVote() {
            return isVote;
        }

        public String getVotedOptionId() {
            return votedOptionId;
        }

        public List<OptionBean> getOptions() {
            return options;
        }
    }

    public static class OptionBean {
        private String optionId;
        private String content;
        private int count;
        /**
         * percent is an int, so it holds only whole percentages.
         */
        private int percent;

        public String getOptionId() {
            return optionId;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public int getPercent() {
            return percent;
        }
    }
}
