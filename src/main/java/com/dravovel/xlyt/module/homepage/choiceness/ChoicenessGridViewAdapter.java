/*
 * Adapter for the three-column section tiles: each bind fills the tile through bindTile and shows
 * the play button only for items with a play URL. Play taps go to whichever IFastPlay was set last
 * and do nothing while none is set. bindTile is public and static and uses no adapter state.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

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
 * Three-column tiles of a section: picture, name and second line; a playable item gets a play
 * button that hands it to the fast play. The list is kept by reference.
 */
public class ChoicenessGridViewAdapter extends YAdapter<DetailListBean> {
    private IFastPlay fastPlay;

    public ChoicenessGridViewAdapter(final Context context, List<DetailListBean> list, String type, String sectionId) {
        super(context, list, R.layout.item_choiceness_grid, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                final DetailListBean bean = getItem(position);
                // The second line falls back to the user names when the item has no description.
                bindTile(context, view, bean.getLogo(), YPic.Shape.NORMAL, bean.getName(),
                        TextUtils.isEmpty(bean.getDescriptions()) ? bean.getUserNames() : bean.getDescriptions());
                View play = view.findViewById(R.id.iv_play);
                play.setVisibility(TextUtils.isEmpty(bean.getPlayUrl()) ? View.GONE : View.VISIBLE);
                // Set on every bind, so the button of a recycled tile plays the item it now shows,
                // not the one it held before.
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

    /**
     * May be called after construction: the tap reads the field when it happens, so the new
     * handler also applies to rows already bound.
     */
    public void setFastPlay(IFastPlay fastPlay) {
        this.fastPlay = fastPlay;
    }

    /** Fills a tile of item_choiceness_grid. */
    public static void bindTile(Context context, View view, String logo, YPic.Shape shape, String name, String desc) {
        // The caller chooses the picture shape; the default_play drawable is the placeholder.
        YPic.with(context).into((ImageView) view.findViewById(R.id.iv_logo)).shape(shape).placeHolder(R.drawable.default_play).load(logo);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
    }
}
