/*
 * Adapter for the video rows of a section. Rows share the list layout through bindRow with no time
 * line. Each row starts VideoPlayActivity itself, passing the item's URL, title, id, link, cover
 * and description as a non-live video.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.video.VideoPlayActivity;

import java.util.List;

/**
 * Video rows. The section's item listener knows no video type, so a row opens its video itself.
 */
public class ChoicenessVideoAdapter extends YAdapter<DetailListBean> {

    public ChoicenessVideoAdapter(final Context context, List<DetailListBean> list, String sectionName) {
        super(context, list, R.layout.item_choiceness_list, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                final DetailListBean bean = getItem(position);
                // A null time hides the time line.
                ChoicenessListViewAdapter.bindRow(context, view, bean.getLogo(), bean.getName(), bean.getDescriptions(), null);
                // Replaced on every bind, so a recycled row opens the video it now shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id must be a decimal integer string; otherwise Integer.parseInt
                        // throws NumberFormatException and no activity starts.
                        context.startActivity(new Intent(context, VideoPlayActivity.class)
                                .putExtra("isLive", false)
                                .putExtra("url", bean.getPlayUrl())
                                .putExtra("videoTitle", bean.getName())
                                .putExtra("id", Integer.parseInt(bean.getId()))
                                .putExtra("h5Url", bean.getLinkUrl())
                                .putExtra("coverUrl", bean.getLogo())
                                .putExtra("videoContent", bean.getDescriptions()));
                    }
                });
            }
        });
    }
}
