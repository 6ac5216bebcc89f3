package com.dravovel.xlyt.Api.search;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Reply of the hot search words.
 */
public class SearchBean extends BaseBean {

    private List<String> con;

    public List<String> getCon() {
        return con;
    }
}
