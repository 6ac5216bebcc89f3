package com.dravovel.xlyt.Api.User.bean;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.User.UserMode;

import java.util.List;

/**
 * Reply of login, register, reset password, unbind and profile edit: con holds the user.
 */
public class LoginBean extends BaseBean {

    private List<UserMode> con;

    public List<UserMode> getCon() {
        return con;
    }
}
