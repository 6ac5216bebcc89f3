package com.dravovel.xlyt.Api.service;

import com.solvitor.sdk.net.BaseBean;

/**
 * obj is null when the app is the latest version.
 */
public class UpdateBean extends BaseBean {

    private UpdateItem obj;

    public UpdateItem getObj() {
        return obj;
    }
}
