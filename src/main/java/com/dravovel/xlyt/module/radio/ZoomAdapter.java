/*
 * Builds one pager page per program, showing its logo, name, play count and a state label worked
 * out by comparing the current time with the program's start and end. The state also decides the
 * image's click action: live or past programs play through `MyPlayer`, and upcoming programs store
 * the entry and open the play screen. The first live page built moves the pager onto itself. Pages
 * are newly inflated each time they are instantiated and are removed when destroyed.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.util.Util;

import java.util.Date;
import java.util.List;

public class ZoomAdapter extends PagerAdapter {
	private List<ProgramListModel.ProgramItem.ProgamlistEntity> list;
	private Context context;
	/**
	 * These fields hold the views of whichever page was instantiated last. The click listeners do
	 * not use them; they capture each page's own `info`.
	 */
	private ImageView ivRadioImgurl;
	private TextView tvRadioLiveState;
	private TextView tvRadioName;
	private TextView tvClickNum;
	private ZoomViewPager viewPager;
	/**
	 * Once set, it stays true for the life of the adapter, so only one automatic jump ever
	 * happens.
	 */
	private boolean settled;

	public ZoomAdapter(Context context, ZoomViewPager viewPager, List<ProgramListModel.ProgramItem.ProgamlistEntity> list) {
		this.list = list;
		this.context = context;
		this.viewPager = viewPager;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page position is used directly as the index into `list`.
		final ProgramListModel.ProgramItem.ProgamlistEntity info = list.get(position);
		View view = View.inflate(context, R.layout.zoom_viewpager_item, null);
		ivRadioImgurl = (ImageView) view.findViewById(R.id.iv_radio_imgurl);
		tvRadioLiveState = (TextView) view.findViewById(R.id.tv_radio_live_state);
		tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
		tvClickNum = (TextView) view.findViewById(R.id.tv_click_num);

		// Only the first logo is used. Without one, the default image is set as the background.
		if (info.getLogoList() != null && !info.getLogoList().isEmpty() && info.getLogoList().get(0) != null) {
			// The logo is loaded resized to 187 by 125, with the default image shown until it
			// arrives.
			YPic.with(context).into(ivRadioImgurl)
					.placeHolder(R.drawable.default_play)
					.resize(187, 125)
					.load(info.getLogoList().get(0).getUrl());
		} else {
			ivRadioImgurl.setBackgroundResource(R.drawable.default_play);
		}
		tvRadioName.setText(info.getName());
		tvClickNum.setText(info.getPlayTimes() + "");

			// The states are tested in order: live, then upcoming, then past. If none matches, the
			// label keeps its layout default and the image gets no click listener.
			String currentTime = DateUtil.getTime(new Date());
			String startTime = info.getStartTime();
			String endTime = info.getEndTime();
			if (DateUtil.compareTime(currentTime, startTime)&&DateUtil.compareTime(endTime, currentTime)) {//直播
				tvRadioLiveState.setText("正在直播");
				tvRadioLiveState.setBackgroundResource(R.drawable.shape_playing_bg);
				// Building a live page the first time moves the pager onto it, so the pager settles
				// on the current program as pages are created; a rebuilt page leaves the user's paging.
				if (!settled) {
					settled = true;
					viewPager.setCurrentItem(position);
				}
				ivRadioImgurl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrackerPath.WHERE = TrackerPath.RADIO;
						// Live pages report the broadcast name to the tracker, while the other
						// states report the program name.
						UploadUserAction.appTracker((Activity) context, info.getBroadcastName(), "电台", "-", "-", "-", "点击");
						MyPlayer.getInstance(context).mPlayZhibo(context, true, info);
					}
				});
			} else if (DateUtil.compareTime(startTime, currentTime)) {//未播
				tvRadioLiveState.setText("待播");
				tvRadioLiveState.setBackgroundResource(R.drawable.shape_unplay_bg);
				ivRadioImgurl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrackerPath.WHERE = TrackerPath.RADIO;
						UploadUserAction.appTracker((Activity)context, info.getName(), "电台", "-", "-", "-", "点击");
						// Before opening the play screen for an upcoming program, the player is
						// paused when the service reports state 1. The entry becomes
						// `Constants.curEntity` and is saved.
						if(XlPlayerService.instance!=null&&XlPlayerService.instance.getState()==1){
							MyPlayer.getInstance(context).mPause();
						}
						Constants.curEntity = info;
						Util.saveZhiboToJson();
						Intent intent = new Intent(context, PlayActivity.class);
						context.startActivity(intent);

					}
				});
			} else if (DateUtil.compareTime(currentTime, endTime)) {//往期节目即直播结束
				tvRadioLiveState.setText("回听");
				tvRadioLiveState.setBackgroundResource(R.drawable.shape_played_bg);
				ivRadioImgurl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Playback of past programs is offered only when a URL is present. In mode
						// 4 this URL is either the station stream or a type "2" program's own URL.
						if (StringUtils.isNotEmpty(info.getPlayUrl())) {
							TrackerPath.WHERE = TrackerPath.RADIO;
							UploadUserAction.appTracker((Activity) context, info.getName(), "电台", "-", "-", "-", "点击");
							MyPlayer.getInstance(context).mPlayZhibo(context, true, info);
						}
					}
				});
			}


		// The page view itself is returned as the key, which is why `isViewFromObject` compares by
		// identity.
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		// The size is read from the shared list on each call, so whoever changes the list must
		// call `notifyDataSetChanged` on this adapter.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// A destroyed page is rebuilt from scratch when it comes back into range. By then
		// `settled` is true, so rebuilding it does not move the pager.
		container.removeView(view);
	}
}
