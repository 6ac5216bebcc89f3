/*
 * Hosts the video player and its on-screen controller for one stream, which is either live or an
 * on-demand replay. getInstance packs the url and the live and broadcasting flags into arguments.
 * onCreateView binds the views, initData reads those arguments and the bean from the host
 * activity, and initView wires the controller. Unless a live stream has not started yet, initView
 * also sets up the player and its listeners. Player callbacks drive the reload panel and the cover
 * image, and report playing, paused, buffering, seeking or stopped to whichever tracking proxy was
 * assigned. UI changes are announced by posting the shared VideoEvent on EventBus with a numeric
 * code.
 */
package com.dravovel.xlyt.module.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.useraction.LivePlayProxy;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.VodPlayProxy;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频播放页面，并且播放器也在这边
 */

public class VideoFragment extends CFragment implements View.OnClickListener {

    /**
     * The stream address from the arguments; start, the automatic error retry and the reload
     * button all load it into the player again.
     */
    private String url;

    @Bind(R.id.videoview)
    PLVideoView videoview;
    @Bind(R.id.loadingView)
    LinearLayout loadingView;
    @Bind(R.id.media_controller)
    MediaControl mediaController;
    @Bind(R.id.control_area_view)
    View controlAreaView;
    @Bind(R.id.cover_img)
    ImageView coverImg;
    @Bind(R.id.not_start_txt)
    TextView notStartTxt;
    @Bind(R.id.reload_txt)
    TextView reloadTxt;
    @Bind(R.id.reload_layout)
    LinearLayout reloadLayout;
    /**
     * The cast in onAttach means this fragment can only be attached to a VideoPlayActivity.
     */
    private VideoPlayActivity activity;
    /**
     * A single VideoEvent is reused for every post, and each post first overwrites its code.
     */
    private VideoEvent event = new VideoEvent();
    private boolean isLive;
    /**
     * The playback position saved on certain errors and in stop; after the stream is reloaded,
     * non-live video seeks back to it.
     */
    private long progress;
    /**
     * stop sets this to true only when it stopped active or loading playback; restart reads it.
     */
    private boolean needsRestart = false;
    private boolean isBroadcasting = false;

    public VodPlayProxy vodPlayProxy = null;
    public LivePlayProxy livePlayProxy = null;
    /**
     * This is true only while pauseByReply holds the pause, so resumePlay never restarts a video
     * the user paused.
     */
    private boolean bPauseByReply = false;

    /**
     * The time of the last showReload decision, starting at construction; it throttles automatic
     * retries.
     */
    private long currentTime = System.currentTimeMillis();

    private View view;
    private VideoListBean.VideosBean videosBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView touches them. initData must run before initView
        // because initView reads url and the flags. Android calls onAttach before this method, so
        // activity is already set for initData.
        view = inflater.inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    /**
     * These argument keys must match the ones initData reads back.
     */
    public static final VideoFragment getInstance(String url, boolean isLive, boolean isBroadcasting) {
        VideoFragment f = new VideoFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("url", url);
        bundle.putBoolean("isLive", isLive);
        bundle.putBoolean("isBroadcasting", isBroadcasting);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VideoPlayActivity) activity;
        // The registration made here is undone in onDestroyView.
        EventBus.getDefault().register(this);
    }


    private void initData() {
        url = getArguments().getString("url");
        isLive = getArguments().getBoolean("isLive");
        isBroadcasting = getArguments().getBoolean("isBroadcasting");
        // The bean comes from the host activity, and initVideoView builds the tracker info from
        // it.
        videosBean = activity.setBean();
    }

    private void initView() {
        initMediaController(isLive);
        // A live stream that is not broadcasting yet gets an empty path, a paused player and no
        // loading indicator, and code 202 is posted as when the controller is shown. Every other
        // case gets full player setup.
        if (isLive && !isBroadcasting) {
            videoview.setVideoPath("");
            videoview.pause();
            loadingView.setVisibility(View.GONE);
            event.setEvent(202);
            EventBus.getDefault().post(event);
        } else {
            initVideoView(isLive, url);
        }

        if (isLive && isBroadcasting) {
            mediaController.setLiveStateLable("正在直播");
        }

        // The cover is loaded in every case and handed to the player as its cover view.
        YPic.with(activity)
                .into(coverImg)
                .load(activity.getCoverUrl());
        videoview.setCoverView(coverImg);
    }

    public void showNotStart(String indate) {
        // When the stream is not broadcasting and indate is empty, the label keeps whatever
        // visibility it already had.
        if (isBroadcasting) {
            notStartTxt.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(indate)) {
                notStartTxt.setVisibility(View.VISIBLE);
                notStartTxt.setText("────本次直播将于" + DateUtil.getHourMinute(indate) + "开始────");
            }
        }
    }


    /**
     * The parameters isLive and url shadow the fields, so the listeners below keep the values
     * passed here even if onEvent later changes the isLive field. showReload's button and start
     * read the fields instead.
     */
    private void initVideoView(final boolean isLive, final String url) {
        // Any earlier tracking session is ended before new tracker info is built, and preparing is
        // reported only after that.
        if (vodPlayProxy != null) {
            vodPlayProxy.endPlay(true);
        }
        if (livePlayProxy != null) {
            livePlayProxy.endPlay(true);
        }
        initVideoTracker(initVideoInfo(videosBean), isLive);
        //调用相应callback的开始处理函数
        if (vodPlayProxy != null) {
            vodPlayProxy.beginPreparing();
        }
        if (livePlayProxy != null) {
            livePlayProxy.beginPreparing();
        }
        controlAreaView.setOnClickListener(this);
        videoview.setVideoPath(url);
        videoview.setDisplayAspectRatio(1);
        videoview.setBufferingIndicator(loadingView);
        videoview.setScreenOnWhilePlaying(true);
        videoview.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                // Live options set start-on-prepared to 0, so playback is started here explicitly.
                // The null check covers a callback that arrives after unbind.
                if (videoview != null) {
                    videoview.start();
                    reloadLayout.setVisibility(View.GONE);
                }
                if (vodPlayProxy != null) {
                    VodMetaInfo meta = new VodMetaInfo();
                    // Integer division truncates the duration, so 95500 becomes 95.
                    meta.videoDuration = mp.getDuration() / 1000;
                    vodPlayProxy.endPreparing(true, meta);
                    vodPlayProxy.onStateChanged("playing");
                }
                if (livePlayProxy != null) {
                    LiveMetaInfo meta = new LiveMetaInfo();
                    livePlayProxy.endPreparing(true, meta);
                    livePlayProxy.onStateChanged("playing");
                }
            }
        });


        videoview.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final PLMediaPlayer mp, int errorCode) {
                YLog.e("errorcode" + "========" + errorCode);
                // For -2002 and -104 the position is saved and showReload decides what happens.
                // Within 10 seconds of its last decision it hides the panel, and the stream is
                // reloaded here, seeking back for non-live. Otherwise the panel is shown and the
                // reload waits for the user. -5 and -110 always show the panel with a network
                // toast. Every error reports buffering.
                if (errorCode == -2002 || errorCode == -104) {
                    progress = mp.getCurrentPosition();
                    if (videoview != null) {
                        if (!showReload(false)) {
                            videoview.setVideoPath(url);
                            if (isBroadcasting) {
                                videoview.start();
                            }
                            if (!isLive) {
                                Log.i("ijk", "progress=" + progress);
                                videoview.seekTo(progress);
                            }
                        }

                    }
                } else if (errorCode == -5 || errorCode == -110) {
                    showReload(true);
                    YToast.shortToast(activity, "请检查网络状态！");
                }
                if (vodPlayProxy != null) {
                    vodPlayProxy.onStateChanged("buffering");
                }
                if (livePlayProxy != null) {
                    livePlayProxy.onStateChanged("buffering");
                }
                return true;
            }
        });

        videoview.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                if (vodPlayProxy != null) {
                    vodPlayProxy.endPlay(true);
                    vodPlayProxy.onStateChanged("stopped");
                }
                if (livePlayProxy != null) {
                    livePlayProxy.endPlay(true);
                    livePlayProxy.onStateChanged("stopped");
                }
                // Only replays show the cover when playback ends. A live stream that ends with no
                // network shows the reload panel instead.
                if (!isLive) {
                    coverImg.setVisibility(View.VISIBLE);
                }
                //无网络
                if (!NetWorkUtil.hasNet(activity) && isLive) {
                    showReload(true);
                }
            }
        });

        videoview.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                // A seek hides the cover that completion may have shown, and also hides the reload
                // panel.
                coverImg.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                if (vodPlayProxy != null) {
                    vodPlayProxy.onStateChanged("seeking");
                }
                if (livePlayProxy != null) {
                    livePlayProxy.onStateChanged("seeking");
                }
            }
        });

        AVOptions options = new AVOptions();
        // Only live streams get these options; on-demand video uses a default AVOptions.
        if (isLive) {
            options.setInteger("live-streaming", 1);
            options.setInteger("delay-optimization", 1);
            options.setInteger("start-on-prepared", 0);
        }
        videoview.setAVOptions(options);

    }

    private boolean showReload(boolean flag) {
        // Example: currentTime is set at t=0. An unforced call at 4s sees 4000 ≤ 10000, hides the
        // panel, resets the time and returns false, so the caller retries by itself. An unforced
        // call at 20s sees 16000 > 10000, shows the panel and returns true. A forced call always
        // shows the panel. Both branches reset the time, so errors that keep arriving close
        // together keep retrying automatically.
        if (System.currentTimeMillis() - currentTime > 10 * 1000 || flag) {
            currentTime = System.currentTimeMillis();
            reloadLayout.setVisibility(View.VISIBLE);
            // The button repeats the automatic retry steps, but it reads the fields isLive and
            // progress at click time.
            reloadTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoview != null) {
                        videoview.setVideoPath(url);
                        if (isBroadcasting) {
                            videoview.start();
                        }
                        if (!isLive) {
                            Log.i("ijk", "progress=" + progress);
                            videoview.seekTo(progress);
                        }
                    }
                }
            });
            return true;

        } else {
            currentTime = System.currentTimeMillis();
            reloadLayout.setVisibility(View.GONE);
            return false;
        }


    }


    private void initMediaController(boolean isLive) {
        mediaController.setScreenListener(new MediaControl.ScreenListener() {
            @Override
            public void onFullScreenChanged() {
                // The toggle goes by the orientation the activity requested, not by the device's
                // rotation: landscape goes to portrait, and anything else goes to landscape.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    toNormalScreen();

                } else {
                    toFullScreen();
                }
            }
        });
        mediaController.setOnShownHideListener(new MediaControl.OnShownHideListener() {
            @Override
            public void onShown() {
                // These use the same codes as onClick: 202 when the controller appears and 201
                // when it hides.
                event.setEvent(202);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onHidden() {
                event.setEvent(201);
                EventBus.getDefault().post(event);
            }
        });
        mediaController.setHideListener(new MediaControl.HideListener() {
            @Override
            public void onhide() {

            }
        });
        if (isLive) {
            // Live streams get the progress control disabled and the LIVE type; everything else
            // gets REPLAY.
            mediaController.setDisableProgress(true);
            mediaController.setType(MediaControl.PlayType.LIVE);
        } else {
            mediaController.setType(MediaControl.PlayType.REPLAY);
        }
        mediaController.setListener(new MediaControl.PlayListener() {
            @Override
            public void onResume() {
                if (vodPlayProxy != null) {
                    vodPlayProxy.onStateChanged("playing");
                }
                if (livePlayProxy != null) {
                    livePlayProxy.onStateChanged("playing");
                }
            }

            @Override
            public void onPause() {
                if (vodPlayProxy != null) {
                    vodPlayProxy.onStateChanged("paused");
                }
                if (livePlayProxy != null) {
                    livePlayProxy.onStateChanged("paused");
                }
            }
        });

        videoview.setMediaController(mediaController);
    }

    public void toFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Going fullscreen posts 102; toNormalScreen posts 101.
        event.setEvent(102);
        EventBus.getDefault().post(event);

    }

    public void toNormalScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        event.setEvent(101);
        EventBus.getDefault().post(event);

    }


    @Override
    public void onClick(View v) {
        // A tap on the control area toggles the controller and posts the code that matches its new
        // state.
        if (v == controlAreaView) {
            if (mediaController.isShowing()) {
                mediaController.hide();
                event.setEvent(201);
                EventBus.getDefault().post(event);
            } else {
                mediaController.show();
                event.setEvent(202);
                EventBus.getDefault().post(event);
            }
        }
    }


    public void stop() {
        if (videoview != null) {
            // Playback counts as active while playing or while the loading indicator is visible.
            // Active playback is fully stopped and its position saved for restart. Otherwise the
            // player is only paused, and restart will then do nothing.
            if (videoview.isPlaying() || loadingView.getVisibility() == View.VISIBLE) {
                needsRestart = true;
                progress = videoview.getCurrentPosition();
                videoview.stopPlayback();
            } else {
                needsRestart = false;
                videoview.pause();
            }
        }
    }

    public void setNeedsRestart(boolean flag) {
        needsRestart = flag;
    }

    public void restart() {
        // This does nothing unless stop left needsRestart true or setNeedsRestart set it.
        if (videoview != null && needsRestart) {
            start();
        }


    }

    public void start() {
        // This reloads the stream from url instead of resuming, so non-live video seeks back to
        // the saved progress, and live video starts from the current stream. There is no null
        // check here, so it requires bound views.
        videoview.setVideoPath(url);
        videoview.start();

        if (!isLive) {
            videoview.seekTo(progress);
        }
    }

    public void pause() {
        if (videoview != null) {
            videoview.pause();
        }
    }

    public void pauseByReply() {
        // It pauses only when the video is actually playing, so the flag is set only when this
        // method did the pausing.
        if (videoview != null && videoview.isPlaying()) {
            videoview.pause();
            bPauseByReply = true;
        }
    }

    public void resumePlay() {
        if (videoview != null && bPauseByReply) {
            videoview.start();
            bPauseByReply = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is stopped before unbind, which nulls videoview.
        if (videoview != null) {
            videoview.stopPlayback();
        }
        // unbind nulls every bound field, and unregister pairs with the registration made in
        // onAttach.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Any tracking session is closed as stopped when the view goes away.
        if (vodPlayProxy != null) {
            vodPlayProxy.endPlay(true);
            vodPlayProxy.onStateChanged("stopped");
        }
        if (livePlayProxy != null) {
            livePlayProxy.endPlay(true);
            livePlayProxy.onStateChanged("stopped");
        }
    }

    private void initVideoTracker(VideoInfo info, boolean isLive) {
    }

    /**
     * The bean's fields are read directly, so bean must not be null.
     */
    private VideoInfo initVideoInfo(VideoListBean.VideosBean bean) {//初始化视频信息
        //视频ID，视频对象的唯一标识，字符串类型，非空字段，必填项
        VideoInfo videoInfo = new VideoInfo("123456");
        // The bean's id, turned into a string, replaces the ID given to the constructor.
        videoInfo.VideoID = bean.getId() + "";
        //视频名称，字符串类型，非空字段，必填项
        videoInfo.VideoName = bean.getVideoTitle();
        //视频URL，字符串类型，非空字段，必填项
        videoInfo.VideoUrl = bean.getVideoUrl();
        //电视频道，字符串类型，直播时必填，如果是点播，请传"-"
        videoInfo.VideoTVChannel = "-";
        //视频原始名称，字符串类型，非空字段，必填项
        videoInfo.VideoOriginalName = "-";
        //视频CDN，字符串类型，非空字段，必填项
        videoInfo.Cdn = "ali";
        //视频所属的网站频道，非空字段，必填项
        videoInfo.VideoWebChannel = TrackerPath.videoWebChannel.replace("null", "-");
        //APP名称，非空字段，必填项
        videoInfo.extendProperty1 = "蓝天云听APP" + "_" + "Android";
        //APP迭代信息，输入格式为APP版本，例如：1.0.0，非空字段，必填项
        videoInfo.extendProperty2 = "蓝天云听APP_Android" + "_" + CntCenteApp.getAppVersionName();
        //网络接入方式，例如：cmwap或wifi，非空字段，必填项
        String type = DeviceUtil.getNetworkType(CntCenteApp.getInstance());
        videoInfo.extendProperty3 = type;
        //设备制造商
        VideoTracker.setMfrs(DeviceUtil.getPhoneModel());
        //设备类型
        VideoTracker.setDevice("Android");
        //ROM的CPU版本号。例如：SDK_2.1.1.X
        VideoTracker.setChip("Android_" + DeviceUtil.getBuildVersion());
        return videoInfo;
    }

    @Subscribe
    public void onEvent(VideoRefreshEvent event) {
        // Only type 3 events are handled, and a bean of type 0 counts as live. Only the fields
        // change: start and the reload button see the new values, while listeners already set keep
        // the flag they captured.
        if (event.getType() == 3) {
            VideoListBean.VideosBean bean = event.getBean();
            isLive = bean.getType() == 0;
            videosBean = bean;
        }
    }
}
