package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;

/**
 * Like toggle: tag 1 liked, -1 unliked; sum the like count.
 */
public class PraiseBean extends BaseBean {

    private int tag;
    private int sum;

    public int getTag() {
        return tag;
    }

    public int getSum() {
        return sum;
    }
}
