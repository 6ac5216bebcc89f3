/*
 * Fills an anchor-dynamic row from one bean: the round avatar, name and time, optional text, and a
 * link block shown only for type "1". Picture thumbnails are built from a comma-separated URL
 * string, and the comment count sits at the end. Each bind resets every part it touches, so a
 * recycled row never keeps the previous item's text, link or pictures. The detail screen also uses
 * this adapter to build a single row.
 */
package com.dravovel.xlyt.module.anchor.info.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.Util;

import java.util.List;

/**
 * An anchor's dynamics: the anchor, time, text, and the link (type "1") or pictures (type "2"),
 * with the comment count. The list is kept by reference; a tap is handled by the host.
 */
public class AnchorDynamicAdapter extends YAdapter<AnchorDynamicListBean.ConBean> {

    public AnchorDynamicAdapter(final Context context, List<AnchorDynamicListBean.ConBean> list) {
        super(context, list, R.layout.item_anchor_dynamic, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                AnchorDynamicListBean.ConBean bean = getItem(position);
                YPic.with(context).into((ImageView) view.findViewById(R.id.iv_logo)).shape(YPic.Shape.CIRCLE)
                        .placeHolder(R.drawable.default_no).load(bean.getAnchorpersonPic());
                ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getAnchorpersonName());
                ((TextView) view.findViewById(R.id.tv_time)).setText(bean.getCreateTime());
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                content.setText(bean.getContent());
                // Empty text collapses the text view, so a picture-only dynamic leaves no blank
                // line.
                content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                // The link title and URL are always set, even when the link block is hidden.
                view.findViewById(R.id.ll_link).setVisibility("1".equals(bean.getType()) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_link_title)).setText(bean.getTitle());
                ((TextView) view.findViewById(R.id.tv_link_url)).setText(bean.getLinkUrl());
                LinearLayout pics = (LinearLayout) view.findViewById(R.id.ll_pics);
                // The container is cleared first, because a recycled row would otherwise keep the
                // previous item's thumbnails.
                pics.removeAllViews();
                if (!TextUtils.isEmpty(bean.getImgList())) {
                    // The 80dp size is converted to pixels once per bind and used for both the
                    // width and the height of each thumbnail.
                    int size = Util.dip2px(context, 80);
                    // Each comma-separated URL becomes one square, center-cropped thumbnail with a
                    // 4dp gap on its right. For example, "a.jpg,b.jpg" gives two 80dp squares.
                    for (String url : bean.getImgList().split(",")) {
                        ImageView pic = new ImageView(context);
                        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        pic.setPadding(0, 0, Util.dip2px(context, 4), 0);
                        pics.addView(pic, new LinearLayout.LayoutParams(size, size));
                        YPic.with(context).into(pic).placeHolder(R.drawable.default_play).load(url);
                    }
                }
                // The picture row is shown only when at least one thumbnail was added, so a null
                // or empty image list hides it.
                pics.setVisibility(pics.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_comment_num)).setText("评论 " + bean.getCommentCount());
            }
        });
    }
}
