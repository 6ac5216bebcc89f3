/*
 * Binds a list of directory items to reused row views showing only each item's name;
 * ZhiBoTypeAdapter uses it unchanged for a category's rows.
 */
package com.dravovel.xlyt.components.classify.zhibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.Api.zhibo.ZhiboListBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * Rows of the live-radio directory: one name per category or channel; taps are the host's.
 */
public class ZhiBoHomePageAdapter extends BaseAdapter {
	private Context context;
	private List<ZhiboListBean.ZhiboItem> list;

	public ZhiBoHomePageAdapter(Context context, List<ZhiboListBean.ZhiboItem> list) {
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
		// Row ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is rebound rather than reinflated, so the name must be set on every
			// call, which the next line does.
			convertView = View.inflate(context, R.layout.item_zhibo_type, null);
		}
		((TextView) convertView.findViewById(R.id.tv_zhibo_name)).setText(list.get(position).getName());
		return convertView;
	}
}
