/*
 * Adapts a list of stations for a ListView, reusing each row view and binding the name, frequency
 * and picture, with a default picture shown while it loads.
 */
package com.dravovel.xlyt.components.classify.zhibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.zhibo.ZhiBoInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;

import java.util.List;

/**
 * Stations of a directory channel: picture, name and frequency; the one playing is named in red.
 */
public class ZhiBoContentAdapter extends BaseAdapter {
	private Context context;
	private List<ZhiBoInfoBean.ZhiBoInfoItem> list;

	public ZhiBoContentAdapter(Context context, List<ZhiBoInfoBean.ZhiBoInfoItem> list) {
		this.context = context;
		// The list is held as passed, not copied, so changes to it show after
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_zhibo_content, null);
		}
		ZhiBoInfoBean.ZhiBoInfoItem item = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_zhibo_name);
		name.setText(item.getName());
		// A row is red only when the current column id equals "-3" and the current song's id
		// equals this station's id as text; for example, station 42 matches song id "42". With no
		// current song, every row stays black.
		boolean playing = "-3".equals(Constants.curColumnId) && Constants.curSong != null
				&& String.valueOf(item.getId()).equals(Constants.curSong.getId());
		name.setTextColor(context.getResources().getColor(playing ? R.color.red : R.color.black));
		((TextView) convertView.findViewById(R.id.tv_zhibo_frequency)).setText(item.getFrequency());
		YPic.with(context).into((ImageView) convertView.findViewById(R.id.iv_zhibo_pic)).placeHolder(R.drawable.default_play).load(item.getPic());
		return convertView;
	}
}
