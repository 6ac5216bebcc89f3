/*
 * Receives broadcasts and takes no action on them. payloadData is a static buffer shared across
 * the process.
 */
package com.dravovel.xlyt.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 个推透传消息的记录; 消息本身由 NotificationIS 处理
 */
public class PushDemoReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
