package com.dravovel.xlyt.Api.service;

/**
 * A newer app version: versionNo "x.y.z".
 */
public class UpdateItem {

    private String versionNo;
    private String downUrl;

    public String getVersionNo() {
        return versionNo;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
