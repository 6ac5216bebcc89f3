package com.dravovel.xlyt.module.anchor.info.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.anchor.bean.AnchorProductListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessListViewAdapter;

import java.util.List;

/**
 * The anchor's albums: cover, name, description and number of programmes. The list is kept by
 * reference; a tap is handled by the host.
 */
public class AnchorProductAdapter extends YAdapter<AnchorProductListBean.ConBean> {

    public AnchorProductAdapter(final Context context, List<AnchorProductListBean.ConBean> list) {
        super(context, list, R.layout.item_choiceness_list, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                AnchorProductListBean.ConBean bean = getItem(position);
                ChoicenessListViewAdapter.bindRow(context, view, bean.getLogoUrl(), bean.getColumnName(), bean.getDescriptions(),
                        "共" + bean.getCount() + "期");
            }
        });
    }
}
