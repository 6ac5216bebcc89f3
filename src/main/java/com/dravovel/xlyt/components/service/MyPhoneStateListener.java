package com.dravovel.xlyt.components.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 这是一个电话意外中断的监听，当手机来电时，会自动去调用此类中的方法
 *
 */
public class MyPhoneStateListener extends PhoneStateListener {
	/**
	 * True when a call rang or was picked up while the player was neither stopped nor paused. Going
	 * idle then replays the current URL once and clears it.
	 */
	private boolean mResumeAfterCall ;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		
		super.onCallStateChanged(state, incomingNumber);
		//当是来电状态时
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			// Ringing and off-hook both record whether the player was active (state neither 0 nor
			// the user's pause 2) before pausing.
			mResumeAfterCall = playerActive();
			XlPlayerService.instance.mPause();

		}
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			// A call answered after ringing keeps what ringing recorded, since ringing paused it.
			mResumeAfterCall = mResumeAfterCall || playerActive();
			XlPlayerService.instance.mPause();

		}
		//当挂断时候，恢复来电前的播放
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (mResumeAfterCall) {
				XlPlayerService.instance.mPlay(XlPlayerService.instance.getCurPlayUrl());
				mResumeAfterCall = false ;
			}

		}
	}

	/** True while the player is neither stopped (state 0) nor paused by the user (state 2). */
	private static boolean playerActive() {
		int playerState = XlPlayerService.instance.getState();
		return playerState != 0 && playerState != 2;
	}
	
	
}
