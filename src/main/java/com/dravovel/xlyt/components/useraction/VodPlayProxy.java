/*
 * Wraps one tracker play session. The constructor gets the session from VideoTrackerHelper,
 * passing this proxy as the info provider. beginPreparing, endPreparing, onStateChanged and
 * endPlay forward their arguments to that session unchanged.
 */
package com.dravovel.xlyt.components.useraction;

import android.content.Context;

import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;

/**
 * 国双视频监测的播放会话代理
 */
public class VodPlayProxy implements IVodInfoProvider {

	private final VodPlay play;

	public VodPlayProxy(Context context, VideoInfo info) {
		play = VideoTrackerHelper.getInstance(context).getVodPlay(info, this);
	}

	public void beginPreparing() {
		play.beginPreparing();
	}

	public void endPreparing(boolean success, VodMetaInfo meta) {
		play.endPreparing(success, meta);
	}

	public void onStateChanged(String state) {
		play.onStateChanged(state);
	}

	public void endPlay(boolean byUser) {
		play.endPlay(byUser);
	}

	public void setVisibility(boolean visible) {
	}
}
