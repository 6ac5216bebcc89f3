package com.dravovel.xlyt.Api.User.message;

import com.solvitor.sdk.net.BaseBean;

/**
 * entity is the unread message count.
 */
public class NewMsgBean extends BaseBean {

    private int entity;

    public int getEntity() {
        return entity;
    }
}
