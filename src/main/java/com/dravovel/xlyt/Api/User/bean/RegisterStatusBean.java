package com.dravovel.xlyt.Api.User.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * object is 1 when the phone number is free to register.
 */
public class RegisterStatusBean extends BaseBean {

    private int object;

    public int getObject() {
        return object;
    }
}
