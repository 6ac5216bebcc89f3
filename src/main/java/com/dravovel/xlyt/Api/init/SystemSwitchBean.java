/*
 * Switches come as a flat key/value list rather than a map. Finding one means scanning con for its
 * key and comparing the String value with "1".
 */
package com.dravovel.xlyt.Api.init;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Feature switches: key KEY_GIFTBOX, KEY_ADVIEW or USER_LABEL, value "1" on.
 */
public class SystemSwitchBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
