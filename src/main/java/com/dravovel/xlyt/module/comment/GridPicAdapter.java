/*
 * Binds a list of ImgListBean to item_comment_pic rows, loading each bean's URL into the row's
 * ImageView through YPic, resized to 84 by 84 and center-cropped. A newly inflated row gets a
 * ViewHolder stored as its tag, and a reused row takes its holder back from the tag.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * 评论图片
 */
public class GridPicAdapter extends YAdapter<ImgListBean>{

    public GridPicAdapter(final Context context, List<ImgListBean> dataList) {
        super(context, dataList, R.layout.item_comment_pic, null);
        setBinder(new YAdapter.ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                // viewIsNull marks a freshly inflated row. Only then is the holder built and
                // bound, so a reused row avoids the lookup.
                if(viewIsNull){
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }else {
                    holder = (ViewHolder)view.getTag();
                }
                final ImgListBean bean = getList().get(position);
                YPic.with(context).into(holder.picImg).resize(84,84).scaleType(YPic.Scale.CENTER_CROP).load(bean.getUrl());
            }
        });
    }

    static class ViewHolder{
        @Bind(R.id.pic_img)
        ImageView picImg;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
