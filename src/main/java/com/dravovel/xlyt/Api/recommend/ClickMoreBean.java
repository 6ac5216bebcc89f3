/*
 * Reuses RecommendBean's item type, so a "more" page's items can be shown by the same code as a
 * home section's detailList.
 */
package com.dravovel.xlyt.Api.recommend;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * More items of a section.
 */
public class ClickMoreBean extends BaseBean {

    private List<RecommendBean.ConBean.DetailListBean> con;

    public List<RecommendBean.ConBean.DetailListBean> getCon() {
        return con;
    }
}
