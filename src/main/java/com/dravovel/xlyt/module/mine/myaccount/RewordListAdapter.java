/*
 * Feeds a list view with the caller's reward records, showing each record's trade id as the one
 * line of the platform's simple single-line layout.
 */
package com.dravovel.xlyt.module.mine.myaccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.account.RewardRecordBean;

import java.util.List;

/**
 * The user's reward records (the account screen's second tab), one line a record.
 */
public class RewordListAdapter extends BaseAdapter {

    private final Context context;
    private final List<RewardRecordBean> list;

    public RewordListAdapter(Context context, List<RewardRecordBean> list) {
        this.context = context;
        // Kept by reference, so rows added to or removed from this list by the caller show after
        // notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates otherwise; the cast holds because
        // android.R.layout.simple_list_item_1 has a TextView as its root.
        TextView view = convertView == null ? (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null) : (TextView) convertView;
        view.setText(list.get(position).getTradeId());
        return view;
    }
}
