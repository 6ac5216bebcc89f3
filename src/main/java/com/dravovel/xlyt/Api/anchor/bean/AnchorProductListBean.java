package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The anchor's albums.
 */
public class AnchorProductListBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String columnId;

        public String getColumnId() {
            return columnId;
        }
    }
}
