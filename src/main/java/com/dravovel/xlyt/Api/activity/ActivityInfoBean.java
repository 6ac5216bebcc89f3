package com.dravovel.xlyt.Api.activity;

import com.solvitor.sdk.net.BaseBean;

/**
 * Sign-up state of a campaign. ifUserSignUp "1" signed up; ifCanSignUp "1" open, "0" ended, "2" not started.
 */
public class ActivityInfoBean extends BaseBean {

    private String ifUserSignUp;
    private String ifCanSignUp;

    public String getIfUserSignUp() {
        return ifUserSignUp;
    }

    public String getIfCanSignUp() {
        return ifCanSignUp;
    }
}
