/*
 * A page of photo news items plus paging counters. Each item's type decides whether con or id
 * locates its content.
 */
package com.dravovel.xlyt.Api.photonews;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * A page of photo news; type 1: con is a URL, else the news page of id.
 */
public class PhotoNewsListBean extends BaseBean {

    private List<photoNewsListItem> con;
    /**
     * Because currentPage counts from 1 and pageIndex from 0, the next request's pageIndex equals
     * currentPage: after currentPage 2 of totalPage 5, ask for pageIndex 2. No further pages exist
     * once currentPage reaches totalPage.
     */
    private int currentPage;
    private int totalPage;

    public List<photoNewsListItem> getCon() {
        return con;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * The lowercase class name is the type used by getCon(); rename it everywhere at once.
     */
    public static class photoNewsListItem {

        /**
         * Used to open the news page when type is not 1.
         */
        private int id;
        private int type;
        private String con;
        private String title;
        private String cover;
        /**
         * A time as text; it is not parsed here.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCon() {
            return con;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
