/*
 * Receives pass-through push messages on the push SDK's intent service and turns each payload into
 * a system notification. onReceiveMessageData acknowledges the message with feedback action 90001,
 * appends the text to PushDemoReceiver.payloadData and hands it to raiseNotification.
 * raiseNotification parses title, content and type from the JSON and builds a StartActivity intent
 * carrying the id that type needs. The other SDK callbacks do nothing.
 */
package com.dravovel.xlyt.components.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvitor.sdk.util.YLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.homepage.StartActivity;

import org.json.JSONObject;

/**
 * 
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在子线程中回调, 如果你开发了一个后台服务,
 * 并需要在消息到达后执行一段程序逻辑, 请在下面方法中实现
 * 
 * onReceiveServicePid -- 接收个推服务进程ID
 * 
 * onReceiveMessageData -- 处理收到的消息
 * 
 * onReceiveClientId -- 接收cid
 * 
 * onReceiveOnlineState -- cid离线上线通知
 * 
 * onReceiveCommandResult -- 各种事件处理回执
 * 
 */
public class NotificationIS extends GTIntentService {

	public NotificationIS() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {

	}

	/**
	 * 接收透传的消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		// 第三方回执调用接口，actionid范围为90000-90999，可根据业务场景执行
		boolean result = PushManager.getInstance().sendFeedbackMessage(context,
				taskid, messageid, 90001);
		YLog.i("第三方回执接口调用111" + (result ? "成功" : "失败"));
		// The feedback is sent even when there is no payload, but then no notification is raised.
		if (payload != null) {
			// The bytes are decoded with the platform default charset.
			String data = new String(payload);
			Log.d("ISpush", "receiver payload : " + data);
			// 测试消息为了查看数据结构
			PushDemoReceiver.payloadData.append(data);
			PushDemoReceiver.payloadData.append("\n");
			raiseNotification(data);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

	private void raiseNotification(String data) {
		// 1.创建通知
		Notification.Builder notification = new Notification.Builder(this);
		String title = "";
		String content = "";
		// 2.设置通知
		YLog.i("push info == " + data);
		// 前往启动activity
		Intent intent = new Intent(this, StartActivity.class);
		try {
			JSONObject jsonObject = new JSONObject(data);
			title = jsonObject.getString("title");
			content = jsonObject.getString("content");
			// 1：跳转到网页 （url、title）//2.跳转电台 channelId //3.跳转到专辑 albumId 4.跳转到歌曲 songId
			// 5 或 6.跳转到视频
			// videoId，7.跳转到主播anchorId，其他的按默认处理
			String type = jsonObject.getString("type");
			// The ids are optional, since each type needs only its own (a missing one reads as "").
			// On any other failure the catch keeps the title and content read so far, the
			// notification is still posted, and no type extra is added.
			String albumId = jsonObject.optString("albumId");
			String songId = jsonObject.optString("songId");
			String videoId = jsonObject.optString("videoId");
			String anchorId = jsonObject.optString("anchorId");
			if (type.equals("1")) {
				String url = jsonObject.getString("url");
				intent.putExtra("webUrl", url);
				intent.putExtra("tittle", title);
				// A timestamp action makes each intent differ from earlier ones, so a new push
				// never reuses an older intent's extras.
				intent.setAction("" + System.currentTimeMillis());
			} else if (type.equals("2")) {
				// getInt throws if channelId is missing or not numeric, which skips to the catch
				// and leaves out the type extra.
				int channelId = jsonObject.getInt("channelId");
				intent.putExtra("channelId", channelId);
				intent.setAction("" + System.currentTimeMillis());
			} else if (type.equals("3")) {
				intent.putExtra("albumId", albumId);
				intent.setAction("" + System.currentTimeMillis());
			} else if (type.equals("4")) {
				intent.putExtra("songId", songId);
				intent.setAction("" + System.currentTimeMillis());
			} else if (type.equals("5") || type.equals("6")) {
				intent.putExtra("videoId", videoId);
				intent.setAction("" + System.currentTimeMillis());
			} else if (type.equals("7")) {
				intent.putExtra("anchorId", anchorId);
				intent.setAction("" + System.currentTimeMillis());
			}
			// The type extra is added only when every earlier read in the block succeeded.
			intent.putExtra("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notification.setAutoCancel(true)// 点击之后让通知消失
				.setDefaults(Notification.DEFAULT_ALL);// 设置效果为全部效果（声音震动灯光）

		notification.setContentTitle(title)// 设置大标题
				.setContentText(content)// 设置小标题
				.setSmallIcon(R.drawable.logopic)// 要放图标
				.setTicker(content);// 状态栏显示内容

		// The current time in milliseconds, truncated to int, is used as both the request code and
		// the notification id. Each push therefore gets its own notification and PendingIntent
		// unless two arrive within the same millisecond.
		int id = (int) System.currentTimeMillis();

		PendingIntent pendingIntent = PendingIntent.getActivity(this, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(pendingIntent);
		// 3.发送通知
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// getNotification builds the notification from the builder's current settings.
		manager.notify(id, notification.getNotification());
		YLog.e("推送结束");
	}

}
