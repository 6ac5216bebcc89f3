package com.dravovel.xlyt.Api.comment;

/**
 * Content of a reward comment (contentType "5"), parsed from its JSON text.
 */
public class CommentRewordBean {

    private String rewardInfo;
    private String presentIcon;
    private String presentNum;

    public String getRewardInfo() {
        return rewardInfo;
    }

    public String getPresentIcon() {
        return presentIcon;
    }

    public String getPresentNum() {
        return presentNum;
    }
}
