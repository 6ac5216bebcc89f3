package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The anchor's dynamics; id is the paging cursor.
 */
public class AnchorDynamicListBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
