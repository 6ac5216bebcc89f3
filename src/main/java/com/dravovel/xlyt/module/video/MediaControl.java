/*
 * Provides a player control bar that implements IMediaController. The player is attached through
 * setMediaPlayer. show() makes the bar visible, starts a once-a-second progress refresh and
 * schedules the bar to hide after TIMEOUT. hide() cancels both timers. Live mode hides the seek
 * bar and times and shows a status label instead. Replay mode maps the seek bar's 0–1000 scale to
 * the player's duration. Clicks go back out through the listener interfaces: play/pause to
 * PlayListener, full screen to ScreenListener, and praise as a VideoEvent on the default EventBus.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.pili.pldroid.player.IMediaController;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 视频播放控制栏: 播放/暂停, 进度(回放), 直播状态, 点赞, 全屏; 显示后 3 秒自动隐藏
 */
public class MediaControl extends FrameLayout implements IMediaController, View.OnClickListener {

	public enum PlayType {LIVE, REPLAY}

	public interface ScreenListener {
		void onFullScreenChanged();
	}

	public interface OnShownHideListener {
		void onShown();

		void onHidden();
	}

	public interface HideListener {
		void onhide();
	}

	public interface PlayListener {
		void onResume();

		void onPause();
	}

	/**
	 * Milliseconds the bar stays up after the last show().
	 */
	private static final int TIMEOUT = 3000;

	private final View bar;
	private final ImageView playImg;
	private final TextView currentTxt, durationTxt, liveTxt;
	private final SeekBar seekBar;

	private MediaPlayerControl player;
	private PlayType type = PlayType.REPLAY;
	/**
	 * showing keeps the progress loop alive; dragging stops updateProgress from moving the thumb
	 * under the user's finger.
	 */
	private boolean showing, dragging;
	private ScreenListener screenListener;
	private OnShownHideListener shownHideListener;
	private HideListener hideListener;
	private PlayListener playListener;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * Repeats every second only while the bar is shown; hide() removes any pending run.
	 */
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			if (showing) {
				postDelayed(this, 1000);
			}
		}
	};

	public MediaControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.media_control, this);
		bar = findViewById(R.id.control_bar);
		playImg = (ImageView) findViewById(R.id.control_play);
		currentTxt = (TextView) findViewById(R.id.control_current);
		durationTxt = (TextView) findViewById(R.id.control_duration);
		liveTxt = (TextView) findViewById(R.id.control_live);
		seekBar = (SeekBar) findViewById(R.id.control_seek);
		playImg.setOnClickListener(this);
		findViewById(R.id.control_praise).setOnClickListener(this);
		findViewById(R.id.control_screen).setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && player != null) {
					// Progress uses a 0–1000 scale; for example a 120000 ms video at progress 250
					// gives 30000 ms, shown as "00:30".
					currentTxt.setText(time(player.getDuration() * progress / 1000));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				dragging = true;
				// The bar must not hide in the middle of a drag; show() on release starts the
				// timer again.
				removeCallbacks(hideRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				dragging = false;
				if (player != null) {
					// Seeks only on release, using the same 0–1000 scale as the preview time.
					player.seekTo(player.getDuration() * seekBar.getProgress() / 1000);
				}
				show();
			}
		});
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	@Override
	public void show() {
		// Listeners fire only when the bar goes from hidden to shown, not on every repeated
		// show().
		if (!showing) {
			showing = true;
			bar.setVisibility(VISIBLE);
			if (shownHideListener != null) {
				shownHideListener.onShown();
			}
		}
		// Removing before posting keeps a single progress loop and a single hide timer, so each
		// show() pushes the hide TIMEOUT ms further out.
		removeCallbacks(progressRunnable);
		post(progressRunnable);
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, TIMEOUT);
	}

	@Override
	public void hide() {
		// Both timers are cancelled even when already hidden; listeners fire only on a real change
		// from shown to hidden.
		removeCallbacks(hideRunnable);
		removeCallbacks(progressRunnable);
		if (showing) {
			showing = false;
			bar.setVisibility(GONE);
			if (shownHideListener != null) {
				shownHideListener.onHidden();
			}
			if (hideListener != null) {
				hideListener.onhide();
			}
		}
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void onClick(View v) {
		if (v == playImg) {
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
					if (playListener != null) {
						playListener.onPause();
					}
				} else {
					player.start();
					if (playListener != null) {
						playListener.onResume();
					}
				}
			}
			// Any play or pause tap also keeps the bar up for another TIMEOUT.
			show();
		} else if (v.getId() == R.id.control_praise) {
			// Event 401 is the praise event that VideoEvent subscribers react to.
			VideoEvent event = new VideoEvent();
			event.setEvent(401);
			EventBus.getDefault().post(event);
		} else if (screenListener != null) {
			screenListener.onFullScreenChanged();
		}
	}

	private void updateProgress() {
		boolean playing = player != null && player.isPlaying();
		playImg.setImageResource(playing ? R.drawable.play_song_pause : R.drawable.play_song_play);
		// In live mode, or with no player or during a drag, only the play icon is refreshed.
		if (player != null && type == PlayType.REPLAY && !dragging) {
			long duration = player.getDuration();
			long position = player.getCurrentPosition();
			// A zero or negative duration gives progress 0 instead of dividing by zero; for
			// example 45000 of 180000 ms gives 250.
			seekBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
			currentTxt.setText(time(position));
			durationTxt.setText(time(duration));
		}
	}

	private static String time(long ms) {
		long seconds = ms / 1000;
		// Minutes are not folded into hours: 3725000 ms gives "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void setType(PlayType type) {
		this.type = type;
		// Live mode hides the seek bar and both times and shows the status label; replay mode does
		// the reverse.
		int progressVisibility = type == PlayType.LIVE ? GONE : VISIBLE;
		seekBar.setVisibility(progressVisibility);
		currentTxt.setVisibility(progressVisibility);
		durationTxt.setVisibility(progressVisibility);
		liveTxt.setVisibility(type == PlayType.LIVE ? VISIBLE : GONE);
	}

	public void setDisableProgress(boolean disable) {
		// Disabling the seek bar stops dragging; the bar itself stays visible.
		seekBar.setEnabled(!disable);
	}

	public void setLiveStateLable(String label) {
		liveTxt.setText(label);
	}

	public void setScreenListener(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}

	public void setOnShownHideListener(OnShownHideListener listener) {
		this.shownHideListener = listener;
	}

	public void setHideListener(HideListener hideListener) {
		this.hideListener = hideListener;
	}

	public void setListener(PlayListener playListener) {
		this.playListener = playListener;
	}
}
