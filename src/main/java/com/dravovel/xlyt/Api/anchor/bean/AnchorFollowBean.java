package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reply of follow/unfollow: the icon to show.
 */
public class AnchorFollowBean extends BaseBean {

    private String focusIcon;

    public String getFocusIcon() {
        return focusIcon;
    }
}
