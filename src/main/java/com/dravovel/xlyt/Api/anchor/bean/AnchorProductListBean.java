/*
 * Holds the decoded list of an anchor's albums. Each ConBean names a column by id and name and
 * carries a logo, a description text and a count.
 */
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
        private String columnName;
        private String logoUrl;
        private String descriptions;
        /**
         * An int, so it reads 0 when the reply omits it.
         */
        private int count;

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public int getCount() {
            return count;
        }
    }
}
