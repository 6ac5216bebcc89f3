package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The anchor's programmes.
 */
public class AnchorColumnInfo extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String programId;
        private String columnId;

        public String getProgramId() {
            return programId;
        }

        public String getColumnId() {
            return columnId;
        }
    }
}
