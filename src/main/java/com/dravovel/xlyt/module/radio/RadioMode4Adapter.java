/*
 * Lists one day's programmes with their time, name and a state label, and a row tap acts on that
 * state. stateOf works out the state from the programme date and its start and end times against
 * the current clock. RadioMode1Fragment uses stateOf and the LIVE, REPLAY and UPCOMING codes to
 * pick the live and next programme. The row whose id matches Constants.curEntity has its name
 * coloured red.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.util.Util;

import java.util.Date;
import java.util.List;

/**
 * A day's programmes: time, name and state (live, upcoming, replay by the clock). A row tap plays
 * a live programme or a replay, or opens the play screen's countdown for an upcoming one.
 */
public class RadioMode4Adapter extends BaseAdapter {
	static final int LIVE = 1, REPLAY = 2, UPCOMING = 3;

	private Activity activity;
	private List<ProgramListModel.ProgramItem.ProgamlistEntity> list;

	public RadioMode4Adapter(Activity activity, List<ProgramListModel.ProgramItem.ProgamlistEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	/** Where a programme stands now: a past day is over, a later day is still to come. */
	static int stateOf(ProgramListModel.ProgramItem.ProgamlistEntity item) {
		String now = DateUtil.getTime(new Date());
		// day is the sign of a string comparison of the programme date with today's date. A
		// missing date counts as today.
		int day = item.getProgramDate() == null ? 0 : item.getProgramDate().compareTo(DateUtil.getYMD(new Date()));
		// For today, the item is REPLAY when compareTime(end, now) is false. Past that check, it
		// is UPCOMING when compareTime(start, now) is true, and LIVE otherwise. A later day is
		// always UPCOMING.
		if (day < 0 || day == 0 && !DateUtil.compareTime(item.getEndTime(), now)) {
			return REPLAY;
		}
		return day > 0 || DateUtil.compareTime(item.getStartTime(), now) ? UPCOMING : LIVE;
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
			// A recycled row is reused as it is, so every field below is set again each time,
			// including the listener.
			convertView = View.inflate(activity, R.layout.item_radio_mode4, null);
		}
		final ProgramListModel.ProgramItem.ProgamlistEntity item = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_program_name);
		TextView state = (TextView) convertView.findViewById(R.id.tv_program_state);
		((TextView) convertView.findViewById(R.id.tv_program_time)).setText(item.getStartTime() + "-" + item.getEndTime());
		name.setText(item.getName());
		// An item with a null id is never marked as the current one.
		boolean current = Constants.curEntity != null && item.getId() != null && item.getId().equals(Constants.curEntity.getId());
		name.setTextColor(activity.getResources().getColor(current ? R.color.red : R.color.black));
		// The state is fixed when the row is bound, so a programme that goes live while on screen
		// acts on its old state until it is bound again.
		final int s = stateOf(item);
		state.setText(s == LIVE ? "正在直播" : s == UPCOMING ? "待播" : "回听");
		state.setBackgroundResource(s == LIVE ? R.drawable.shape_playing_bg : s == UPCOMING ? R.drawable.shape_unplay_bg : R.drawable.shape_played_bg);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (s == UPCOMING) {
					// Playback is paused only when the service exists and reports state 1. Any
					// other state leaves it alone.
					if (XlPlayerService.instance != null && XlPlayerService.instance.getState() == 1) {
						MyPlayer.getInstance(activity).mPause();
					}
					Constants.curEntity = item;
					Util.saveZhiboToJson();
					activity.startActivity(new Intent(activity, PlayActivity.class));
				} else if (StringUtils.isNotEmpty(item.getPlayUrl())) {
					MyPlayer.getInstance(activity).mPlayZhibo(activity, true, item);
				}
			}
		});
		return convertView;
	}
}
