/*
 * A bottom mini-player bar that shows the current item, its cover and the progress, and routes
 * taps to the full player, the list screen, or play and pause. It reads the current item from
 * static Constants fields: curColumnId "-1" means a broadcast entity (curEntity) is current, and
 * any other value means a song (curSong). The host refreshes the bar through onSongChange,
 * onStateChange and onPosChange. onStateChange keeps a tag on the play button that Play_Song reads
 * to choose between starting, pausing and resuming.
 */
package com.dravovel.xlyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.play.SongListActivity;
import com.dravovel.xlyt.module.play.programorder.MPlayMainActivitys;
import com.umeng.analytics.MobclickAgent;

public class PlayButtomView extends LinearLayout implements
		android.view.View.OnClickListener {
	private Context context;
	private SeekBar songSeekBar;
	private RelativeLayout intent_plage;
	private TextView play_bottom_text1;
	private TextView play_bottom_text2;
	private ImageView head_image;
	private ImageView bottom_play;
	private Animation animator;
	private Animation loadingAnimation;
	/**
	 * Set when the play button is tapped; onSongChange reads it to decide whether column "-2"
	 * clears the stored album name.
	 */
	private boolean isClickPlay;

	public PlayButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_play, this);

		songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);
		intent_plage = (RelativeLayout) findViewById(R.id.intent_plage);
		intent_plage.setOnClickListener(this);

		play_bottom_text1 = (TextView) findViewById(R.id.play_bottom_text1);
		play_bottom_text2 = (TextView) findViewById(R.id.play_bottom_text2);
		head_image = (ImageView) findViewById(R.id.head_image);
		findViewById(R.id.play_lie).setOnClickListener(this);
		bottom_play = (ImageView) findViewById(R.id.bottom_plays);
		// "-1" means nothing has started yet, so the first tap starts playback instead of
		// toggling; onStateChange later replaces it with "1", "2" or "0".
		bottom_play.setTag("-1");
		bottom_play.setOnClickListener(this);

		animator = AnimationUtils.loadAnimation(context, R.anim.tips);
		loadingAnimation = AnimationUtils
				.loadAnimation(context, R.anim.loading_faster);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.intent_plage:
			MobclickAgent.onEvent(context, "user_action_buttomPlayer");
			// Broadcast mode opens PlayActivity and song mode opens PlaySongActivity. The
			// transition call casts context, so the view must live in an Activity.
			if (Constants.curColumnId.equals("-1")) {
				Intent intent = new Intent(context, PlayActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context,
						PlaySongActivity.class);
				context.startActivity(intent);
			}
			((Activity) context).overridePendingTransition(
					R.anim.new_push_right_in, R.anim.new_push_left_out);
			break;
		case R.id.play_lie:
			// The list button opens the list screen for the same two modes.
			if (Constants.curColumnId.equals("-1")) {
				Intent intent = new Intent(context, MPlayMainActivitys.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, SongListActivity.class);
				context.startActivity(intent);
			}
			((Activity) context).overridePendingTransition(R.anim.in_from_bottom,
					0);
			break;
		case R.id.bottom_plays:
			isClickPlay = true;
			Play_Song();

			break;

		default:
			break;
		}
	}

	public void Play_Song() {
		// && binds tighter than ||. With curColumnId "-1" and no entity, or an entity of type "3"
		// or "4", the button does nothing.
		if (!Constants.curColumnId.equals("-1") || Constants.curEntity != null
				&& !Constants.curEntity.getType().equals("3")
				&& !Constants.curEntity.getType().equals("4")) {

			// tag: "-1" = not started, "1" = playing, "0" = paused
			if (bottom_play.getTag().equals("-1")) {
				// On a first start, a type "1" broadcast goes through PlayerUtil.fastZhiboPlay
				// with the entity's fields, and other broadcast types go through mPlayZhibo.
				// curEntity is non-null here because the outer condition requires it in broadcast
				// mode.
				if (Constants.curColumnId.equals("-1")) {
					if(Constants.curEntity.getType().equals("1")){
						PlayerUtil.fastZhiboPlay(context, Constants.curEntity
								.getChannelId(), Constants.curEntity
								.getBroadcastName(), Constants.curEntity
								.getPlayUrl(), Constants.curEntity
								.getId(), Constants.curEntity
								.getName(), false);
					} else {
						MyPlayer.getInstance(context).mPlayZhibo(context, false, Constants.curEntity);
					}
				} else {
					// Tells the player to restore the saved position before it replays curSong.
					Constants.isRestorePlayPos = true;
					MyPlayer.getInstance(context).playSong(
							Constants.curSong);
				}
			} else {
				// Tag "2" (loading) matches neither branch, so taps made while loading do nothing.
				if (bottom_play.getTag().equals("1")) {
					MyPlayer.getInstance(context).mPause();
				} else if (bottom_play.getTag().equals("0")) {
					MyPlayer.getInstance(context).play();
				}
			}
		}
	}

	/**
	 * Sets Constants.curAlbum only if the result's con list holds an item whose id equals
	 * curSong's id. An empty list or no match leaves curAlbum unchanged.
	 */
	public void getColumInfo() {

		new AlbumApi().getAlbumInfo(context, -1, Constants.curColumnId, "19010",
				1, new CallBack<AlbumInfoBean>(context) {
					@Override
					public void onResultOk(AlbumInfoBean result) {
						super.onResultOk(result);
						for (int i = 0; i < result.getCon().size(); i++) {
							if (result.getCon().get(i).getId()
									.equals(Constants.curSong.getId())) {
								Constants.curAlbum = result;
								break;
							}
						}
					}
				});
	}

	/**
	 * Picks its source in this order: the broadcast entity, then curAlbum when its column id
	 * equals curColumnId, then curSong alone. The album branch saves the column name under
	 * "album_name" and prefers the song's logo over the album's.
	 */
	public void onSongChange() {
		if (Constants.curEntity != null
				&& Constants.curColumnId.equals("-1")) {
			play_bottom_text1.setText(Constants.curEntity.getBroadcastName());
			play_bottom_text2.setText(Constants.curEntity.getName());
			if (Constants.curEntity.getLogoList() != null
					&& Constants.curEntity.getLogoList().size() > 0) {
				YPic.with(context).into(head_image).shape(YPic.Shape.CIRCLE)
						.scaleType(YPic.Scale.CENTER_CROP)
						.load(Constants.curEntity.getLogoList().get(0)
								.getUrl());
			}
		} else if (Constants.curAlbum != null
				&& Constants.curAlbum.getColumnId().equals(
						Constants.curColumnId)) {
			play_bottom_text1.setText(Constants.curSong.getName());
			play_bottom_text2.setText(Constants.curAlbum.getColumnName());
			SPUtils.getInstance(context).putString(
					"album_name", Constants.curAlbum
							.getColumnName());
			if (StringUtils.isNotEmpty(Constants.curSong.getLogoUrl())) {
				YPic.with(context).into(head_image).shape(YPic.Shape.CIRCLE)
						.load(Constants.curSong.getLogoUrl());
			} else if (StringUtils.isNotEmpty(Constants.curAlbum
					.getLogoUrl())) {
				YPic.with(context).into(head_image).shape(YPic.Shape.CIRCLE)
						.load(Constants.curAlbum.getLogoUrl());
			}
		} else if (Constants.curSong != null) {
			play_bottom_text1.setText(Constants.curSong.getName());
			// Without a matching album, the second line shows the stored "album_name". Column "-3"
			// stores the artist, column "-2" before any play tap stores "", and other columns show
			// whatever was saved last.
			if ("-3".equals(Constants.curColumnId)) {
				SPUtils.getInstance(context).putString(
						"album_name",
						Constants.curSong.getArtist());
			} else if ("-2".equals(Constants.curColumnId) && !isClickPlay) {
				SPUtils.getInstance(context).putString(
                        "album_name","");
				isClickPlay = false;
			}
			play_bottom_text2.setText(SPUtils.getInstance(context).getString(
					"album_name"));
			if (Constants.curSong.getLogoUrl() != null) {
				YPic.with(context).into(head_image).shape(YPic.Shape.CIRCLE)
						.load(Constants.curSong.getLogoUrl());
			}
		}
	}

	/**
	 * State 1 sets tag "1", animates the cover and shows the pause icon. State 3 sets tag "2" and
	 * spins the loading icon. Any other state sets tag "0" and shows the play icon. For states 3,
	 * 3, 1 the spinner starts once and stops at 1.
	 */
	public void onStateChange(int state) {

		// 1 = playing, 3 = loading
		if (state == 1) {
			head_image.startAnimation(animator);
			bottom_play.setImageResource(R.drawable.pause_2);
			bottom_play.clearAnimation();
			bottom_play.setTag("1");

		} else {
			// The tag check keeps repeated loading states from restarting the spinner animation;
			// they keep the spinner as it is.
			if (state == 3
					&& !bottom_play.getTag().equals("2")) {
				head_image.clearAnimation();
				bottom_play.setImageResource(R.drawable.play_loading);
				bottom_play.startAnimation(loadingAnimation);
				bottom_play.setTag("2");
			} else if (state != 3) {
				head_image.clearAnimation();
				bottom_play.setImageResource(R.drawable.play_2);
				bottom_play.clearAnimation();
				bottom_play.setTag("0");

			}

		}

	}

	/**
	 * Max changes only for a positive, different value, so max 0 keeps the old range; progress is
	 * set on every call, and SeekBar clamps it to 0..max.
	 */
	public void onPosChange(int position, int max) {
		if (max > 0 && songSeekBar.getMax() != max) {
			songSeekBar.setMax(max);
		}

		songSeekBar.setProgress(position);
	}

}
