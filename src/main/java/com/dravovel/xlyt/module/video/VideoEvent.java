package com.dravovel.xlyt.module.video;

/**
 * 视频页事件: 101 竖屏, 102 全屏, 201 隐藏标题栏, 202 显示标题栏, 301 暂停, 302 录音评论暂停, 401 点赞
 */
public class VideoEvent {

	private int event;

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}
}
