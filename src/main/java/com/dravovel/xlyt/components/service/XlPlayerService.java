/*
 * Runs audio playback in a background service with two engines: a PLMediaPlayer when
 * Constants.curColumnId is "-1", and a reused android MediaPlayer for any other column. isHls
 * picks the engine from the column, not from the URL. mPlay, mPause and mSeekTo are the entry
 * points. start releases the old stream and prepares the new source, and the engine callbacks then
 * drive stateChange, which updates the listener, the notification bar and the static play proxies.
 * One Handler carries a one-second position ticker gated by isRun, network retries, timed
 * live-programme refreshes and notification updates, and playback context is read from static
 * Constants fields.
 */
package com.dravovel.xlyt.components.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.record.RecordBean;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.components.screenLock.ScreenLockActivity;
import com.dravovel.xlyt.components.useraction.LivePlayProxy;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.components.useraction.VodPlayProxy;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.NoticeConstant;
import com.dravovel.xlyt.events.PlayUpdateEvent;
import com.dravovel.xlyt.module.mine.record.RecordDBHelper;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.Util;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class XlPlayerService extends Service {
    /**
     * Gates the position ticker: runnable reschedules itself only while this is true, so setting
     * it false ends the one-second loop after at most one more tick.
     */
    public Boolean isRun = false;
    private PLMediaPlayer hlsPlayer;
    private MediaPlayer mediaPlayer;
    private String curPlayUrl = "";
    private AudioManager mAm;
    private int state = 0;//播放状态（1：播放 2：暂停 3：准备播放 0：停止播放 ）
    private int stateBeforeFocusLoss = 0;//失去焦点前的播放状态
    /**
     * HLS seek target in seconds, recorded by mSeekTo and copied into curSeekPos only when
     * onSeekComplete fires.
     */
    int tempSeekPos = 0;
    /**
     * Last completed HLS seek position in seconds; start resets it to 0 for each new stream.
     */
    int curSeekPos = 0;
    /**
     * Set in onCreate so receivers and other classes can reach the running service, for example
     * the screen-off receiver reading getState.
     */
    public static XlPlayerService instance;
    /**
     * Single UI listener; when it is null, stateChange and callSongChange skip both the callback
     * and the delayed notification refresh.
     */
    IChange change;

    public void setChange(IChange change) {
        this.change = change;
    }

    /**
     * Callbacks to the UI: onSongChange after a new source starts, onStateChange with the 0–3
     * state code, and onPosChange with position and total in whole seconds.
     */
    public interface IChange {
        void onSongChange();

        void onStateChange(int state);

        void onPosChange(int pos, int total);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    AVOptions mAVOptions;

    @Override
    public void onCreate() {
        instance = this;

        mAVOptions = new AVOptions();
        // Times are in milliseconds: 10 * 1000 is a 10 s network timeout and 30 * 1000 is a 30 s
        // frame timeout.
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("get-av-frame-timeout", 30 * 1000);
        mAVOptions.setInteger("delay-optimization", 1);

        // decoder selection
        mAVOptions.setInteger("mediacodec", 2);

        // whether start play automatically after prepared
        mAVOptions.setInteger("start-on-prepared", 0);

        //监听焦点变化
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Util.showNotification(this);
        initNoticePlayReceiver();//初始化并注册播放广播接收器
        // On screen off, opens the lock-screen activity, but only if a live entity or song is
        // current and the state is 1 (playing); NEW_TASK is needed because the activity is started
        // from a service context.
        BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    YLog.e("收到锁屏广播");
                    if (Constants.curEntity != null || Constants.curSong != null) {
                        if (1 == XlPlayerService.instance.getState()) {
                            Intent it = new Intent(XlPlayerService.this, ScreenLockActivity.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        }
                    }
                }
            }
        };
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
        listenPhoneState();
    }

    /**
     * Pauses on any focus loss and remembers the prior state, so that a later AUDIOFOCUS_GAIN
     * resumes only if playback was running (state 1) at the time of the loss.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //暂时失去焦点
                stateBeforeFocusLoss = state;
                if (state == 1) {
                    mPause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //失去焦点
                stateBeforeFocusLoss = state;
                if (state == 1) {
                    mPause();
                }
                if (mAm != null) {
                    // On permanent loss, focus is given up, so this listener gets no further
                    // callbacks until mPlay requests focus again.
                    mAm.abandonAudioFocus(mAudioFocusChangeListener);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //重新获得焦点
                if (stateBeforeFocusLoss == 1) {
                    // Same URL with state 2 makes mPlay resume in place instead of rebuilding the
                    // player.
                    mPlay(curPlayUrl);
                }
            }
        }
    };

    /**
     * Requests focus each call, then either resumes the paused current URL or, for a new URL (or
     * any state other than 2), stores it, restarts through start and announces a song change.
     */
    public void mPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        if (mAm != null) {//获取焦点
            mAm.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (curPlayUrl.equals(playUrl) && state == 2) {
            if (isHls(curPlayUrl) && hlsPlayer != null) {
                hlsPlayer.start();
                // For the HLS engine, the ticker runs only for entity type "2"; live type "1"
                // streams get no position updates.
                if (Constants.curEntity != null && Constants.curEntity.getType().equals("2")) {
                    isRun = true;
                    handler.postDelayed(runnable, 1000);
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    isRun = true;
                    handler.postDelayed(runnable, 1000);
                }
            }
            // mediaPlayerType 0 marks a resume, so the proxies do not get a second endPreparing.
            stateChange(1, 0);

        } else {
            curPlayUrl = playUrl;
            start(curPlayUrl, true);
            callSongChange();
        }
    }

    //用户主动暂停
    public void mUserPause() {
        if (mAm != null) {
            mAm.abandonAudioFocus(mAudioFocusChangeListener);
        }
        mPause();
    }

    //系统暂停 | 用户暂停
    public void mPause() {
        if (isHls(curPlayUrl)) {
            if (hlsPlayer != null) hlsPlayer.pause();
        } else {
            if (mediaPlayer != null) mediaPlayer.pause();
        }
        isRun = false;
        stateChange(2, 0);
    }

    /**
     * mesc is in seconds, e.g. 90 seeks to 90000 ms.
     */
    public void mSeekTo(int mesc) {
        if (isHls(curPlayUrl) && hlsPlayer != null) {
            hlsPlayer.seekTo(mesc * 1000);
            // Only the HLS path tracks the seek target; MediaPlayer seeks leave tempSeekPos
            // unchanged.
            tempSeekPos = mesc;
        } else {
            if (mediaPlayer != null) mediaPlayer.seekTo(mesc * 1000);
        }
    }

    /**
     * Message codes: 1066 retries playback once the network returns, 1068 announces a song change
     * after a programme refresh, 1698 fetches the next live programme, and UPDATE_NOTICE_PLAY
     * refreshes the event bus and notification bar.
     */
    private Handler.Callback hCall = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1066:
                    PlayOrWait();
                    break;
                case 1068:
                    callSongChange();
                    break;
                case 1698://获取直播下一段播单
                    getProgramList(Constants.curEntity.getChannelId());
                    break;
                case UPDATE_NOTICE_PLAY:
                    PlayUpdateEvent event = new PlayUpdateEvent();
                    EventBus.getDefault().post(event);
                    NoticePlayBar.getInstance(getApplicationContext()).setNoticeContent();
                    NoticePlayBar.getInstance(getApplicationContext()).showNotification();
                    break;
            }
            return true;
        }
    };
    private Handler handler = new Handler(hCall);


    /**
     * startByUser is false for automatic restarts (PlayOrWait), so the proxies keep their current
     * session instead of being ended and re-prepared. The MediaPlayer is only paused here, because
     * playDemandMusic reuses and resets it, while the HLS player is fully released and rebuilt for
     * every call.
     */
    private void start(String url, boolean startByUser) {
        if (livePlayProxy != null && startByUser) {
            livePlayProxy.endPlay(true);
        }
        if (vodPlayProxy != null && startByUser) {
            vodPlayProxy.endPlay(true);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
        isRun = false;
        if (isHls(url)) {
            if (change != null) change.onPosChange(0, 0);
            // The live-streaming option must be set on the shared mAVOptions before the
            // PLMediaPlayer is constructed with it.
            if (Constants.curEntity != null && Constants.curEntity.getType().equals("1")) {
                mAVOptions.setInteger("live-streaming", 1);
            } else {
                mAVOptions.setInteger("live-streaming", 0);
            }
            hlsPlayer = new PLMediaPlayer(XlPlayerService.this, mAVOptions);
            if (Constants.curEntity.getType().equals("1") && startByUser) {//直播
                initVideoTracker(1, true);
                if(livePlayProxy!=null){
                    livePlayProxy.beginPreparing();
                }
            } else if (Constants.curEntity.getType().equals("2") && startByUser) {//点播
                initVideoTracker(1, false);
                if (vodPlayProxy != null) {
                    vodPlayProxy.beginPreparing();
                }
            }
            hlsPlayer.setOnPreparedListener(onPrepare);
            hlsPlayer.setOnSeekCompleteListener(onSeekComplete);
            hlsPlayer.setOnCompletionListener(OnCompletion);
            hlsPlayer.setOnErrorListener(OnError);
            hlsPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            try {
                hlsPlayer.setDataSource(url);
                hlsPlayer.prepareAsync();
                stateChange(3, 0);
                // The state is set to 3 before preparation finishes, which onPrepare checks, so a
                // pause in between (state 2) keeps the stream from starting.
                curSeekPos = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!Constants.curColumnId.equals("-1")) {
            // When a saved position is being restored, the UI position is not zeroed, so the bar
            // keeps its last value until the seek lands.
            if (change != null && !Constants.isRestorePlayPos) {
                change.onPosChange(0, 0);
            }
            playDemandMusic(curPlayUrl);
        }
    }

    /**
     * Starts the HLS stream only if the state is still 3; mediaPlayerType 1 tells stateChange to
     * close the proxies' preparing phase with the HLS duration.
     */
    PLMediaPlayer.OnPreparedListener onPrepare = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            if (state == 3) {
                plMediaPlayer.start();
                if (Constants.curEntity.getType().equals("2")) {
                    isRun = true;
                    handler.postDelayed(runnable, 1000);
                }
                stateChange(1, 1);
            }
        }
    };

    /**
     * Stops the ticker and restarts it 2500 ms later, so the UI does not show positions from
     * before the seek settled; then it commits the pending seek position.
     */
    PLMediaPlayer.OnSeekCompleteListener onSeekComplete = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

            //seek时停止更新时间
            isRun = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //恢复更新时间
                    isRun = true;
                    handler.post(runnable);
                }
            }, 2500);
            curSeekPos = tempSeekPos;
            if (XlPlayerService.livePlayProxy != null) {
                XlPlayerService.livePlayProxy.onStateChanged("seeking");
            }
            if (XlPlayerService.vodPlayProxy != null) {
                XlPlayerService.vodPlayProxy.onStateChanged("seeking");
            }
        }
    };

    PLMediaPlayer.OnCompletionListener OnCompletion = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // A live stream that ends while playing is restarted through PlayOrWait, which waits
            // for network if needed; a paused live stream is left alone.
            if (Constants.curEntity != null && Constants.curEntity.getType().equals("1")) {//网络直播播放结束后，循环播放

                if (XlPlayerService.this.state == 1) {//当播放暂停时需要点击两次播放才能开始，所以加一层判断，避免应产生的重复播放。
                    XlPlayerService.this.stateChange(3, 0);
                    XlPlayerService.this.PlayOrWait();
                }
            } else if (Constants.curEntity != null && Constants.curEntity.getType().equals("2")) {
                isRun = false;
                stateChange(0, 0);
            }

        }
    };
    PLMediaPlayer.OnErrorListener OnError = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e("IJKMEDIA", "PLMediaPlayer.OnErrorListener errorCode is: " + errorCode);

            // Codes -2 and -5 are reported as handled (true); any other code returns false to the
            // player.
            return errorCode == -2 || errorCode == -5;
        }
    };
    /**
     * Every second while isRun holds, reads the position and duration, converts milliseconds to
     * seconds (for example 95500 ms becomes 95), and forwards them unless the position exceeds the
     * total. Only the MediaPlayer path saves play_pos and play_total, which onPrepared later reads
     * to restore the position.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRun) {
                long curPos = 0;
                long total = 0;
                if (isHls(curPlayUrl)) {
                    curPos = hlsPlayer.getCurrentPosition() / 1000;
                    total = hlsPlayer.getDuration() / 1000;
                } else {
                    if (mediaPlayer != null) {
                        curPos = mediaPlayer.getCurrentPosition() / 1000;
                        total = mediaPlayer.getDuration() / 1000;
                        SPUtils.getInstance(getApplicationContext()).putInt("play_pos", (int) curPos);
                        SPUtils.getInstance(getApplicationContext()).putInt("play_total", (int) total);
                    }
                }
                if (change != null && curPos <= total) {
                    change.onPosChange((int) curPos, (int) total);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    //有网络时重新播放，否则稍后重试
    public void PlayOrWait() {
        // An empty network type counts as offline; message 1066 calls back here every second until
        // a network appears, then restarts without user-start proxy handling.
        if (NetWorkUtil.GetNetworkType(this).isEmpty()) {
            handler.sendEmptyMessageDelayed(1066, 1000);
        } else
            start(curPlayUrl, false);
    }

    //保存播放记录到本地
    private void saveToLocal() {
        final RecordBean bean = new RecordBean();
        bean.setDate(String.valueOf(new Date().getTime()));
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            bean.setName(Constants.curSong.getName());
            bean.setRecordId(Constants.curSong.getId());
            bean.setPlayUrl(Constants.curSong.getPlayUrl());
            if (StringUtils.isEmpty(Constants.curSong.getLogoUrl())) {
                bean.setPicUrl(Constants.curAlbum.getLogoUrl());
            } else {
                bean.setPicUrl(Constants.curSong.getLogoUrl());
            }
            bean.setDescribe(Constants.curAlbum.getColumnName());
            bean.setColumnId(Constants.curAlbum.getColumnId());
            bean.setColumnName(Constants.curAlbum.getColumnName());
            bean.setProviderCode(String.valueOf(Constants.curAlbum.getProviderCode()));
        } else if (Constants.curColumnId.equals("-2")) {//酷狗无专辑描述
            bean.setDescribe("");
            bean.setName(Constants.curSong.getName());
            bean.setRecordId(Constants.curSong.getId());
            bean.setColumnId("-2");
            bean.setColumnName(Constants.curSong.getArtist());
            bean.setProviderCode(Constants.curSong.getProviderName());
            bean.setPicUrl(Constants.curSong.getLogoUrl());
            bean.setPlayUrl(Constants.curSong.getPlayUrl());
        }
        if (bean.getName() == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecordDBHelper.getInstance(XlPlayerService.this).insert(bean);
            }
        }).start();
    }

    //判断是否为直播流
    public boolean isHls(String url) {
        // Depends only on the column being "-1" and the url being non-empty; the URL's format is
        // not inspected.
        return !(TextUtils.isEmpty(url)) && Constants.curColumnId.equals("-1");
    }

    //播放点播音乐
    private void playDemandMusic(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Column "-3" is reported through the live proxy, and the other non-"-1" columns through
        // the vod proxy.
        if(Constants.curColumnId.equals("-3")){
            initVideoTracker(2, true);
            if (livePlayProxy != null) {
                livePlayProxy.beginPreparing();
            }
        }else if(!Constants.curColumnId.equals("-1")){
            initVideoTracker(2, false);
            if (vodPlayProxy != null) {
                vodPlayProxy.beginPreparing();
            }
        }
        // stop and reset return the reused player to the idle state, which setDataSource requires
        // after an earlier track.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            stateChange(3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // A pause while preparing (state 2) leaves the player prepared but unstarted, as
                // onPrepare does for streams; mPlay then resumes it in place.
                boolean paused = state == 2;
                if (!paused) mediaPlayer.start();
                //此处取播放数据库就要判断是否重新播放。
                int playProgress = SPUtils.getInstance(getApplicationContext()).getInt("play_pos");
                if (Constants.isRestorePlayPos && playProgress > 0) {
                    XlPlayerService.this.mediaPlayer.seekTo(playProgress * 1000);
                    Constants.isRestorePlayPos = false;
                }
                if (!paused) {
                    isRun = true;
                    // mediaPlayerType 2 makes stateChange finish the proxies' preparing phase with
                    // this player's duration.
                    stateChange(1, 2);
                    handler.postDelayed(runnable, 1000);
                }

                if (!Constants.curColumnId.equals("-4")) {//播放广播不上报
                    //播放音乐时用户行为
                    UploadUserAction.UploadAction("", Constants.curSong.getId(), "19010", "2", "", "5");
                    //酷狗收听上报
                    if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                        if (String.valueOf(Constants.curAlbum.getProviderCode()).equals("19010")) {
                            UserBehaviourHttp.User_Album("2", Constants.curAlbum.getColumnId(), Constants.curAlbum.getColumnName());
                            UserBehaviourHttp.User_Single("2", Constants.curAlbum.getColumnId(), Constants.curAlbum.getColumnName(), Constants.curSong.getId(), Constants.curSong.getName());
                        }
                    } else {
                        UserBehaviourHttp.User_Single("2", "", "", Constants.curSong.getId(), Constants.curSong.getName());
                    }
                }

                // A missing or "00:00" duration is filled from the player, in whole seconds, and
                // sent to the server for this song id.
                if (StringUtils.isEmpty(Constants.curSong.getDuration()) || Constants.curSong.getDuration().equals("00:00")) {//播放时间
                    String duration = TimerUtils.intToTime(mediaPlayer.getDuration() / 1000);
                    String sid = Constants.curSong.getId();
                    new SongApi().uploadSongDuration(duration, sid);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // mNextSong reports whether another track was queued; only when none was does the
                // service stop and pin the UI position at the full duration.
                boolean isNext = MyPlayer.getInstance(XlPlayerService.this).mNextSong();
                if (!isNext) {
                    stateChange(0, 0);
                    if (change != null) {
                        isRun = false;
                        change.onPosChange(XlPlayerService.this.mediaPlayer.getDuration() / 1000, XlPlayerService.this.mediaPlayer.getDuration() / 1000);
                    }
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (XlPlayerService.livePlayProxy != null) {
                    XlPlayerService.livePlayProxy.onStateChanged("seeking");
                }
                if (XlPlayerService.vodPlayProxy != null) {
                    XlPlayerService.vodPlayProxy.onStateChanged("seeking");
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The failed player is released and nulled, so the next playDemandMusic creates a
                // fresh MediaPlayer.
                if (XlPlayerService.this.mediaPlayer != null) {
                    XlPlayerService.this.mediaPlayer.release();
                    XlPlayerService.this.mediaPlayer = null;
                }
                stateChange(0, 0);
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                switch (what) {
                    // Buffering start and end map to states 3 and 1, so stalls appear in the UI
                    // and the proxies as "buffering".
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        stateChange(3, 0);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        stateChange(1, 0);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker and pending messages end with the service, before the players are released.
        isRun = false;
        handler.removeCallbacksAndMessages(null);
        // Only the engine that matches the current column is stopped and released.
        if (isHls(curPlayUrl)) {
            if (hlsPlayer != null) {
                hlsPlayer.stop();
                hlsPlayer.release();
                hlsPlayer = null;
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public String getCurPlayUrl() {
        return curPlayUrl;
    }

    public int getState() {
        return state;
    }

    //播放歌曲变化
    public void callSongChange() {
        if (change != null) {
            change.onSongChange();
            handler.sendEmptyMessageDelayed(UPDATE_NOTICE_PLAY, 100);
        }
        if (handler.hasMessages(1698)) {
            handler.removeMessages(1698);
        }
        if (Constants.curColumnId.equals("-1") && Constants.curEntity != null) {
            if (Constants.curEntity.getType().equals("1") &&
                    !TextUtils.isEmpty(Constants.curEntity.getEndTime())) {//获取直播节目下一段播单
                Date d = new Date();
                String[] ss = Constants.curEntity.getEndTime().split(":");
                // Minutes since midnight; for example end "14:30" at 14:10 gives ept 870 and cpt
                // 850, so secs is 1200 and the fetch fires in 1,200,000 ms.
                int ept = Integer.parseInt(ss[0]) * 60 + Integer.parseInt(ss[1]);
                int cpt = d.getHours() * 60 + d.getMinutes();
                int secs = (ept - cpt) * 60;
                // An end time already past, including one after midnight such as "00:30" read at
                // 23:50, gives a negative value, which is raised to 60 seconds.
                if (secs < 60) secs = 60;//至少等待60秒再获取
                handler.sendEmptyMessageDelayed(1698, secs * 1000);
            }
            //用户行为栏目
            if (!TextUtils.isEmpty(Constants.curEntity.getId()) && !TextUtils.isEmpty(Constants.curEntity.getColumnId()) && !TextUtils.isEmpty(Constants.curEntity.getChannelId())) {
                UploadUserAction.UploadAction(Constants.curEntity.getChannelId(), Constants.curEntity.getId(), "19010", "14", "", "4");
                UserBehaviourHttp.User_Program("5", Constants.curEntity.getChannelId(), Constants.curEntity.getBroadcastName(), Constants.curEntity.getColumnId(), Constants.curEntity.getName());
            }
        }
        //判断是否保存到本地： 播放数据、非电台
        saveToLocal();
    }

    /**
     * Static play proxies shared with other classes; each one that is set receives every state
     * change, and every start by the user ends its session.
     */
    public static VodPlayProxy vodPlayProxy = null;
    public static LivePlayProxy livePlayProxy = null;

    //获取直播下一段播单
    private void getProgramList(String channel_id) {
        // Asks for today's schedule only; the user id is the account id when logged in, otherwise
        // the device MAC.
        String startdate = DateUtil.getYMD(new Date());
        String enddate = DateUtil.getYMD(new Date());
        String userId;
        if (Constants.userMode != null && Constants.isLogin) {
            userId = Constants.userMode.getId();
        } else {
            userId = Constants.MAC;
        }
        new RadioApi().getProgramList(XlPlayerService.this, Constants.MAC, channel_id, startdate, enddate, userId, new CallBack<ProgramListModel>(XlPlayerService.this) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                if (result == null || result.getCon() == null || result.getCon().isEmpty() || result.getCon().get(0) == null
                        || result.getCon().get(0).getProgamlist() == null) {
                    return;
                }
                // Tags each entry with the broadcast name up to the first type "1" programme,
                // which gets the broadcast play URL and becomes curEntity. Message 1068 then runs
                // callSongChange, which schedules the next refresh.
                for (int i = 0; i < result.getCon().get(0).getProgamlist().size(); i++) {
                    result.getCon().get(0).getProgamlist().get(i).setBroadcastName(result.getBroadcastName());
                    if (result.getCon().get(0).getProgamlist().get(i).getType().equals("1")) {
                        result.getCon().get(0).getProgamlist().get(i).setPlayUrl(result.getBroadcastPlayUrl());
                        Constants.curEntity = result.getCon().get(0).getProgamlist().get(i);
                        Util.saveZhiboToJson();
                        handler.sendEmptyMessage(1068);
                        break;
                    }
                }
            }
        });
    }

    private final int UPDATE_NOTICE_PLAY = 9999;

    /**
     * mediaPlayerType 0 is a plain state change, while 1 (HLS) or 2 (MediaPlayer) also marks
     * preparation complete and passes the duration in seconds to the vod proxy. State 0 ends both
     * proxy sessions.
     */
    public void stateChange(int state, int mediaPlayerType) {
        this.state = state;

        if (change != null) {
            change.onStateChange(state);
            handler.sendEmptyMessageDelayed(UPDATE_NOTICE_PLAY, 100);
        }

        if (livePlayProxy != null) {
            livePlayProxy.onStateChanged(getGSVideoState(state));
            if (state == 0) {
                livePlayProxy.endPlay(true);
            }
        }
        if (vodPlayProxy != null) {
            vodPlayProxy.onStateChanged(getGSVideoState(state));
            if (state == 0) {
                vodPlayProxy.endPlay(true);
            }
        }

        // 1 直播流播放器准备完成 2 点播播放器准备完成
        if ((mediaPlayerType == 1) || (mediaPlayerType == 2)) {
            if (livePlayProxy != null) {
                livePlayProxy.endPreparing(true, new LiveMetaInfo());
            }

            long videoDuration = 0;
            // For type 1 with no HLS player, the duration falls through to the MediaPlayer if one
            // exists, otherwise it stays 0.
            if ((mediaPlayerType == 1) && (this.hlsPlayer != null)) {
                videoDuration = this.hlsPlayer.getDuration();
            } else if (this.mediaPlayer != null) {
                videoDuration = this.mediaPlayer.getDuration();
            }

            if (vodPlayProxy != null) {
                VodMetaInfo vodMetaInfo = new VodMetaInfo();
                vodMetaInfo.videoDuration = (videoDuration / 1000L);
                vodPlayProxy.endPreparing(true, vodMetaInfo);
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to stopped, playing and paused; 3 and any other value give "buffering".
     */
    public String getGSVideoState(int curState) {
        String curStateString;
        if (curState == 0) {
            curStateString = "stopped";
        } else {
            if (curState == 1) {
                curStateString = "playing";
            } else {
                if (curState == 2) {
                    curStateString = "paused";
                } else {
                    if ((curState == 3)) {
                        curStateString = "buffering";
                    } else {
                        curStateString = "buffering";
                    }
                }

            }

        }
        return curStateString;

    }
    private void initVideoTracker(int mediaType, boolean isStartByUser) {
    }
    private void initNoticePlayReceiver() {
        // The receiver accepts only broadcasts whose action equals NoticeConstant.INTENT_ACTION.
        NoticePlayBroadcastReceiver noticePlayReceiver = new NoticePlayBroadcastReceiver();
        IntentFilter noticePlayFlter = new IntentFilter();
        noticePlayFlter.addAction(NoticeConstant.INTENT_ACTION);// 只有持有相同的action的接受者才能接收此广播
        registerReceiver(noticePlayReceiver, noticePlayFlter);
    }
    private void listenPhoneState(){
        TelephonyManager phonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers MyPhoneStateListener for call-state changes only.
        phonyManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }
}
