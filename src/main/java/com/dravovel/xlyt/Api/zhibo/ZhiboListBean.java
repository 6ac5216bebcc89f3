/*
 * Holds one level of the live-radio directory in con; each item has only an int id, a name and its
 * itemtype, read as a string.
 */
package com.dravovel.xlyt.Api.zhibo;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Live-radio categories; itemtype "Channel" or "Category".
 */
public class ZhiboListBean extends BaseBean {

    private List<ZhiboItem> con;

    public List<ZhiboItem> getCon() {
        return con;
    }

    public static class ZhiboItem {

        private int id;
        private String name;
        private String itemtype;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getItemtype() {
            return itemtype;
        }
    }
}
