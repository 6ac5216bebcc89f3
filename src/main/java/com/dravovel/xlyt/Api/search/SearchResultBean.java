package com.dravovel.xlyt.Api.search;

import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Reply of a search: albums (type "1") and songs (type "12").
 */
public class SearchResultBean extends BaseBean {

    private List<RecommendBean.ConBean.DetailListBean> con;

    public List<RecommendBean.ConBean.DetailListBean> getCon() {
        return con;
    }
}
