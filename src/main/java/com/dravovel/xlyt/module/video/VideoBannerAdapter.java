/*
 * Adapts banner entries for an endlessly looping strip. It reports a huge count and wraps each
 * position back into the list with a modulo. Each image view loads its banner's cover and, when
 * tapped, opens MusicHtmlActivity with the banner's link, title and cover.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;

import java.util.List;

/**
 * 视频首页轮播图, 无限循环; 点击打开其网页
 */
public class VideoBannerAdapter extends BaseAdapter {

	private final Context context;
	private final List<VideoBannerBean.BannerListBean> list;

	public VideoBannerAdapter(Context context, List<VideoBannerBean.BannerListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A non-empty list reports Integer.MAX_VALUE items so scrolling never reaches an end; an
		// empty list reports 0, so getItem is never asked to divide by zero.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public VideoBannerBean.BannerListBean getItem(int position) {
		// Wraps the position into the list; with 3 banners, position 7 gives index 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view when it is an ImageView; otherwise creates a new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final VideoBannerBean.BannerListBean bean = getItem(position);
		YPic.with(context).into(imageView).placeHolder(R.drawable.default_play).scaleType(YPic.Scale.CENTER_CROP).load(bean.getCover());
		// The listener is replaced on each call, so a reused view opens the banner it currently
		// shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, MusicHtmlActivity.class)
						.putExtra("htmlurl", bean.getLinkUrl())
						.putExtra("htmltitle", bean.getTitle())
						.putExtra("imgurl", bean.getCover()));
			}
		});
		return imageView;
	}
}
