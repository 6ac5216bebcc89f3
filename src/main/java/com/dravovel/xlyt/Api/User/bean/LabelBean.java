/*
 * Reply of UserApi.gettagList; con holds the tags, and each Label pairs an id with its name.
 */
package com.dravovel.xlyt.Api.User.bean;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The user tag list.
 */
public class LabelBean extends BaseBean {

    private List<Label> con;

    public List<Label> getCon() {
        return con;
    }

    public static class Label {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
