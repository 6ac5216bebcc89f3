/*
 * Runs the now-playing screen for the song held in Constants.curSong. The screen has a pager of
 * song pages over a blurred cover, a seek bar, transport buttons, and favourite, praise, download,
 * share and comment actions. onResume registers the activity as XlPlayerService's change listener,
 * so the service's onSongChange, onStateChange and onPosChange callbacks drive the UI.
 * onSongChange refills the pages and calls getSongInfo, whose response sets the favourite, praise
 * and download buttons. Song data lives in static Constants fields. The album's list is used only
 * when curAlbum's column id equals curColumnId. View tags "-1", "0" and "1" record button states
 * that the click handlers read back.
 */
package com.dravovel.xlyt.module.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.components.download.TaskChangeEvent;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.comment.WebCommentActivity;
import com.dravovel.xlyt.module.radio.ZoomOutPageTransformer;
import com.dravovel.xlyt.module.radio.ZoomViewPager;
import com.dravovel.xlyt.module.single.AlbumMoreActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.PlayUtil;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlaySongActivity extends CActivity implements View.OnClickListener, XlPlayerService.IChange {

    TextView play_song_name, play_song_anchor, play_song_duration, play_song_currenttime, play_song_parsecount, play_song_commentcount;
    ImageView play_song_play, play_song_favourite, play_song_download, play_song_parse;
    SeekBar play_song_seekbar;
    View play_song, play_song_container;
    ProgressBar play_song_download_progress;
    ZoomViewPager play_song_viewpager;
    PlaySongAdapter playSongAdapter;

    /**
     * Play URL of the song last drawn by onSongChange. onSongChange compares Constants.curSong's
     * URL with it to tell a new song from a repeated callback.
     */
    private String curSongUrl = "";
    /**
     * Detail record from the latest getSongInfo response, used by the download and more actions.
     * It stays null until the first response arrives.
     */
    private SongInfoBean.SongInfo curSongBean;
    /**
     * Set by loginInfo before the login screen opens. onResume clears it and refetches song info
     * once the user is logged in, so collect and praise flags match that user.
     */
    private boolean isToLogin = false;
    /**
     * Set in initScrollPager and onSongChange, from the album's provider code in album mode or
     * from the song's provider name otherwise. The API, favourite, praise and share calls all send
     * it.
     */
    private String providerCode = "";
    /**
     * Holds the album's column name in album mode, but the song's artist in single-song mode.
     */
    private String albumName = "";
    /**
     * Comma-joined anchor ids built by getSongInfo and passed to the share call.
     */
    private String anchorpersonId = "";

    /**
     * Pages shown by playSongAdapter. This list object is refilled in place and then
     * notifyDataSetChanged is called.
     */
    List<AlbumInfoBean.AlbumSongInfo> PspongList = new ArrayList<>();

    @Override
    protected void LoadFram() {
        super.LoadFram();
        setContentView(R.layout.activity_play_song);

        play_song = findViewById(R.id.play_song);
        play_song_favourite = (ImageView) findViewById(R.id.play_song_favourite);
        play_song_favourite.setOnClickListener(this);
        // "-1" means the state is not yet known. favouriteSong acts only on "0" or "1", so taps
        // before getSongInfo answers do nothing.
        play_song_favourite.setTag("-1");

        play_song_parse = (ImageView) findViewById(R.id.play_song_parse);
        // The praise tag starts at "-1". setParse treats any tag other than "0" as already
        // praised.
        play_song_parse.setTag("-1");
        play_song_parsecount = (TextView) findViewById(R.id.play_song_parsecount);
        play_song_commentcount = (TextView) findViewById(R.id.play_song_commentcount);

        play_song_download = (ImageView) findViewById(R.id.play_song_download);
        play_song_download.setOnClickListener(this);
        // onClick queues a download only when this tag is "0", which handleTaskChangeEvent sets.
        play_song_download.setTag("-1");
        play_song_download_progress = (ProgressBar) findViewById(R.id.play_song_download_progress);
        findViewById(R.id.play_song_back).setOnClickListener(this);
        findViewById(R.id.play_song_parselayout).setOnClickListener(this);
        findViewById(R.id.play_song_comment).setOnClickListener(this);
        findViewById(R.id.play_song_more).setOnClickListener(this);
        findViewById(R.id.play_song_previous).setOnClickListener(this);
        findViewById(R.id.play_song_next).setOnClickListener(this);
        findViewById(R.id.play_song_list).setOnClickListener(this);
        findViewById(R.id.play_song_share).setOnClickListener(this);

        play_song_container = findViewById(R.id.play_song_container);
        play_song_name = (TextView) findViewById(R.id.play_song_name);
        play_song_anchor = (TextView) findViewById(R.id.play_song_anchor);

        play_song_play = (ImageView) findViewById(R.id.play_song_play);
        play_song_play.setOnClickListener(this);

        play_song_seekbar = (SeekBar) findViewById(R.id.play_song_seekbar);
        play_song_seekbar.setOnSeekBarChangeListener(songSeekListener);

        play_song_currenttime = (TextView) findViewById(R.id.play_song_currenttime);
        play_song_duration = (TextView) findViewById(R.id.play_song_duration);

        // Must run after play_song_container is looked up above, since initScrollPager attaches a
        // touch listener to it.
        initScrollPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The second test always passes because curSongUrl starts non-null. With no current song
        // the screen closes.
        if (Constants.curSong != null && curSongUrl != null) {
            if (XlPlayerService.instance != null) {
                // Registering and then replaying the current state and song brings the UI up to
                // date with playback that changed while this screen was hidden.
                XlPlayerService.instance.setChange(this);
                onStateChange(XlPlayerService.instance.getState());
                onSongChange();
            }

            if (isToLogin && Constants.userMode != null && Constants.isLogin) {
                isToLogin = false;
                getSongInfo();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_song_back:
                finish();
                break;
            case R.id.play_song_more:
                // curSongBean is sent as-is, so it is null if getSongInfo has not answered yet.
                Intent morelSongIntent = new Intent(this, AlbumMoreActivity.class);
                morelSongIntent.putExtra("bFromAlbum", false);
                morelSongIntent.putExtra("providerCode", providerCode);
                morelSongIntent.putExtra("albumId", Constants.curColumnId);
                morelSongIntent.putExtra("albumName", albumName);
                morelSongIntent.putExtra("curSongBean", curSongBean);
                startActivity(morelSongIntent);
                break;
            case R.id.play_song_parselayout:
                // When not logged in, loginInfo sets isToLogin, so onResume refetches song info
                // after a successful login.
                if (Constants.isLogin && Constants.userMode != null) {
                    setParse();
                } else {
                    loginInfo();
                }
                break;
            case R.id.play_song_previous:
                MyPlayer.getInstance(this).mPreSong();
                break;
            case R.id.play_song_play:

                // Tag "1" is set by onStateChange for state 1, and a tap then pauses; before any
                // state the tag is unset. When the
                // service holds no URL there is nothing to resume, so curSong is loaded anew
                // through playSong with isRestorePlayPos set. Otherwise play() resumes.
                if ("1".equals(play_song_play.getTag())) {
                    MyPlayer.getInstance(this).mPause();
                } else if (XlPlayerService.instance != null && XlPlayerService.instance.getCurPlayUrl().isEmpty()) {
                    Constants.isRestorePlayPos = true;
                    MyPlayer.getInstance(this).playSong(Constants.curSong);
                } else {
                    MyPlayer.getInstance(this).play();
                }

                break;
            case R.id.play_song_next:
                MyPlayer.getInstance(this).mNextSong();
                break;
            case R.id.play_song_list:
                Intent songlistIntent = new Intent(this, SongListActivity.class);
                startActivity(songlistIntent);
                overridePendingTransition(R.anim.in_from_bottom, 0);

                break;
            case R.id.play_song_favourite:
                if (Constants.isLogin && Constants.userMode != null) {
                    favouriteSong();
                } else {
                    loginInfo();
                }
                break;
            case R.id.play_song_download:
                // Only tag "0" queues. Tag "-1" covers unknown, not downloadable, in progress and
                // completed.
                if (play_song_download.getTag().equals("0")) {
                    DownloadTask task = new DownloadTask();
                    task.setPicUrl(curSongBean.getLogoUrl());
                    task.setColumnId(curSongBean.getColumnId());
                    task.setColumnName(curSongBean.getColumnName());
                    task.setSongId(curSongBean.getId());
                    task.setName(curSongBean.getName());
                    task.setPlayUrl(curSongBean.getPlayUrl());
                    // The task is filled from curSongBean, the server detail, rather than from
                    // Constants.curSong.
                    DownloadService.mInstance.addToQueue(task);
                    // The new task is passed straight to handleTaskChangeEvent, so the button
                    // shows that task's state without waiting for an event.
                    handleTaskChangeEvent(task);
                }
                break;
            case R.id.play_song_share:
                onClickWXShare();
                break;
            case R.id.play_song_comment:
                Intent mIntent = new Intent(this, WebCommentActivity.class);
                mIntent.putExtra("correlateId", Constants.curSong.getId());
                // Type "3" and an empty timeStr are sent with the song's id, cover and name.
                mIntent.putExtra("type", "3");
                mIntent.putExtra("picUrl", Constants.curSong.getLogoUrl());
                mIntent.putExtra("songNameStr", Constants.curSong.getName());
                mIntent.putExtra("columnNameStr", albumName);
                mIntent.putExtra("timeStr", "");
                startActivity(mIntent);
                break;

            default:
                break;
        }
    }

    private void initScrollPager() {
        play_song_viewpager = (ZoomViewPager) findViewById(R.id.play_song_viewpager);
        // Forwarding the container's touches to the pager lets swipes anywhere in the container
        // change pages.
        play_song_container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return play_song_viewpager.dispatchTouchEvent(event);

            }
        });
        // Album mode fills the pages from the album and keeps three offscreen pages. Otherwise
        // only the current song gets a page. If neither applies, the list stays empty.
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            play_song_viewpager.setOffscreenPageLimit(3);
            providerCode = String.valueOf(Constants.curAlbum.getProviderCode());
            albumName = Constants.curAlbum.getColumnName();
            PspongList.addAll(Constants.curAlbum.getCon());
        } else if (Constants.curSong != null) {
            providerCode = Constants.curSong.getProviderName();
            albumName = Constants.curSong.getArtist();
            PspongList.add(Constants.curSong);
        }
        playSongAdapter = new PlaySongAdapter(this, PspongList);
        play_song_viewpager.setAdapter(playSongAdapter);
        play_song_viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
        play_song_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Debounce. Each selection cancels the pending 1039 message and schedules a new
                // one a second later. Example: swiping to pages 2, 3 and 4 within a second leaves
                // only arg1 = 4 to be played.
                if (mHandler.hasMessages(1039)) {
                    mHandler.removeMessages(1039);
                }
                Message msg = new Message();
                msg.what = 1039;
                msg.arg1 = position;
                mHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Handles the delayed page-selection message and also runs the delayed blur and fake-drag
     * tasks. Returning true marks every message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1039:
                    // Outside album mode a selected page starts nothing.
                    if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                        // Skips replay when the selected page already holds the current song. This
                        // happens when setViewPagerItem moves the pager to the playing song, since
                        // that move also fires onPageSelected.
                        if (!Constants.curSong.getId().equals(Constants.curAlbum.getCon().get(msg.arg1).getId())) {
                            Constants.curSong = Constants.curAlbum.getCon().get(msg.arg1);
                            // The new current song is saved before playback is requested.
                            Util.saveSongToJson();
                            MyPlayer.getInstance(PlaySongActivity.this).playSong(Constants.curSong);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private SeekBar.OnSeekBarChangeListener songSeekListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A seek happens only when the finger lifts, not on every progress tick. The progress
            // units are those of onPosChange, because it sets the bar's max to the service's
            // total.
            MyPlayer.getInstance(PlaySongActivity.this).mSeekTo(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    @Override
    public void onSongChange() {
        // Callbacks that arrive while isActive is false are dropped. onResume replays state and
        // song when the screen returns.
        if (!isActive) {
            return;
        }
        if (Constants.curSong == null || Constants.curSong.getPlayUrl() == null) {
            return;
        }
        boolean bSongnotChange = Constants.curSong.getPlayUrl().equals(curSongUrl);
        // For the same song, the pages are rebuilt only when the album's song count differs from
        // PspongList's size. Example: the album grows from 20 to 40 songs while the same track
        // plays; the 40 songs are copied in and the pager is re-centred on the playing one.
        if (bSongnotChange) {
            if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                if (!(PspongList.size() == Constants.curAlbum.getCon().size())) {
                    play_song_viewpager.setOffscreenPageLimit(3);
                    providerCode = String.valueOf(Constants.curAlbum.getProviderCode());
                    albumName = Constants.curAlbum.getColumnName();
                    PspongList.clear();
                    PspongList.addAll(Constants.curAlbum.getCon());
                    playSongAdapter.notifyDataSetChanged();
                    setViewPagerItem(true);
                }
            }
            return;
        }

        curSongUrl = Constants.curSong.getPlayUrl();
        play_song_name.setText(Constants.curSong.getName());

        // The cover is loaded at screen size into a throwaway ImageView only to obtain a bitmap.
        // That bitmap is blurred onto the play_song background.
        YPic.with(this).into(new ImageView(this)).resize(YPic.screenWidth, YPic.screenHeight).listener(new YPic.listener() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Blurring needs play_song's measured size. Before layout, the blur retries 800 ms
                // later through the two-argument overload.
                if (play_song.getMeasuredWidth() != 0 && play_song.getMeasuredHeight() != 0) {
                    PlayUtil.blur(PlaySongActivity.this, bitmap, play_song, 4f, 24f);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayUtil.blur(PlaySongActivity.this, bitmap, play_song);
                        }
                    }, 800);
                }
            }

            @Override
            public void onError() {
            }
        }).load(Constants.curSong.getLogoUrl());
        boolean bDataChange = false;
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            // A different first song id means another album's list is now current, so the pages
            // are replaced.
            if (!PspongList.get(0).getId().equals(Constants.curAlbum.getCon().get(0).getId())) {
                //加载电台歌曲列表
                PspongList.clear();
                PspongList.addAll(Constants.curAlbum.getCon());
                bDataChange = true;
            }
        } else if (Constants.curSong != null) {
            bDataChange = true;
        }
        if (bDataChange) {
            playSongAdapter.notifyDataSetChanged();
            setViewPagerItem(true);
        } else {
            setViewPagerItem(false);
        }
        // Each newly drawn song triggers a fresh fetch of its detail, flags and counts.
        getSongInfo();
    }

    @Override
    public void onStateChange(int state) {
        if (!isActive) {
            return;
        }
        // Only state 1 counts as playing. Its tag "1" makes the next play tap pause; every other
        // state shows the play icon with tag "0".
        if (state == 1) {
            play_song_play.setTag("1");
            play_song_play.setImageResource(R.drawable.play_song_pause);
        } else {
            play_song_play.setTag("0");
            play_song_play.setImageResource(R.drawable.play_song_play);
        }
    }

    @Override
    public void onPosChange(int position, int total) {
        if (!isActive) {
            return;
        }
        // The max and duration text change only when the total is positive and differs. Example:
        // total 0 keeps the old max while position still updates.
        if (total > 0 && play_song_seekbar.getMax() != total) {
            play_song_seekbar.setMax(total);
            play_song_duration.setText(TimerUtils.intToTime(total));
        }
        play_song_seekbar.setProgress(position);
        play_song_currenttime.setText(TimerUtils.intToTime(position));
    }

    /**
     * Works only in album mode. It finds the first album entry whose play URL matches the current
     * song's and moves the pager to that index if it is elsewhere.
     */
    public void setViewPagerItem(boolean bFadeDrag) {
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            for (int i = 0; i < Constants.curAlbum.getCon().size(); i++) {
                AlbumInfoBean.AlbumSongInfo con = Constants.curAlbum.getCon().get(i);
                if (con.getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    if (play_song_viewpager.getCurrentItem() != i) {
                        play_song_viewpager.setCurrentItem(i);
                    }
                    // With bFadeDrag set, a one-pixel fake drag runs 800 ms later. It drives the
                    // pager's scroll path, and with it the ZoomOutPageTransformer set in
                    // initScrollPager, over the refreshed pages.
                    if (bFadeDrag) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play_song_viewpager.beginFakeDrag();
                                play_song_viewpager.fakeDragBy(1);
                                play_song_viewpager.endFakeDrag();
                            }
                        }, 800);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Fetches detail for Constants.curSong using providerCode. The response sets the download,
     * favourite and praise buttons and the counts. Some fields are then copied back into
     * Constants.curSong.
     */
    private void getSongInfo() {
        SongApi songApi = new SongApi();
        songApi.getSongInfo(this, Constants.curSong.getId(), providerCode, new CallBack<SongInfoBean>(this) {
            @Override
            public void onResultOk(SongInfoBean result) {
                super.onResultOk(result);
                SongInfoBean.SongInfo songInfo = result.getSongInfo();
                if (songInfo != null) {
                    curSongBean = songInfo;

                    // Only songs with ifDownload 1 ask the download service for an existing task.
                    // Other songs get the clear_search icon and tag "-1", so a tap queues nothing.
                    if ((songInfo.getIfDownload() == 1 && DownloadService.mInstance != null)) {
                        // getTask may return null. handleTaskChangeEvent then shows the download
                        // icon with tag "0", so the song can be queued.
                        handleTaskChangeEvent(DownloadService.mInstance.getTask(Constants.curSong.getId()));
                    } else {
                        play_song_download.setImageResource(R.drawable.clear_search);
                        play_song_download.setTag("-1");
                    }
                    // Only isCollect 1 shows favourited with tag "1". Any other value gives tag
                    // "0", which favouriteSong turns into an add request.
                    if (songInfo.getIsCollect() == 1) {
                        play_song_favourite.setImageResource(R.drawable.play_song_favourite);
                        play_song_favourite.setTag("1");
                    } else {
                        play_song_favourite.setImageResource(R.drawable.play_song_unfavourite);
                        play_song_favourite.setTag("0");
                    }
                    if (songInfo.getIsPraise() == 1) {
                        play_song_parse.setImageResource(R.drawable.play_song_parse);
                        play_song_parse.setTag("1");
                    } else {
                        play_song_parse.setImageResource(R.drawable.play_song_unparse);
                        play_song_parse.setTag("0");
                    }
                    play_song_parsecount.setText(String.valueOf(songInfo.getPraiseCount()));
                    play_song_commentcount.setText(String.valueOf(songInfo.getReplyNum()));

                    //拼接主播name和各个主播的Id
                    if (songInfo.getAnchorpersonList() != null && songInfo.getAnchorpersonList().size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        StringBuffer sbids = new StringBuffer();
                        for (int i = 0; i < songInfo.getAnchorpersonList().size(); i++) {
                            if (songInfo.getAnchorpersonList().get(i) != null) {
                                sb.append(songInfo.getAnchorpersonList().get(i).getAnchorpersonName()).append(",");
                                sbids.append(songInfo.getAnchorpersonList().get(i).getAnchorpersonId()).append(",");
                            }
                        }
                        anchorpersonId = sbids.toString().substring(0, sbids.length() - 1);
                        play_song_anchor.setText(sb.toString().substring(0, sb.length() - 1));
                    }
                    // Copying these values into the shared song lets other screens that read
                    // Constants.curSong see the fetched counts and download flag.
                    Constants.curSong.setReplyNum(songInfo.getReplyNum());
                    Constants.curSong.setListenNum(songInfo.getListenNum());
                    Constants.curSong.setDuration(songInfo.getDuration());
                    Constants.curSong.setIfDownload(songInfo.getIfDownload());

                }
            }

            @Override
            public void onNull() {
                super.onNull();
            }
        });
    }

    /**
     * 收藏单曲
     */
    public void favouriteSong() {
        // The UI changes only in the success callbacks. The behaviour report below is sent right
        // away, whatever the request's outcome. Tag "-1" skips both branches.
        if (play_song_favourite.getTag().equals("0")) {
            doTracker(TrackerPath.WHERE, 0);
            String album_name = "";
            // Outside album mode the album name is sent empty.
            if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                album_name = Constants.curAlbum.getColumnName();
            }
            FavouriteApi favouriteApi = new FavouriteApi();
            favouriteApi.favouriteSong(this, providerCode, "", Constants.curColumnId, album_name, Constants.curSong.getId(), Constants.curSong.getName(), Constants.curSong.getPlayUrl(), Constants.curSong.getLogoUrl(), new CallBack<BaseBean>(this) {
                @Override
                public void onResultOk(BaseBean result) {
                    super.onResultOk(result);
                    play_song_favourite.setImageResource(R.drawable.play_song_favourite);
                    play_song_favourite.setTag("1");
                    YToast.shortToast(PlaySongActivity.this, "收藏成功");
                }

                @Override
                public void onResultError(BaseBean result) {
                    super.onResultError(result);
                    YToast.shortToast(PlaySongActivity.this, result.getDes());
                }
            });

            if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                // Action "3" is reported for adding. The album id and name are included only in
                // album mode.
                UserBehaviourHttp.User_Single("3", Constants.curAlbum.getColumnId(), Constants.curAlbum.getColumnName(), Constants.curSong.getId(), Constants.curSong.getName());
            } else {
                UserBehaviourHttp.User_Single("3", "", "", Constants.curSong.getId(), Constants.curSong.getName());
            }

        } else if (play_song_favourite.getTag().equals("1")) {
            FavouriteApi favouriteApi = new FavouriteApi();
            favouriteApi.cancelFavouriteSong(this, providerCode, Constants.curSong.getId(), new CallBack<BaseBean>(this) {
                @Override
                public void onResultOk(BaseBean result) {
                    super.onResultOk(result);
                    play_song_favourite.setImageResource(R.drawable.play_song_unfavourite);
                    play_song_favourite.setTag("0");
                    YToast.shortToast(PlaySongActivity.this, "取消收藏成功");
                }

                @Override
                public void onResultError(BaseBean result) {
                    super.onResultError(result);
                    YToast.shortToast(PlaySongActivity.this, result.getDes());
                }
            });

            if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
                // Action "4" is reported for cancelling, with the same album-mode rule as adding.
                UserBehaviourHttp.User_Single("4", Constants.curAlbum.getColumnId(), Constants.curAlbum.getColumnName(), Constants.curSong.getId(), Constants.curSong.getName());
            } else {
                UserBehaviourHttp.User_Single("4", "", "", Constants.curSong.getId(), Constants.curSong.getName());
            }
        }

    }

    /**
     * 点赞
     */
    public void setParse() {
        // One request serves both praise and unpraise. On rt 1 the tag and icon flip. Otherwise a
        // failure toast is chosen by the current tag. Either way the count is taken from the
        // result's sum.
        CommentApi mCommentApi = new CommentApi();
        mCommentApi.sendPraise(this, Constants.curSong.getId(), "4", providerCode,
                new CallBack<PraiseBean>(PlaySongActivity.this) {
                    @Override
                    public void onResultOk(PraiseBean result) {
                        if (result.getRt() == 1) {
                            if (play_song_parse.getTag().equals("0")) {
                                play_song_parse.setImageResource(R.drawable.play_song_parse);
                                play_song_parse.setTag("1");
                            } else {
                                play_song_parse.setImageResource(R.drawable.play_song_unparse);
                                play_song_parse.setTag("0");
                            }

                        } else {
                            if (play_song_parse.getTag().equals("0")) {
                                YToast.shortToast(PlaySongActivity.this, "点赞失败");
                            } else {
                                YToast.shortToast(PlaySongActivity.this, "取消点赞失败");
                            }
                        }
                        play_song_parsecount.setText(String.valueOf(result.getSum()));
                        super.onResultOk(result);
                    }
                });
    }

    /**
     * Download events for songs other than the current one are ignored, so only this song's button
     * changes.
     */
    @Subscribe
    public void onEvent(TaskChangeEvent changeEvent) {
        if (changeEvent.getTask() != null && Constants.curSong.getId().equals(changeEvent.getTask().getSongId())) {
            handleTaskChangeEvent(changeEvent.getTask());
        }
    }

    private void handleTaskChangeEvent(DownloadTask task) {
        // states 1-3: download in progress, 4: completed
        if (task != null && (task.getState() == 1 || task.getState() == 2 || task.getState() == 3)) {
            play_song_download_progress.setVisibility(View.VISIBLE);
            play_song_download.setVisibility(View.GONE);
            play_song_download.setTag("-1");
        } else if (task != null && task.getState() == 4) {
            play_song_download_progress.setVisibility(View.GONE);
            play_song_download.setVisibility(View.VISIBLE);
            play_song_download.setTag("-1");
            play_song_download.setImageResource(R.drawable.ic_download_load_complete_white);
        } else {
            play_song_download_progress.setVisibility(View.GONE);
            play_song_download.setVisibility(View.VISIBLE);
            play_song_download.setTag("0");
            play_song_download.setImageResource(R.drawable.ic_download_white);
        }


    }
    //APP未登录跳入登录页面
    private void loginInfo() {
        // The flag must be set before the login screen starts, because onResume reads it on
        // return.
        isToLogin = true;
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    private synchronized void onClickWXShare() {

        // The column id is sent empty unless album mode applies.
        String albumId = "";
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            albumId = Constants.curAlbum.getColumnId();
        }
        StringBuilder sb = new StringBuilder();
        // Query values are appended unencoded in a fixed order. Example outside album mode:
        // ".../single?correlateId=<song
        // id>&columnId=&providerCode=<code>&version=2.8.5&appCode=19010".
        sb.append(HttpClentLinkNet.UMENG_SHARE_IP + "/single")
                .append("?").append("correlateId=").append(Constants.curSong.getId())
                .append("&").append("columnId=").append(albumId)
                .append("&").append("providerCode=").append(providerCode)
                .append("&").append("version=").append("2.8.5")
                .append("&").append("appCode=").append("19010");

        if (Constants.curColumnId.equals("-3")) { //传了播放连接后  分享播放电台页面
            sb.append("&").append("singlePlayUrl=").append(Constants.curSong.getPlayUrl());
            sb.append("&").append("singlePic=").append(Constants.curSong.getLogoUrl());
        }

        String curUrl = sb.toString();
        PlayWxShareUtil.getInstance(this).share(curUrl,
                Constants.curSong.getLogoUrl(),
                Constants.curSong.getName(),
                albumName,
                anchorpersonId,
                Constants.curSong.getId(),
                4);
    }
    /**
     * Logs an app-tracker event for the current song. where selects which of three TrackerPath
     * sources is reported, and type 0 or 1 picks between two action labels. Any other where or
     * type logs nothing.
     */
    private void doTracker(int where, int type) {
        switch (where) {
            case TrackerPath.CHOICENESS: //推荐
                if (type == 0) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "推荐", "-", albumName, TrackerPath.POSITION_NAME, "收藏");
                } else if (type == 1) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "推荐", "-", albumName, TrackerPath.POSITION_NAME, "评论");
                }
                break;
            case TrackerPath.RADIO: //电台
                if (type == 0) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "电台", "-", albumName, "-", "收藏");
                } else if (type == 1) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "电台", "-", albumName, "-", "评论");
                }
                break;
            case TrackerPath.CLASSIFY://分类
                if (type == 0) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "分类", TrackerPath.CLASSIFY_LEVEL_NAME, albumName, "-", "收藏");
                } else if (type == 1) {
                    UploadUserAction.appTracker(this, Constants.curSong.getName(), "分类", TrackerPath.CLASSIFY_LEVEL_NAME, albumName, "-", "评论");
                }
                break;
            default:
                break;
        }
    }

}
