/*
 * Adapter for the list rows of a section: each bind fills the row through bindRow and shows the
 * play button only when the item has a play URL. Play taps go to the IFastPlay set last and do
 * nothing without one. bindRow is public and static and keeps no state, and the anchor, video and
 * radio adapters fill the same layout through it.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * List rows of a section: picture, name, description and time; a playable item gets a play
 * button that hands it to the fast play. The list is kept by reference.
 */
public class ChoicenessListViewAdapter extends YAdapter<DetailListBean> {
    private IFastPlay fastPlay;

    public ChoicenessListViewAdapter(final Activity context, List<DetailListBean> list, String type, String sectionId) {
        super(context, list, R.layout.item_choiceness_list, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                final DetailListBean bean = getItem(position);
                bindRow(context, view, bean.getLogo(), bean.getName(), bean.getDescriptions(), bean.getCreateTime());
                View play = view.findViewById(R.id.iv_play);
                // An empty or null play URL hides the button.
                play.setVisibility(TextUtils.isEmpty(bean.getPlayUrl()) ? View.GONE : View.VISIBLE);
                // Reset on every bind, so a recycled row plays the item it now shows, with its
                // current position.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fastPlay != null) {
                            fastPlay.play(bean, position);
                        }
                    }
                });
            }
        });
    }

    public void setFastPlay(IFastPlay fastPlay) {
        this.fastPlay = fastPlay;
    }

    /** Fills a row of item_choiceness_list; an empty time hides its line. */
    public static void bindRow(Context context, View view, String logo, String name, String desc, String time) {
        YPic.with(context).into((ImageView) view.findViewById(R.id.iv_logo)).placeHolder(R.drawable.default_play).load(logo);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        TextView timeTxt = (TextView) view.findViewById(R.id.tv_time);
        // The text is set even when the line is hidden, so a null time leaves the view empty
        // instead of keeping the old time of a recycled row.
        timeTxt.setText(time);
        timeTxt.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }
}
