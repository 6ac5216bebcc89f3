package com.dravovel.xlyt.module.homepage.choiceness;

import android.content.Context;

import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column tiles. Unlike the other section adapters it keeps a copy of the list it is given:
 * ClickMoreActivity fills its own list and getList() side by side.
 */
public class ChoicenessDoubleGridAdapter extends ChoicenessGridViewAdapter {

    public ChoicenessDoubleGridAdapter(Context context, List<DetailListBean> list, String sectionId) {
        super(context, new ArrayList<>(list), "", sectionId);
    }
}
