/*
 * BaseAdapter over a list of photo news items that the host owns. getView reuses the recycled row
 * when it is given one and refills the title, time and cover every time. The list is kept by
 * reference, so the host changes it and then calls notifyDataSetChanged.
 */
package com.dravovel.xlyt.module.homepage.photonews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.photonews.PhotoNewsListBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * Photo news rows: cover, title and time; taps are the host's.
 */
public class PhotoNewsAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoNewsListBean.photoNewsListItem> list;

    public PhotoNewsAdapter(Context context, List<PhotoNewsListBean.photoNewsListItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no id of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a reused row is refilled below, so none of
        // its old text survives.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_photo_news, null);
        }
        PhotoNewsListBean.photoNewsListItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(item.getCreateTime());
        YPic.with(context).into((ImageView) convertView.findViewById(R.id.iv_news_cover)).placeHolder(R.drawable.default_play).load(item.getCover());
        return convertView;
    }
}
