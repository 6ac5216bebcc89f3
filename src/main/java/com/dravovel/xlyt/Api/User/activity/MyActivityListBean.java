package com.dravovel.xlyt.Api.User.activity;

import com.solvitor.sdk.net.BaseBean;

/**
 * count is the number of the user's events.
 */
public class MyActivityListBean extends BaseBean {

    private int count;

    public int getCount() {
        return count;
    }
}
