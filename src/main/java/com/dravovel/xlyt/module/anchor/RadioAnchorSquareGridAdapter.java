/*
 * Reuses the section anchor grid with square pictures by calling its parent's package-private
 * constructor.
 */
package com.dravovel.xlyt.module.anchor;

import android.content.Context;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;

import java.util.List;

/**
 * Anchors of a section with square pictures.
 */
public class RadioAnchorSquareGridAdapter extends RadioAnchorGridAdapter {

    public RadioAnchorSquareGridAdapter(Context context, List<DetailListBean> list) {
        super(context, list, YPic.Shape.SQUARE);
    }
}
