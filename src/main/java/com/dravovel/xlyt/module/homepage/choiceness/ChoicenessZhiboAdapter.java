/*
 * Adapter for the radio rows of a section, filled through the shared row binder with no time line
 * and no tap handler of its own.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * Radio rows: station and the programme on air. A tap is handled by the section.
 */
public class ChoicenessZhiboAdapter extends YAdapter<DetailListBean> {

    public ChoicenessZhiboAdapter(final Context context, List<DetailListBean> list, String sectionName) {
        super(context, list, R.layout.item_choiceness_list, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                DetailListBean bean = getItem(position);
                // A null time hides the time line, so each row shows only the logo, name and
                // description.
                ChoicenessListViewAdapter.bindRow(context, view, bean.getLogo(), bean.getName(), bean.getDescriptions(), null);
            }
        });
    }
}
