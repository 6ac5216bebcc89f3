/*
 * Shows the currently playing item over the keyguard with previous, play/pause, next and close
 * buttons. refresh reads the shared playback state in Constants. It shows a live programme when
 * curColumnId is "-1" and curEntity is set, and otherwise the current song. refresh runs once on
 * layout and again on every PlayUpdateEvent. The buttons send their commands to the MyPlayer
 * instance.
 */
package com.dravovel.xlyt.components.screenLock;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.PlayUpdateEvent;
import com.dravovel.xlyt.module.play.MyPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * The player over the lock screen, opened by the service when the screen goes off while playing.
 */
public class ScreenLockActivity extends CActivity implements View.OnClickListener {
    private ImageView cover, play;
    private TextView name, sub;
    private View prev, next;

    @Override
    protected void LoadFram() {
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard instead of behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.screen_lock_activity);
        cover = (ImageView) findViewById(R.id.lock_cover);
        play = (ImageView) findViewById(R.id.lock_play);
        name = (TextView) findViewById(R.id.lock_name);
        sub = (TextView) findViewById(R.id.lock_sub);
        prev = findViewById(R.id.lock_prev);
        next = findViewById(R.id.lock_next);
        play.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        findViewById(R.id.lock_close).setOnClickListener(this);
        // Fills in the views once, so they are correct before any PlayUpdateEvent arrives.
        refresh();
    }

    @Subscribe
    public void onEvent(PlayUpdateEvent event) {
        refresh();
    }

    private void refresh() {
        // Live mode needs both conditions. A "-1" column with no entity falls through to the song
        // branch.
        boolean live = "-1".equals(Constants.curColumnId) && Constants.curEntity != null;
        String pic = null;
        if (live) {
            name.setText(Constants.curEntity.getName());
            sub.setText(Constants.curEntity.getBroadcastName());
            // Uses the first logo in the list. A null or empty list leaves pic null.
            if (Constants.curEntity.getLogoList() != null && Constants.curEntity.getLogoList().size() > 0) {
                pic = Constants.curEntity.getLogoList().get(0).getUrl();
            }
        } else if (Constants.curSong != null) {
            name.setText(Constants.curSong.getName());
            // Shows the column name only when the current album belongs to curColumnId. For
            // example, with curColumnId "-2" and an album column id that differs, the artist is
            // shown instead.
            sub.setText(Constants.curAlbum != null && Constants.curColumnId.equals(Constants.curAlbum.getColumnId())
                    ? Constants.curAlbum.getColumnName() : Constants.curSong.getArtist());
            pic = Constants.curSong.getLogoUrl();
        }
        // Loads the cover from pic, with default_play given as the placeholder.
        YPic.with(this).into(cover).placeHolder(R.drawable.default_play).load(pic);
        // In live mode, previous and next become INVISIBLE, which hides them while keeping their
        // space in the layout.
        prev.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        next.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        // Shows the pause icon while playing and the play icon otherwise, so the button shows what
        // a tap will do.
        play.setImageResource(isPlaying() ? R.drawable.play_song_pause : R.drawable.play_song_play);
    }

    private boolean isPlaying() {
        // Only service state 1 counts as playing. No service instance counts as not playing.
        return XlPlayerService.instance != null && XlPlayerService.instance.getState() == 1;
    }

    @Override
    public void onClick(View v) {
        MyPlayer player = MyPlayer.getInstance(this);
        switch (v.getId()) {
            case R.id.lock_prev:
                player.mPreSong();
                break;
            case R.id.lock_next:
                player.mNextSong();
                break;
            case R.id.lock_play:
                // Checks the same isPlaying test as the icon, so the tap does what the icon
                // showed.
                if (isPlaying()) {
                    player.mPause();
                } else {
                    player.play();
                }
                break;
            case R.id.lock_close:
                // Close only finishes this screen. No player method is called, so playback
                // continues.
                finish();
                break;
        }
    }
}
