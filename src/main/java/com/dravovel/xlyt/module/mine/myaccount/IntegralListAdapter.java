/*
 * Supplies the rows of a ListView of score entries. Each row shows the entry's content text, its
 * creation time and its score amount formatted by StringUtils.formatNumber. A recycled row keeps
 * its holder in the view tag, so findViewById runs only when a row is first inflated. The list
 * given to the constructor is stored by reference, so a caller that adds to it and then calls
 * notifyDataSetChanged sees the new rows without a new adapter.
 */
package com.dravovel.xlyt.module.mine.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.account.IntegralListBean;
import com.dravovel.xlyt.R;

import java.util.List;

public class  IntegralListAdapter extends BaseAdapter{

    LayoutInflater inflater;
    /**
     * The same list object the caller holds; getCount reads its size, so it must not be null.
     */
    List<IntegralListBean.Integral> integralList;


    public IntegralListAdapter(Context context, List<IntegralListBean.Integral> integralList){
        inflater = LayoutInflater.from(context);
        this.integralList = integralList;
    }

    @Override
    public int getCount() {
        return integralList.size();
    }

    @Override
    public Object getItem(int position) {
        return integralList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across inserts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralListAdapter.IntegralHolder holder;
        if (convertView == null) {
            holder = new IntegralListAdapter.IntegralHolder() ;

            // attachToRoot is false so the parent supplies layout params while the ListView does
            // the attaching itself.
            convertView = inflater.inflate(R.layout.integral_list_item, parent, false);
            holder.integral_content = (TextView) convertView.findViewById(R.id.integral_content);
            holder.integral_time = (TextView) convertView.findViewById(R.id.integral_time);
            holder.integral_detail = (TextView) convertView.findViewById(R.id.integral_detail);

            // Storing the holder here lets a recycled convertView take the else branch and skip
            // all three lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (IntegralListAdapter.IntegralHolder) convertView.getTag();
        }
        holder.integral_content.setText(integralList.get(position).getIntegralContent());
        holder.integral_time.setText(integralList.get(position).getCreateTime());
        holder.integral_detail.setText(StringUtils.formatNumber(integralList.get(position).getIntegral()));
        return convertView;
    }
    private class IntegralHolder {
        TextView integral_content;
        TextView integral_time;
        TextView integral_detail;
    }
}
