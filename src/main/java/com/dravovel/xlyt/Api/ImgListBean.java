package com.dravovel.xlyt.Api;

import java.io.Serializable;

/**
 * A picture of a comment.
 */
public class ImgListBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
