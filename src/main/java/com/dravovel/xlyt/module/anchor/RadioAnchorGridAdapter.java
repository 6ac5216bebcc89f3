/*
 * Builds each section-anchor tile through the shared ChoicenessGridViewAdapter.bindTile, which is
 * given the logo, name and descriptions. Only the picture shape differs between this grid and its
 * square subclass.
 */
package com.dravovel.xlyt.module.anchor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessGridViewAdapter;

import java.util.List;

/**
 * Anchors of a section: round picture, name and station. A tap is handled by the section.
 */
public class RadioAnchorGridAdapter extends YAdapter<DetailListBean> {

    /**
     * The public constructor always draws round pictures.
     */
    public RadioAnchorGridAdapter(Context context, List<DetailListBean> list) {
        this(context, list, YPic.Shape.CIRCLE);
    }

    /**
     * The constructor is package-private so that a subclass can choose the shape. The shape is
     * captured by the binder and applies to every tile.
     */
    RadioAnchorGridAdapter(final Context context, List<DetailListBean> list, final YPic.Shape shape) {
        super(context, list, R.layout.item_choiceness_grid, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                // The descriptions field fills the tile's second line.
                DetailListBean bean = getItem(position);
                ChoicenessGridViewAdapter.bindTile(context, view, bean.getLogo(), shape, bean.getName(), bean.getDescriptions());
            }
        });
    }
}
