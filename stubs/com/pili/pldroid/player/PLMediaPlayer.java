// Stand-in for the PLDroid player: a plain player on android.media.MediaPlayer (times in ms).
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {

    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final int ERROR_CODE_IO_ERROR = -5;
    private static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    private static final int ERROR_CODE_READ_FRAME_TIMEOUT = -2002;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    private final MediaPlayer player = new MediaPlayer();
    /**
     * Only the start-on-prepared key is ever read. Other AVOptions keys that the PLDroid player
     * honors, such as prepare timeout or hardware decoding, have no effect here.
     */
    private final AVOptions options;
    private boolean prepared;
    private Boolean startWhenPrepared;
    private long seekWhenPrepared;

    private OnPreparedListener onPrepared;
    private OnSeekCompleteListener onSeekComplete;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public PLMediaPlayer(Context context, AVOptions options) {
        this.options = options;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekWhenPrepared > 0) {
                    player.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                boolean start = startWhenPrepared != null
                        ? startWhenPrepared : PLMediaPlayer.this.options.getInteger("start-on-prepared", 1) != 0;
                if (start) {
                    player.start();
                }
                if (onPrepared != null) onPrepared.onPrepared(PLMediaPlayer.this);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(PLMediaPlayer.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletion != null) onCompletion.onCompletion(PLMediaPlayer.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onError != null && onError.onError(PLMediaPlayer.this, errorCode(what, extra));
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfo != null && onInfo.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(PLMediaPlayer.this, width, height);
            }
        });
    }

    /**
     * Android's MediaPlayer reports a (what, extra) pair, while the PLDroid player reports its own
     * error code directly. This mapping turns timeouts and I/O failures into their PLDroid codes
     * and a dead media server into the read-frame timeout. Anything else, for example
     * (MEDIA_ERROR_UNKNOWN, 0), becomes open-failed.
     */
    private static int errorCode(int what, int extra) {
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) return ERROR_CODE_CONNECTION_TIMEOUT;
        if (extra == MediaPlayer.MEDIA_ERROR_IO) return ERROR_CODE_IO_ERROR;
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) return ERROR_CODE_READ_FRAME_TIMEOUT;
        return ERROR_CODE_OPEN_FAILED;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Before preparation ends, start and pause decide whether playback begins once prepared. */
    public void start() {
        if (prepared) player.start();
        else startWhenPrepared = true;
    }

    public void pause() {
        if (prepared) player.pause();
        else startWhenPrepared = false;
    }

    public void stop() {
        if (prepared) player.stop();
        prepared = false;
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void seekTo(long positionMs) {
        if (prepared) player.seekTo((int) positionMs);
        else seekWhenPrepared = positionMs;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : seekWhenPrepared;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }
}
