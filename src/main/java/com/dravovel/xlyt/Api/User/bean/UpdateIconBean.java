package com.dravovel.xlyt.Api.User.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * icon is the new avatar URL.
 */
public class UpdateIconBean extends BaseBean {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
