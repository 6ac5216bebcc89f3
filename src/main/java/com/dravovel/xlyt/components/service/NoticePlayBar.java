/*
 * Builds and posts the ongoing playback notification with a custom layout. setNoticeContent
 * creates a fresh RemoteViews and fills its title, subtitle and cover from Constants.curEntity
 * when curColumnId is "-1", or from Constants.curSong otherwise, then picks the play or pause icon
 * from the service state. showNotification attaches click intents to those same views and posts
 * them, so setNoticeContent must run first. Both methods read the static XlPlayerService.instance,
 * and the single NoticePlayBar keeps the Context from the first getInstance call.
 */
package com.dravovel.xlyt.components.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.NoticeConstant;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;

/**
 * 
 * 通知栏播放消息面板
 * 
 */
public class NoticePlayBar {
	private Context context;
	private RemoteViews remoteViews;
	private static NoticePlayBar instance=null;

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return
	 */
	public static NoticePlayBar getInstance(Context context) {
		// Only the first call's context is stored, and later calls get the same object whatever
		// context they pass.
		if (instance == null) {
			instance = new NoticePlayBar(context);
		}
		return instance;
	}

	private NoticePlayBar(Context context) {
		this.context = context;
	}

	/**
	 * 显示常驻通知栏（3.0以上才可以）
	 */
	@SuppressLint("NewApi") 
	public  void showNotification() {
		Intent intent;
		// Column "-1" opens PlayActivity and any other column opens PlaySongActivity. Request code
		// 0 with FLAG_UPDATE_CURRENT updates the one existing PendingIntent to the new target.
		if("-1".equals(Constants.curColumnId)){
			intent = new Intent(context,
					PlayActivity.class);
		}else{
			intent = new Intent(context,
					PlaySongActivity.class);
		}
		PendingIntent intent_go = PendingIntent.getActivity(context, 
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.ll_notice_bar, intent_go);
		
		// actionId: 2 上一首, 3 下一首, 4 播放, 5 暂停
		Intent prev = new Intent();
		prev.setAction(NoticeConstant.INTENT_ACTION);
		prev.putExtra("actionId",2);
		// Each button uses its actionId as the request code. Intents that differ only in extras
		// count as the same PendingIntent, so this keeps the four broadcasts apart.
		PendingIntent intent_prev = PendingIntent.getBroadcast(context,2, prev, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.iv_play_prev, intent_prev);
		
		// State 1 gives the button actionId 5, and any other state, or no service, gives 4. This
		// matches the icon setNoticeContent picked.
		if(XlPlayerService.instance !=null&&XlPlayerService.instance.getState()==1){
			Intent playOff = new Intent();
			playOff.setAction(NoticeConstant.INTENT_ACTION);
			playOff.putExtra("actionId",5);
			PendingIntent intent_pause = PendingIntent.getBroadcast(context,5, playOff, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, intent_pause);
		}else{
			Intent playOn = new Intent();
			playOn.setAction(NoticeConstant.INTENT_ACTION);
			playOn.putExtra("actionId",4);
			PendingIntent intent_play = PendingIntent.getBroadcast(context,4, playOn, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, intent_play);
		}
		
		Intent next = new Intent();
		next.setAction(NoticeConstant.INTENT_ACTION);
		next.putExtra("actionId",3);
		PendingIntent intent_next = PendingIntent.getBroadcast(context,3, next, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.iv_play_next, intent_next);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.logopic);
		builder.setPriority(Notification.PRIORITY_MAX);
		Notification notify = builder.build();
		// The custom views are set after build, so they replace the builder's default content
		// layout.
		notify.contentView = remoteViews;

		// 设置点击事件不消失
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 标识
		String tickerText = "19010";
		// The same id is used for notify and startForeground, so the service's foreground
		// notification is this one rather than a second entry. XlPlayerService.instance must be
		// non-null here.
		nm.notify(Integer.parseInt(tickerText), notify);
		XlPlayerService.instance.startForeground(Integer.parseInt(tickerText), notify);
	}

	/*
	 * 设置通知栏样式
	 */
	public  void setNoticeContent() {
		// A new RemoteViews drops any click intents set on the previous one, which is why
		// showNotification has to follow this call.
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notice_play_bar);
		if(Constants.curColumnId.equals("-1")){
			remoteViews.setTextViewText(R.id.tv_song_name, Constants.curEntity.getName());
			remoteViews.setTextViewText(R.id.tv_album_name, Constants.curEntity.getBroadcastName());
			//设置图片
			if(Constants.curEntity.getLogoList()!=null&&Constants.curEntity.getLogoList().size()>0){
				// The cover loads asynchronously into a throwaway ImageView. The bitmap only
				// appears if it is written into remoteViews before these views are next posted.
				YPic.with(context).into(new ImageView(context))
				.resize(50, 50).shape(YPic.Shape.SQUARE)
				.listener(new YPic.listener() {
					@Override
					public void onSuccess(Bitmap bitmap) {
						remoteViews.setImageViewBitmap(R.id.iv_cover, bitmap);
					}

					@Override
					public void onError() {
						
					}
				}).load(Constants.curEntity.getLogoList().get(0).getUrl());
			}
			// Column "-1" removes the previous button entirely (GONE) but only hides next
			// (INVISIBLE), so next still takes up its space.
			remoteViews.setViewVisibility(R.id.iv_play_prev, View.GONE);
			remoteViews.setViewVisibility(R.id.iv_play_next, View.INVISIBLE);
		}else{
			remoteViews.setTextViewText(R.id.tv_song_name, Constants.curSong.getName());
			// The album name is used only when curAlbum belongs to the current column. Otherwise
			// "-3" shows the artist, "-2" shows empty text, and any other column leaves the
			// layout's default text.
			if(Constants.curAlbum!=null&&Constants.curColumnId.equals(Constants.curAlbum.getColumnId())){
				remoteViews.setTextViewText(R.id.tv_album_name, Constants.curAlbum.getColumnName());
			}else{
				if(Constants.curColumnId.equals("-3")){
					remoteViews.setTextViewText(R.id.tv_album_name,  Constants.curSong.getArtist());
				}else if(Constants.curColumnId.equals("-2")){
					remoteViews.setTextViewText(R.id.tv_album_name, "");
				}
				
			}
			YPic.with(context).into(new ImageView(context))
			.resize(50, 50).shape(YPic.Shape.SQUARE)
			.listener(new YPic.listener() {
				@Override
				public void onSuccess(Bitmap bitmap) {
					remoteViews.setImageViewBitmap(R.id.iv_cover, bitmap);
				}

				@Override
				public void onError() {
					
				}
			}).load(Constants.curSong.getLogoUrl());
			
			remoteViews.setViewVisibility(R.id.iv_play_prev, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.iv_play_next, View.VISIBLE);
		}
		
		// The icon uses the same state test as the play/pause intent in showNotification.
		if(XlPlayerService.instance !=null&&XlPlayerService.instance.getState()==1){
			remoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_notice_pause);
		}else{
			remoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_notice_play);
		}
	}
	
}
