/*
 * Holds one ConBean per bottom tab, pairing a display name with an int type code that selects the
 * tab.
 */
package com.dravovel.xlyt.Api.init;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Bottom tabs. type 1 mine, 2 recommend, 3 radio, 4 classify, 5 video.
 */
public class SystemMenuBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String appMenuName;
        /**
         * An int, unlike the String values of the system switches, so compare it numerically.
         */
        private int type;

        public String getAppMenuName() {
            return appMenuName;
        }

        public int getType() {
            return type;
        }
    }
}
