/*
 * Binds a list of radio entries to the rows of a ListView, one row per RadioModel.Con element.
 * getView inflates a row layout only when no recycled view is passed in. It keeps the child views
 * in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. Each row shows the
 * logo through YPic, a play count that is shortened above a threshold, the broadcast name, and
 * either the current programme with its anchor or fixed fallback texts.
 */
package com.dravovel.xlyt.module.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.radio.RadioModel;
import com.dravovel.xlyt.R;

import java.util.List;

public class RadioListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * The list is stored by reference: the owner changes this same list in place and calls
     * notifyDataSetChanged to refresh the rows.
     */
    private List<RadioModel.Con> list;
    private Context context;

    public RadioListAdapter(Context context, List<RadioModel.Con> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_radio_list_view, null);
            viewHolder.rlRadioItem = (RelativeLayout) convertView.findViewById(R.id.rl_radio_item);
            viewHolder.ivRadioLogo = (ImageView) convertView.findViewById(R.id.iv_radio_logo);
            viewHolder.tvRadioName = (TextView) convertView.findViewById(R.id.tv_radio_name);
            viewHolder.tvRadioDesc = (TextView) convertView.findViewById(R.id.tv_radio_desc);
            viewHolder.tvRadioAnchor = (TextView) convertView.findViewById(R.id.tv_radio_anchor);
            viewHolder.tvBrowseNum = (TextView) convertView.findViewById(R.id.tv_browse_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The logo is loaded on every bind, so a recycled row shows the logo of its new position
        // instead of keeping the old one.
        YPic.with(context).into(viewHolder.ivRadioLogo).placeHolder(R.drawable.default_play)
                .load(list.get(position).getLogoUrl());
        // The click count arrives as a string and is parsed here; a null or non-numeric value
        // counts as 0 and is shown as it is.
        int num;
        try {
            num = Integer.valueOf(list.get(position).getClickCount());
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Counts above 100000 are shown in units of 10000 with integer division, so 123456 becomes
        // "12W+". Exactly 100000 and smaller counts show the original string unchanged, including
        // a non-numeric one that was counted as 0.
        if (num > 100000) {
            viewHolder.tvBrowseNum.setText(num / 10000 + "W+");
        } else {
            viewHolder.tvBrowseNum.setText(list.get(position).getClickCount());
        }
        viewHolder.tvRadioName.setText(list.get(position).getBroadCastName());
        // Without a current programme, both texts are set to fixed strings, so a recycled row
        // never keeps the previous entry's programme or anchor.
        if (list.get(position).getCon() != null) {
            viewHolder.tvRadioDesc.setText("正在直播：" + list.get(position).getCon().getName());
            viewHolder.tvRadioAnchor.setText("主播：" + list.get(position).getCon().getAnchorperson());
        } else {
            viewHolder.tvRadioDesc.setText("暂无节目单");
            viewHolder.tvRadioAnchor.setText("暂无主播");
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views, attached with setTag so that recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder {

        private RelativeLayout rlRadioItem;
        private ImageView ivRadioLogo;
        private TextView tvRadioName;
        private TextView tvRadioDesc;
        private TextView tvRadioAnchor;
        private TextView tvBrowseNum;

    }
}
