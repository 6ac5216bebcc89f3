/*
 * Shows the program held in Constants.curEntity: a header with artwork, hosts, flower count,
 * reward list and play controls, a paged comment list with a reply box, and a topic fragment.
 * Playback UI follows XlPlayerService through the IChange callbacks (onSongChange, onStateChange,
 * onPosChange), while commands go to MyPlayer. A separate MediaPlayer plays voice-comment clips,
 * and its completion can resume the main player. Comment paging uses the fId cursor, curId
 * prevents reloading the same program, and the reply fields set by the comment EventBus events are
 * read later by publishToServer.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.flower.FlowerApi;
import com.dravovel.xlyt.Api.flower.FlowerBean;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.ReqGiftBean;
import com.dravovel.xlyt.Api.gift.RewardSwitchBean;
import com.dravovel.xlyt.Api.gift.RewardTotalBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.gift.GiftFragment;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.PlayerConstant;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.comment.CommentAdapter;
import com.dravovel.xlyt.module.play.programorder.MPlayMainActivitys;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.view.AtMostListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:playActivity
 */
public class PlayActivity extends CActivity implements View.OnClickListener, XlPlayerService.IChange, GiftFragment.OnGiftSendListener {

    /**
     * Comment content type passed to sendComment; "6" marks a private comment and "" or the tapped
     * comment's own type means a normal one.
     */
    private String contentType;
    private Context context;
    private ListView listView;
    private TextView tvHostProgram;
    private RelativeLayout rlFlower;
    private ImageView guideImg;
    private RelativeLayout guideLayout;
    private LinearLayout llPlay;
    private ImageView ivPlayBackground;
    private TextView tvTotalTime;
    private TextView tvCurrentTime;
    private SeekBar songSeekBar;
    private TextView play_comment_count;//互动评论 显示条数
    private CommentAdapter commentAdapter;
    private ImageView ivHostHead;
    private TextView tvHostName;
    private TextView tvFlowerNum;
    private ImageView ivPlayPause;
    private RelativeLayout rlSeek;
    private ImageView ivOrders;

    boolean isOpened = false;    //软键盘是否显示
    private PtrClassicFrameLayout ptrFrameLayout;
    private EditText editText;
    private AtMostListView rewardListView;     //打赏列表
    private RewardInfoAdapter rewardInfoAdapter;
    private View viewInput;
    private CountDownTimer timer;
    private RelativeLayout timeLeftLayout;
    private TextView timeLeftTxt;
    /**
     * Milliseconds until a scheduled program starts; it keeps this value or its previous one when
     * the entity has no start time.
     */
    private long timeLeft = -1;
    private TextView tvSend;
    private View viewLeft;
    private ImageView ivReward;
    /**
     * Id of the program whose comments and topic are loaded; onSongChange compares it with
     * Constants.curEntity to decide whether to reload.
     */
    private String curId = "";
    private List<RewardTotalBean.AnchorAccountListBean> rewardList = new ArrayList<>();
    private int flowerNum;
    private Animation loadingAnimation;
    private ImageView ivPrivateSwitch; //私信开关
    private List<CommentBean.ConBean> dataList = new ArrayList<>();
    /**
     * Paging cursor for getCommentList: 0 requests the first page and clears the list, and after
     * each response it holds the server's getCurcount for the next page.
     */
    private int fId = 0;
    /**
     * Total comment count parsed from the list response's des field and decreased locally when a
     * comment is deleted.
     */
    private int commentCount;//评论总数
    /**
     * Id of the first anchor in the program's anchor list, used for the host detail page, reward
     * queries and ReplyActivity.
     */
    private String anchorId;
    private GiftFragment giftFragment;

    /**
     * 回复， 第一层级评论参数
     */
    private String replyCommentId;
    private String replyUserId;
    private String replyUserName;
    /**
     * 回复， 第二层级 评论参数
     */
    private String beReplyCommentId;
    /**
     * Player for voice-comment clips, separate from MyPlayer; stopVoice releases it and sets it to
     * null, and playVoice recreates it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private int mediaState = 0;//0空闲,1准备，2播放中
    private String currentVoiceUrl = "";
    /**
     * Comma-joined ids of all anchors, built in updateZhiBoUI and passed to the share helper.
     */
    private String anchorpersonId = "";

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_play);
        // Registered before InitView so the keyboard listener exists from the first layout pass;
        // it reads viewInput and editText only after they are found.
        setListenerToRootView();
        initHeader("");
        rightImg.setVisibility(View.VISIBLE);
        context = this;
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        if (event.getType() == 2) {
            refreshComplete();
            getAnchorAccountSum();
        }
    }

    public void refreshComplete() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        DialogUtils.dismissDialog();
    }

    /**
     * 第一层级评论
     */
    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {
        // The reply target's content type is taken over first, because showOrHideSwitch and the
        // input hint both read contentType.
        contentType = event.getComment().getContentType();
        showOrHideSwitch(event.getComment().getIsPresenter(), event.getComment().getDiscussantId());
        String name = event.getComment().getDiscussantName();
        showInputLayout(name);
        // A first-level reply targets the tapped comment itself, with no second-level reply.
        replyCommentId = event.getComment().getId();
        beReplyCommentId = null;
        replyUserId = event.getComment().getReplyUserId();
        replyUserName = event.getComment().getReplyUserName();
    }

    /**
     * 第二层级评论
     */
    @Subscribe
    public void onEvent(CommentGetSecondEvent event) {
        String name = event.getSecondComment().getDiscussantName();
        contentType = event.getSecondComment().getContentType();
        showOrHideSwitch(event.getSecondComment().getIsPresenter(), event.getSecondComment().getDiscussantId());
        showInputLayout(name);
        replyCommentId = event.getSecondComment().getReplyCommentId();
        replyUserId = event.getSecondComment().getDiscussantId();
        replyUserName = event.getSecondComment().getDiscussantName();
        beReplyCommentId = event.getSecondComment().getId();
    }


    @Override
    protected void InitView() {
        listView = (ListView) findViewById(R.id.play_list_view);
        View header = View.inflate(context, R.layout.play_header, null);
        // The whole program header scrolls as the list's first, non-selectable row, so comment
        // positions in the adapter are offset from list positions by one.
        listView.addHeaderView(header, null, false);
        ivPlayBackground = (ImageView) header.findViewById(R.id.iv_play_background);
        guideLayout = (RelativeLayout) header.findViewById(R.id.guide_layout);
        guideImg = (ImageView) header.findViewById(R.id.guide_img);
        guideImg.setOnClickListener(this);
        View hostInfo = header.findViewById(R.id.host_info);
        ivHostHead = (ImageView) hostInfo.findViewById(R.id.iv_host_head);
        ivHostHead.setOnClickListener(this);
        tvHostName = (TextView) hostInfo.findViewById(R.id.tv_host_name);
        tvHostProgram = (TextView) hostInfo.findViewById(R.id.tv_host_program);
        rlFlower = (RelativeLayout) hostInfo.findViewById(R.id.rl_flower);
        tvFlowerNum = (TextView) hostInfo.findViewById(R.id.tv_flower_num);

        llPlay = (LinearLayout) header.findViewById(R.id.ll_play);
        ivOrders = (ImageView) llPlay.findViewById(R.id.iv_orders);
        ivPlayPause = (ImageView) llPlay.findViewById(R.id.iv_play_pause);
        rlSeek = (RelativeLayout) llPlay.findViewById(R.id.rl_seek);
        tvCurrentTime = (TextView) llPlay.findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) llPlay.findViewById(R.id.tv_total_time);
        songSeekBar = (SeekBar) llPlay.findViewById(R.id.seekbar_song);
        songSeekBar.setOnSeekBarChangeListener(songSeekListener);
        play_comment_count = (TextView) header.findViewById(R.id.play_comment_count);
        timeLeftLayout = (RelativeLayout) header.findViewById(R.id.timeleft_layout);
        timeLeftTxt = (TextView) header.findViewById(R.id.timeleft_txt);
        rewardListView = (AtMostListView) header.findViewById(R.id.list_view);
        rewardInfoAdapter = new RewardInfoAdapter(this, rewardList);
        rewardListView.setAdapter(rewardInfoAdapter);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        editText = (EditText) findViewById(R.id.et_input);
        tvSend = (TextView) findViewById(R.id.input_send);
        tvSend.setOnClickListener(this);
        viewInput = findViewById(R.id.view_input);
        ivReward = (ImageView) findViewById(R.id.iv_reward);
        ivReward.setOnClickListener(this);
        viewLeft = findViewById(R.id.view_left);
        ivPrivateSwitch = (ImageView) findViewById(R.id.iv_private_switch);
        // The tag records the private-comment toggle: "1" is on and "0" is off, and onClick flips
        // it.
        ivPrivateSwitch.setTag("0");
        ivPrivateSwitch.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        ivOrders.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        rlFlower.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_text).setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame,
                                              View content, View footer) {
                // Loading more is blocked for an entity whose id is "-1", the same id that
                // disables flowers and comments elsewhere.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer) && !Constants.curEntity.getId().equals("-1");
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                getCommentList();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) && !Constants.curEntity.getId().equals("-1");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down refresh re-checks the reward switch and restarts paging from the
                // first page.
                getRewardSwitch();
                fId = 0;
                getCommentList();
            }
        });
        // Tag "2" means loading, and Play_Song ignores it, so taps do nothing until the service
        // reports a playing or paused state.
        ivPlayPause.setTag("2");
        initGuide();
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_faster);

        // The adapter is told whether the signed-in user hosts this program, which is decided once
        // here from the entity shown at creation.
        commentAdapter = new CommentAdapter(context, dataList, UserInfo.getAnchorpersonUserId(), isProgramAnchor(Constants.curEntity.getAnchorpersonList()));
        listView.setAdapter(commentAdapter);
        commentAdapter.setiPlayVoice(new CommentAdapter.IPlayVoice() {
            @Override
            public void play(String url) {
                playVoice(url);
            }
        });

        commentAdapter.setiDeleteCommentSuc(new CommentAdapter.IDeleteCommentSuc() {
            @Override
            public void onSucess(int position) {
                // A deleted top-level comment removes itself and all its replies: with 10 comments
                // and a deleted one holding 3 details, the count becomes 10 - 3 - 1 = 6.
                commentCount = (commentCount - commentAdapter.getList().get(position).getDetailsCount() - 1);
                play_comment_count.setText("互动评论 (" + commentCount + ")");
            }
        });
    }

    public void playVoice(final String url) {
        // A request for the clip that is still buffering (state 1) is ignored; any other URL, or
        // the same URL once it is playing or idle, restarts from the beginning.
        if (mediaState != 1 || !currentVoiceUrl.equals(url)) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                currentVoiceUrl = url;
                // reset is required before setDataSource on a reused player, otherwise the player
                // is in the wrong state to accept a new source.
                mediaPlayer.reset();//把各项参数恢复到初始状态
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();//进行缓冲
                // The state is marked as preparing right after the asynchronous prepare starts,
                // and the prepared listener moves it to playing.
                mediaState = 1;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//注册一个监听器
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();//开始播放
                        mediaState = 2;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//注册一个监听器
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaState = 0;
                        // If the adapter paused the main program to play this clip, the program
                        // resumes when the clip ends, and the flag is then cleared.
                        if (commentAdapter.isbPauseByCommentListern()) {
                            MyPlayer.getInstance(context).play();
                        }
                        commentAdapter.setbPauseByCommentListern(false);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaState = 0;
                        // Returning false lets MediaPlayer also call the completion listener after
                        // an error.
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Only a clip that is playing right now is stopped and released; an idle or buffering player
     * is left as it is.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
                mediaState = 0;
                commentAdapter.setbPauseByCommentListern(false);
            }
        }
    }


    /**
     * Seeking happens only when the finger lifts, so dragging does not issue a seek for every
     * progress step.
     */
    private SeekBar.OnSeekBarChangeListener songSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MyPlayer.getInstance(context).mSeekTo(seekBar.getProgress());
        }
    };

    private boolean isProgramAnchor(List<AnchorpersonListEntity> list) {
        // The user counts as this program's anchor if they host the program id, or otherwise if
        // the anchor list matches them.
        return UserInfo.isProgramHost(Constants.curEntity.getId()) ? true : UserInfo.isAnchor(list);
    }

    private void initGuide() {
        // The guide overlay is shown until the user taps it once, which stores false under
        // "program_guide".
        boolean showGuide = SPUtils.getInstance(this).getBoolean("program_guide", true);
        if (showGuide) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types "1" and "2" can be played at once; any other type shows a countdown to its start time
     * and hides the play button.
     */
    private void initTimer() {
        if (Constants.curEntity.getType().equals("2") || Constants.curEntity.getType().equals("1")) {
            timeLeftLayout.setVisibility(View.GONE);
            ivPlayPause.setVisibility(View.VISIBLE);
        } else {
            timeLeftLayout.setVisibility(View.VISIBLE);
            ivPlayPause.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(Constants.curEntity.getStartTime())) {
                timeLeft = TimerUtils.getTodayTimeLeft(Constants.curEntity.getStartTime());
            }
            // Any earlier countdown is cancelled first, so switching programs never leaves two
            // timers updating the same text.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(timeLeft, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is shown in whole seconds: 65,400 ms left gives 65
                    // seconds to format.
                    timeLeftTxt.setText(TimerUtils.douToTime(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The switch to live playback only happens while this screen is active;
                    // otherwise the countdown just expires.
                    if (isActive) {
                        ivPlayPause.setVisibility(View.VISIBLE);
                        timeLeftLayout.setVisibility(View.GONE);
                        // Marking the entity as type "1" turns it into a live program, so the next
                        // initTimer call shows the play button instead of a countdown.
                        Constants.curEntity.setType("1");
                        MyPlayer.getInstance(context).mPlayZhibo(context, false, Constants.curEntity);
                        onSongChange();
                    }
                }
            };
            timer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reward:
                // Gifting requires a signed-in user; the request ties the gift to the current
                // program, its column and, when present, the sender's own anchor id.
                if (Constants.userMode != null && Constants.isLogin) {
                    ReqGiftBean rgb = new ReqGiftBean();
                    rgb.setCorrelateId(Constants.curEntity.getId());
                    rgb.setObjectType("1");
                    rgb.setRewardObjectId(Constants.curEntity.getColumnId());
                    rgb.setRewardObjectName(Constants.curEntity.getName());
                    if (!TextUtils.isEmpty(Constants.userMode.getAnchorpersonId())) {
                        rgb.setUserAnchorId(Constants.userMode.getAnchorpersonId());
                    }
                    rgb.setUserId(Constants.userMode.getId());
                    giftFragment = GiftFragment.getInstance(rgb, Constants.curEntity.getChannelId(), Constants.curEntity.getAnchorpersonList());
                    // This activity receives onSend once a gift goes out, so it can refresh the
                    // rewards and comments.
                    giftFragment.setOnGiftSendListener(this);
                    giftFragment.show(getSupportFragmentManager(), "PlayActivity");
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_host_head:
                if (!TextUtils.isEmpty(anchorId)) {
                    Intent anchorIntent = new Intent(this, AnchorInfoDetailActivity.class);
                    anchorIntent.putExtra("anchorId", anchorId);
                    startActivity(anchorIntent);
                }
                break;
            case R.id.rl_flower:
                // An empty id or "-1" means the current item cannot take flowers; login is checked
                // only after that.
                if (!TextUtils.isEmpty(Constants.curEntity.getId()) && !Constants.curEntity.getId().equals("-1")) {
                    if (Constants.userMode != null && Constants.isLogin) {
                        sendFlowers();
                    } else {
                        loginInfo();
                    }
                } else {
                    YToast.shortToast(context, "暂不支持献花");
                }
                break;
            case R.id.iv_private_switch:
                // The toggle switches contentType between "6" (private) and "" for the next sent
                // comment.
                if (ivPrivateSwitch.getTag().equals("1")) {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
                    ivPrivateSwitch.setTag("0");
                    contentType = "";
                } else {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_on);
                    ivPrivateSwitch.setTag("1");
                    contentType = "6";
                }
                break;
            case R.id.input_send:
                if (Constants.isLogin && Constants.userMode != null) {
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before sending; the layout listener then shows the
                    // input bar again and clears the text and hint.
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    publishToServer(editText.getText().toString());
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_voice:
                // The three entry buttons open ReplyActivity in voice (0), picture (1) or text (2)
                // mode.
                startReplyActivity(0);
                break;
            case R.id.iv_pic:
                startReplyActivity(1);
                break;
            case R.id.iv_text:
                startReplyActivity(2);
                break;
            case R.id.right_img:
                onClickWXShare();
                break;
            case R.id.iv_play_pause:
                Play_Song();
                break;
            case R.id.guide_img:
                guideLayout.setVisibility(View.GONE);
                SPUtils.getInstance(this).putBoolean("program_guide", false);
                break;
            case R.id.iv_orders:
                // The column id is set to "-1" before the program-order screen opens.
                Constants.curColumnId = "-1";
                Intent intent=new Intent(context, MPlayMainActivitys.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
        }
    }


    public void startReplyActivity(int type) {
        // Composing a comment needs a real program id (not empty and not "-1") and then a
        // signed-in user, checked in that order.
        if (!TextUtils.isEmpty(Constants.curEntity.getId()) && !Constants.curEntity.getId().equals("-1")) {
            if (Constants.isLogin && Constants.userMode != null) {
                Intent intent = new Intent(PlayActivity.this, ReplyActivity.class);
                // The reply is addressed to the first anchor, and comment type "8" matches the
                // type used when loading this list.
                intent.putExtra("replyUserId", anchorId);
                intent.putExtra("showPrivateSwitch", true);
                intent.putExtra("startType", type);
                intent.putExtra("correlateId", Constants.curEntity.getId());
                intent.putExtra("type", "8");
                intent.putExtra("anchorpersonList", (Serializable) Constants.curEntity.getAnchorpersonList());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
            } else {
                loginInfo();
            }
        } else {
            YToast.shortToast(context, "暂不支持评论");
        }

    }

    private void sendFlowers() {
        String userId = Constants.userMode.getId();
        new FlowerApi().addAppraise(context, Constants.curEntity.getId(), "2", "1", userId, new CallBack<FlowerBean>(context) {

            @Override
            public void onResultOk(FlowerBean result) {
                super.onResultOk(result);
                YToast.shortToast(context, "献花成功！");
                // The server returns the new total, which replaces the local count so the next
                // updateZhiBoUI keeps showing it.
                flowerNum = result.getObject();
                tvFlowerNum.setText(String.valueOf(result.getObject()));
                UserBehaviourHttp.User_Program("1", Constants.curEntity.getChannelId(), Constants.curEntity.getBroadcastName(), Constants.curEntity.getColumnId(), Constants.curEntity.getName());
            }

            @Override
            public void onResultError(FlowerBean result) {
                super.onResultError(result);
                YToast.shortToast(context, result.getDes());
            }
        });
    }

    /**
     * Loads one page at cursor fId. A first page (fId 0) replaces the adapter list and later pages
     * append. Both the success and the empty-result paths post CommentRefreshEvent type 2, which
     * stops the refresh spinner.
     */
    private void getCommentList() {
        CommentApi commentApi = new CommentApi();
        commentApi.getSpecialCommentList(context, "", "", Constants.curEntity.getId(), String.valueOf(fId), "8", UserInfo.getAnchorpersonUserId(), new CallBack<CommentBean>(context) {
            @Override
            public void onResultOk(CommentBean result) {
                super.onResultOk(result);
                CommentRefreshEvent event = new CommentRefreshEvent();
                event.setType(2);
                EventBus.getDefault().post(event);
                // The total count comes from the des field, so a non-numeric des throws here,
                // before the list is updated.
                commentCount = Integer.valueOf(result.getDes());
                play_comment_count.setVisibility(View.VISIBLE);
                play_comment_count.setText("互动评论 (" + result.getDes() + "条)");
                if (fId == 0) {
                    commentAdapter.getList().clear();
                }
                fId = result.getCurcount();
                if (result.getCon() != null) {
                    commentAdapter.getList().addAll(result.getCon());
                }
                commentAdapter.notifyDataSetChanged();
                // A follow-up page that comes back empty tells the user there is nothing more to
                // load; a first page that is empty stays silent.
                if (fId != 0 && (result.getCon() == null || result.getCon().size() == 0)) {
                    YToast.shortToast(context, getResources().getString(R.string.no_more_date_to_load));
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                CommentRefreshEvent event = new CommentRefreshEvent();
                event.setType(2);
                EventBus.getDefault().post(event);
            }
        });
    }

    private synchronized void onClickWXShare() {
        // Sharing needs at least one logo, because the first logo's URL is the share image.
        if (Constants.curEntity.getLogoList() == null || Constants.curEntity.getLogoList().size() == 0) {
            YToast.shortToast(context, "暂不支持分享");
        } else {
            int curShareType = 1;
            // Share type is 2 for entities of type "2" and 1 for all others.
            if (Constants.curEntity.getType().equals("2")) {
                curShareType = 2;
            }
            String curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/audio?columnId=" + Constants.curEntity.getChannelId() + "&providerCode=19010&version=2.8.5&appCode=19010";
            PlayWxShareUtil.getInstance(this).share(curUrl, Constants.curEntity.getLogoList().get(0).getUrl(), Constants.curEntity.getName(),
                    Constants.curEntity.getBroadcastName(), anchorpersonId, Constants.curEntity.getColumnId(), curShareType);
        }

    }

    private void loginInfo() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the header from Constants.curEntity. The seek bar appears only for type "2", and
     * initTimer chooses between the countdown and the play button. The names and ids of the
     * non-null anchors are joined with commas.
     */
    private void updateZhiBoUI() {
        if (Constants.curEntity.getType().equals("2")) {
            rlSeek.setVisibility(View.VISIBLE);
        } else {
            rlSeek.setVisibility(View.GONE);
        }
        titleTxt.setText(Constants.curEntity.getBroadcastName());
        tvHostProgram.setText(Constants.curEntity.getName());
        if (Constants.curEntity.getLogoList() != null && Constants.curEntity.getLogoList().size() > 0 && Constants.curEntity.getLogoList().get(0) != null) {
            YPic.with(this).into(ivPlayBackground).resize(YPic.screenWidth, 202).load(Constants.curEntity.getLogoList().get(0).getUrl());
        }
        initTimer();
        if (Constants.curEntity.getAnchorpersonList() != null && Constants.curEntity.getAnchorpersonList().size() > 0) {
            anchorId = Constants.curEntity.getAnchorpersonList().get(0).getAnchorpersonId();
            if (!TextUtils.isEmpty(Constants.curEntity.getAnchorpersonList().get(0).getAnchorpersonPic())) {
                YPic.with(context).shape(YPic.Shape.CIRCLE).into(ivHostHead).placeHolder(R.drawable.default_no).load(Constants.curEntity.getAnchorpersonList().get(0).getAnchorpersonPic());
            }
            StringBuffer sb = new StringBuffer();
            StringBuffer sbids = new StringBuffer();
            for (int i = 0; i < Constants.curEntity.getAnchorpersonList().size(); i++) {
                if (Constants.curEntity.getAnchorpersonList().get(i) != null) {
                    sb.append(Constants.curEntity.getAnchorpersonList().get(i).getAnchorpersonName());
                    sb.append(",");
                    sbids.append(Constants.curEntity.getAnchorpersonList().get(i).getAnchorpersonId());
                    sbids.append(",");
                }
            }
            // Each entry adds a trailing comma, so the last character is dropped: ids "a" and "b"
            // give "a,b," and then "a,b".
            anchorpersonId = sbids.toString().substring(0, sbids.length() - 1);
            tvHostName.setText(sb.toString().substring(0, sb.length() - 1));
        }
        tvFlowerNum.setText(String.valueOf(flowerNum));
    }

    public void Play_Song() {
        // The button's action comes from the tag set in onStateChange: "1" (playing) pauses, "0"
        // (paused) stops any voice clip and plays, and "2" (loading) does nothing.
        if (ivPlayPause.getTag().equals("1")) {
            MyPlayer.getInstance(this).mPause();
        } else if (ivPlayPause.getTag().equals("0")) {
            stopVoice();
            MyPlayer.getInstance(this).play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a current entity there is nothing to show, so the screen closes.
        if (Constants.curEntity != null && curId != null) {
            if (XlPlayerService.instance != null) {
                // This activity becomes the service's change listener, and the current state is
                // applied at once so the button matches playback after returning from another
                // screen.
                XlPlayerService.instance.setChange(this);
                onStateChange(XlPlayerService.instance.getState());
            }
            // The content is reloaded only when the service moved to a different program while
            // this screen was hidden.
            if (!TextUtils.isEmpty(Constants.curEntity.getId()) && !curId.equals(Constants.curEntity.getId())) {
                onSongChange();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused with a new intent, content is refreshed only if the current
        // program id changed.
        if (!TextUtils.isEmpty(Constants.curEntity.getId()) && !curId.equals(Constants.curEntity.getId())) {
            onSongChange();
        }
    }

    private void getRewardSwitch() {
        new GiftApi().getRewardSwitch(this, Constants.curEntity.getChannelId(), anchorId, new CallBack<RewardSwitchBean>(this) {
            @Override
            public void onResultOk(RewardSwitchBean result) {
                super.onResultOk(result);
                // Status "1" shows the reward button and list, with the server's icon if one is
                // given; any other status hides both.
                if (result.getSwitchStatus().equals("1")) {
                    ivReward.setVisibility(View.VISIBLE);
                    rewardListView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.getRewardIcon())) {
                        YPic.with(context).into(ivReward).shape(YPic.Shape.CIRCLE).load(result.getRewardIcon());
                    }
                } else {
                    ivReward.setVisibility(View.GONE);
                    rewardListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNull() {
                super.onNull();
            }
        });
    }

    private void getAnchorAccountSum() {
        new GiftApi().getAnchorAccountSum(this, anchorId, Constants.curEntity.getId(), "1", new CallBack<RewardTotalBean>(this) {
            @Override
            public void onResultOk(RewardTotalBean result) {
                super.onResultOk(result);
                // An empty or missing account list leaves the previous rewards on screen instead
                // of clearing them.
                if (result.getAnchorAccountList() != null && result.getAnchorAccountList().size() > 0) {
                    rewardList.clear();
                    rewardList.addAll(result.getAnchorAccountList());
                    rewardInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNull() {
                super.onNull();
            }
        });
    }

    /**
     * Whitespace-only text is rejected. While a send is in progress the send button is not
     * clickable, so one tap sends one comment. Success reloads the list from the first page and
     * clears the input.
     */
    private void publishToServer(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            YToast.shortToast(context, "评论不能为空");
        } else {
            tvSend.setClickable(false);
            CommentApi commentApi = new CommentApi();
            // The reply fields come from the last comment tapped through the EventBus events; all
            // three are null for a comment that answers no one.
            commentApi.sendComment(this,
                    "",
                    contentType,
                    text,
                    Constants.curEntity.getId(),
                    null,
                    replyCommentId,
                    replyUserId,
                    replyUserName,
                    Constants.curEntity.getName(),
                    "19010",
                    "8",
                    beReplyCommentId,
                    "",
                    "",
                    "",
                    new CallBack<SendCommentBean>(this) {

                        @Override
                        public void onResultOk(SendCommentBean result) {
                            super.onResultOk(result);
                            YToast.shortToast(context, result.getDes());
                            fId = 0;
                            getCommentList();
                            editText.setText("");
                            InputMethodUtils.hide(context);
                            UserBehaviourHttp.User_Program("8", Constants.curEntity.getChannelId(), Constants.curEntity.getBroadcastName(), Constants.curEntity.getColumnId(), Constants.curEntity.getName());
                            tvSend.setClickable(true);
                        }

                        @Override
                        public void onNull() {
                            super.onNull();
                            DialogUtils.dismissDialog();
                            tvSend.setClickable(true);
                        }
                    });
        }
    }

    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root height and the content height is taken as the
                // keyboard height: 1920 - 1000 = 920 > 350, so the keyboard counts as open and the
                // bottom input bar is hidden.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 350) {
                    isOpened = true;
                    viewInput.setVisibility(View.GONE);
                } else if (isOpened == true) {
                    viewInput.setVisibility(View.VISIBLE);
                    editText.setHint("");
                    editText.setText("");
                    isOpened = false;
                }
            }
        });
    }

    @Override
    public void onSongChange() {
        if (isActive) {
            flowerNum = Constants.curEntity.getAppraiseCount();
            updateZhiBoUI();
            if (!TextUtils.isEmpty(anchorId)) {
                getRewardSwitch();
                getAnchorAccountSum();
            }
            if (Constants.curEntity.getId() == null || Constants.curEntity.getId().equals(curId) || Constants.curEntity.getId().equals("-1")) {
                return;
            }
            curId = Constants.curEntity.getId();
            fId = 0;
            getCommentList();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // commitAllowingStateLoss lets the topic fragment be swapped even when the call comes
            // after the activity saved its state.
            transaction.replace(R.id.rl_topic, TopicFragment.getInstance(Constants.curEntity.getId(), Constants.curEntity.getColumnId(), Constants.curEntity.getChannelId(), "", Constants.curEntity.getAnchorpersonList())).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStateChange(int state) {
        if (isActive) {
            // 1 playing, 2 paused, 3 loading
            if (state == 1) {
                ivPlayPause.setTag("1");
                ivPlayPause.clearAnimation();
                ivPlayPause.setImageResource(R.drawable.play_ondemand_image_pause);
            } else if (state == 2) {
                ivPlayPause.setTag("0");
                ivPlayPause.clearAnimation();
                ivPlayPause.setImageResource(R.drawable.play_ondemand_image_play);
            } else if (state == 3 && !ivPlayPause.getTag().equals("2")) {
                ivPlayPause.setImageResource(R.drawable.playactivity_loading);
                ivPlayPause.startAnimation(loadingAnimation);
                ivPlayPause.setTag("2");
            }
        }
    }

    @Override
    public void onPosChange(int position, int total) {
        if (isActive) {
            // The maximum changes only for a positive total that differs, so a zero total keeps
            // the last known length.
            if (total > 0 && songSeekBar.getMax() != total) {
                songSeekBar.setMax(total);
            }
            songSeekBar.setProgress(position);
            tvCurrentTime.setText(TimerUtils.intToTime(position));
            tvTotalTime.setText(TimerUtils.intToTime(total));
        }

    }

    @Override
    public void finish() {
        // Closing also cancels the start-time countdown, so onFinish cannot start live playback
        // after the screen is gone.
        super.finish();
        InputMethodUtils.hide(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Called by GiftFragment after a gift is sent; the reward totals and the comment list (from
     * the first page) are reloaded.
     */
    @Override
    public void onSend() {
        UserBehaviourHttp.User_Program("11", PlayerConstant.getEntity().getChannelId(), PlayerConstant.getEntity().getBroadcastName(), PlayerConstant.getEntity().getChannelId(), PlayerConstant.getEntity().getName());
        getAnchorAccountSum();
        fId=0;
        getCommentList();
    }

    /**
     * A private comment hides the switch. Otherwise the switch is offered, reset to off, in two
     * cases: the user is not an anchor and answers this program's anchor, or the user is one of
     * this program's anchors and answers a non-presenter.
     */
    private void showOrHideSwitch(String isPresenter, String discussantId) {
        if (contentType != null && contentType.equals("6")) {
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);
            ivPrivateSwitch.setTag("0");
        } else if ((isPresenter.equals("1") && UserInfo.isAnchorPerson().equals("0") && isThisProgramAnchor(discussantId)) || (isPresenter.equals("0") && UserInfo
                .isAnchorPerson().equals("1") && isThisProgramAnchor(UserInfo.getAnchorId()))) {
            viewLeft.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
            ivPrivateSwitch.setTag("0");
        } else {
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);

        }
    }

    private String getPrivateCommentTag() {
        // Private replies get a prefix in the input hint, because contentType "6" marks them.
        return contentType != null && contentType.equals("6") ? "私信" : "";
    }


    private void showInputLayout(String name) {
        // A reply to a comment without a discussant name gets a fixed anonymous label in the hint.
        if (StringUtils.isNotEmpty(name)) {
            editText.setHint(getPrivateCommentTag() + "回复  " + name + ":");
        } else {
            editText.setHint(getPrivateCommentTag() + "回复  " + "匿名用户" + ":");
        }
        // 弹出输入框
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodUtils.show(PlayActivity.this, editText);
    }

    /**
     * Checks whether the id matches any anchor of the current program; an empty or missing anchor
     * list gives false.
     */
    private boolean isThisProgramAnchor(String anchorId) {
        if (Constants.curEntity.getAnchorpersonList() != null && Constants.curEntity.getAnchorpersonList().size() > 0) {
            for (int i = 0; i < Constants.curEntity.getAnchorpersonList().size(); i++) {
                if (anchorId.equals(Constants.curEntity.getAnchorpersonList().get(i).getAnchorpersonId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The gift fragment is unbound so it does not keep sending callbacks to this destroyed
        // activity.
        if (giftFragment != null) {
            giftFragment.unBindFragment();
        }
        // stopVoice releases the clip player only if it is playing at this moment; an idle or
        // buffering one is released here.
        stopVoice();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
