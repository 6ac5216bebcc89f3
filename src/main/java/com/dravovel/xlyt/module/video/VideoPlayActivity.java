/*
 * Runs the video detail screen: a player area, a comments tab and a related-videos tab, a reply
 * bar, and share, like and reward actions. InitView reads the video from the Intent and uses the
 * views that LoadFram binds. After that, EventBus events drive the screen. VideoEvent codes resize
 * the player, pause it or trigger a like. A VideoRefreshEvent of type 3 switches the page to
 * another video and replaces the player fragment. Pull-to-refresh posts the shared comment or
 * video event, depending on tabIndex. The reward row is filled by a chain: setRewardInfo calls
 * getRewardSwitch, which calls getAnchorAccountSum, which is gated by showRewrad.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.ReqGiftBean;
import com.dravovel.xlyt.Api.gift.RewardSwitchBean;
import com.dravovel.xlyt.Api.gift.RewardTotalBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.gift.GiftFragment;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.module.comment.CommentFragment;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.util.TimerUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频播放详情页面
 */
public class VideoPlayActivity extends CActivity implements View.OnClickListener ,GiftFragment.OnGiftSendListener{
	/**
	 * ButterKnife.bind in LoadFram fills these fields, so they stay null until LoadFram has run.
	 */
	@Bind(R.id.video_area_layout) FrameLayout videoAreaLayout;
	@Bind(R.id.comment_txt) TextView commentTxt;
	@Bind(R.id.more_txt) TextView moreTxt;
	@Bind(R.id.live_user_count_txt) TextView liveUserCountTxt;
	@Bind(R.id.live_info_layout) LinearLayout liveInfoLayout;
	@Bind(R.id.line_left_img) ImageView lineLeftImg;
	@Bind(R.id.line_right_img) ImageView lineRightImg;
	@Bind(R.id.iv_voice) ImageView voiceImg;
	@Bind(R.id.iv_pic) ImageView picImg;
	@Bind(R.id.iv_text) View commentBtn;
	@Bind(R.id.et_input) EditText commentEdt;
	@Bind(R.id.view_input) View viewInput;
	@Bind(R.id.ptr_layout) PtrClassicFrameLayout ptrLayout;
	@Bind(R.id.scrollView) ScrollView scrollView;
	@Bind(R.id.input_layout) RelativeLayout inputLayout;
	@Bind(R.id.cover_img) ImageView coverImg;
	@Bind(R.id.video_comment_count) TextView video_comment_count;
	@Bind(R.id.input_send) TextView input_send;
	@Bind(R.id.iv_host) ImageView ivHost;
	@Bind(R.id.tv_host_name) TextView tvHostName;
	@Bind(R.id.iv_reward) ImageView ivReward;

	@Bind(R.id.tv_reward_jf) TextView tvRewardJf;
	@Bind(R.id.tv_reward_jf_num) TextView tvRewardJfNum;
	@Bind(R.id.tv_reward_rmb) TextView tvRewardRmb;
	@Bind(R.id.tv_reward_rmb_num) TextView tvRewardRmbNum;
	/**
	 * Holds the TopicFragment. onClick shows it only on the comments tab of a live video and hides
	 * it on the video-list tab.
	 */
	@Bind(R.id.rl_topic)
	FrameLayout framTopic;

	@Bind(R.id.ll_reward_jf) LinearLayout llRewardJf;
	@Bind(R.id.ll_reward_rmb) LinearLayout llRewardRmb;

	@Bind(R.id.ll_punish_jf) LinearLayout llPunishJf;
	@Bind(R.id.tv_punish_jf) TextView tvPunishJf;
	@Bind(R.id.tv_punish_jf_num) TextView tvPunishJfNum;

	/**
	 * Replaced with a new instance when a type 3 VideoRefreshEvent switches videos. Lifecycle
	 * methods always act on the current instance.
	 */
	private VideoFragment videoFragment;
	private CommentFragment commentFragment;
	private VideoListFragment videoListFragment;
	private TopicFragment topicFragment;//直播公告

	private FragmentManager fragmentManager;

	/**
	 * Both event objects are reused for every post. Callers set the type just before posting: 0 on
	 * pull-down, after switching video and after publishing, and 1 on pull-up.
	 */
	private CommentRefreshEvent commentEvent = new CommentRefreshEvent();
	private VideoRefreshEvent videoEvent = new VideoRefreshEvent();
	
	/**
	 * 0 means the comments tab and 1 the video-list tab. The pull handlers read it to pick which
	 * event to post.
	 */
	private int tabIndex = 0;
	/**
	 * Set by the global layout listener when the keyboard height appears. The fullscreen case and
	 * that listener reset it.
	 */
	boolean isOpened = false;
	/**
	 * Only isBroadcasting has an initializer (true); isLive starts false until InitView reads the
	 * Intent.
	 */
	private boolean isLive, isBroadcasting = true;
	private List<AnchorpersonListEntity> hostList;//主播列表
	/**
	 * The video id. It is the correlate id for comments, likes, shares, rewards and statistics,
	 * and an Intent without it gives 0.
	 */
	private int id;
	private String url, videoTitle, shareUrl,coverUrl,videoContent;

	private String channelId,anchorId,anchorName;

	private GiftFragment giftFragment;
	
	/**
	 * "9" for live and "10" for on-demand. It is recomputed from isLive in InitView and on every
	 * switch, and countUserBehaviour maps it back to "0" or "1".
	 */
	private String type; // 评论的标识
	/**
	 * These reply-target fields are filled by the first- and second-level comment events and
	 * passed unchanged to sendComment by publishToServer.
	 */
	private String replyCommentId;
	private String replyUserId;
	private String replyUserName;
	private String beReplyCommentId;

	/**
	 * Liked state as last reported by getIsParse. setParse flips it when the server returns rt 1.
	 */
	private boolean bParse=false;
	/**
	 * Set just before opening the login screen, so that onResume queries the like state again once
	 * the user is back.
	 */
	private boolean brefreshParse=false;

	/**
	 * Mirrors the reward switch from getRewardSwitch. It decides whether leaving fullscreen shows
	 * the reward icon again and whether account sums are drawn.
	 */
	private boolean showRewrad;

	/**
	 * Starts with an empty TopicFragment, so topicFragment is not null before setRewardInfo
	 * replaces it.
	 */
	public VideoPlayActivity() {
		topicFragment =	TopicFragment.getInstance("","","","",null);
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.activity_video);
		ButterKnife.bind(this);
		// If the player service instance exists and reports state 1, the shared MyPlayer is paused
		// before this page starts its own playback.
		if(XlPlayerService.instance != null && XlPlayerService.instance.getState() == 1){
			MyPlayer.getInstance(this).mPause();
		}
		initHead();
		// Keeps the screen awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void initHead() {
		initHeader("");
		backImg.setOnClickListener( this );
		backImg.setImageResource( R.drawable.icon_back_white );
		titleLine.setVisibility(View.GONE);
		headerLayout.setBackgroundResource( R.drawable.icon_backgroung_trans );
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.icon_share_white);
		rightImg.setOnClickListener(this);
		titleTxt.setTextColor( getResources().getColor( R.color.white ) );
	}
	
	/**
	 * Codes from the player: 101 and 102 switch between the inline and the full-window layout, 201
	 * and 202 hide or show the header, 301 and 302 pause playback in two ways, and 401 toggles the
	 * like.
	 */
	@Subscribe
	public void onEvent(VideoEvent event) {
		switch (event.getEvent()) {
		case 101:
			// The inline height is 202 density-independent pixels, cast to int. For example, at
			// density 3.0 this gives 606 px.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int) (202 * Screen.density));
			videoAreaLayout.setLayoutParams(lp1);
			inputLayout.setVisibility(View.VISIBLE);
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (showRewrad) {
				ivReward.setVisibility(View.VISIBLE);
			}
			break;
		case 102:
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
			videoAreaLayout.setLayoutParams(lp2);
			inputLayout.setVisibility(View.GONE);

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			/**隐藏软键盘*/
			imm.hideSoftInputFromWindow(commentEdt.getWindowToken(), 0);
			// Clearing isOpened here stops the layout listener from later treating the keyboard's
			// disappearance as a close, so it won't wipe the input text.
			isOpened = false;
			commentEdt.setVisibility(View.GONE);
			viewInput.setVisibility(View.VISIBLE);

			getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
			// The icon is hidden without changing showRewrad, so case 101 can restore it.
			ivReward.setVisibility(View.GONE);
			break;
		case 201:
			headerLayout.setVisibility(View.GONE);
			break;
		case 202:
			headerLayout.setVisibility(View.VISIBLE);
			break;

		case 301:
			videoFragment.pause();
			break;
			case 302:
			videoFragment.pauseByReply();
			break;

		case 401:
			setParse();
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onEvent(CommentRefreshEvent event) {
		// Only type 2 is handled here: it stops the pull animation, closes the loading dialog and
		// refreshes the anchor totals.
		if (event.getType() == 2) {
			if (ptrLayout != null) {
				ptrLayout.refreshComplete();
			}
			DialogUtils.dismissDialog();

			//刷新主播账户总额
			getAnchorAccountSum();
		}
	}


	// 视频列表刷新
	@Subscribe
	public void onEvent(VideoRefreshEvent event) {
		if (event.getType() == 2) {
			if (ptrLayout != null) {
				ptrLayout.refreshComplete();
			}
			// The view count is shown with the "人" suffix. For example, a PV of 128 shows "128人".
			// Reward info is refreshed only for live videos.
			if (event.getBean() != null) {
				liveUserCountTxt.setText(event.getBean().getVideoPv() + "人");
				if (isLive) {
					setRewardInfo(event.getBean());
				}
			}
		} else if (event.getType() == 4){
			titleTxt.setText("正在直播：" + videoTitle);
			if (isLive) {
				if (videoFragment != null) {
					videoFragment.start();
				}
			}
		} else if (event.getType() == 3){
			// Switching video: every field is updated first, so that refreshData, the posted
			// comment refresh and getIsParse all use the new id and type.
			VideoListBean.VideosBean bean = event.getBean();
			id = bean.getId();
			hostList = bean.getAnchorpersonList();//更新主播列表
			isLive = bean.getType() == 0;
			videoContent = bean.getVideoIntroduce();
			// Must be recomputed here because the new video may change between live and on-demand.
			type = isLive ? "9" : "10";
			videoTitle = bean.getVideoTitle();
			TrackerPath.COMMENT_EVENT_NAME = videoTitle;//打点
			videoContent = bean.getVideoIntroduce();
			coverUrl = bean.getVideoIcon();
			shareUrl = bean.getH5Url();
			loadCoverBitmap();
			
			commentFragment.refreshData(String.valueOf(id), type, hostList);
			commentEvent.setType(0);
			EventBus.getDefault().post(commentEvent);
			
			if (isLive) {
				liveInfoLayout.setVisibility(View.VISIBLE);
				titleTxt.setVisibility(View.VISIBLE);
				// Recomputed only for live videos. For on-demand, the previous value is passed on
				// to VideoFragment.getInstance.
				isBroadcasting = TimerUtils.isDuringTime(bean.getStartTime(), bean.getEndTime());

				setRewardInfo(event.getBean());

				UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle, "2", "0");//直播
			} else {
				liveInfoLayout.setVisibility(View.GONE);
				titleTxt.setVisibility(View.GONE);
				ivReward.setVisibility(View.GONE);
				// On-demand videos have no reward, so the flag is cleared as well. This keeps case
				// 101 and getAnchorAccountSum from showing reward UI.
				showRewrad = false;

				UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle, "2", "1");//点播
			}
			// The old fragment is stopped before the replace transaction removes it from
			// video_area_layout.
			videoFragment.stop();
			videoFragment = VideoFragment.getInstance(bean.getVideoUrl(), isLive, isBroadcasting);
			fragmentManager.beginTransaction().replace(R.id.video_area_layout, videoFragment).commitAllowingStateLoss();
			getIsParse();
		}
	}

	/**
	 * Takes the anchor id, name and picture from the first list entry. If the list is empty or
	 * that entry is null, anchorId and anchorName keep their earlier values.
	 */
	private void setRewardInfo(VideoListBean.VideosBean bean) {
		channelId = bean.getChannelId();
		if (bean.getAnchorpersonList() != null && !bean.getAnchorpersonList().isEmpty()) {
			if (bean.getAnchorpersonList().get(0) != null) {
				anchorId = bean.getAnchorpersonList().get(0).getAnchorpersonId();
				anchorName = bean.getAnchorpersonList().get(0).getAnchorpersonName();
				String anchorPic = bean.getAnchorpersonList().get(0).getAnchorpersonPic();
				tvHostName.setText(anchorName);
				if (!TextUtils.isEmpty(anchorPic)) {
					YPic.with(this)
							.into(ivHost)
							.shape(YPic.Shape.CIRCLE)
							.load(anchorPic);
				}
			}
		}



		// Each call creates a fresh TopicFragment for this channel and id and puts it in rl_topic in
		// place of the one there before.
		topicFragment =	TopicFragment.getInstance("","",channelId,""+id,bean.getAnchorpersonList());
		fragmentManager.beginTransaction().replace(R.id.rl_topic, topicFragment).commitAllowingStateLoss();
		// A separate transaction ensures the new topic fragment is visible, even where the tab
		// code had hidden the previous one.
		fragmentManager.beginTransaction().show(topicFragment).commitAllowingStateLoss();

		// Runs after channelId and anchorId are set above, because the switch query sends both.
		getRewardSwitch();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void InitView() {
		// Extras with defaults: isLive false, id 0, isBroadcasting true, plateId 0. A missing
		// hostList gives null, which later code checks before use.
		isLive = getIntent().getBooleanExtra("isLive", false);
		url = getIntent().getStringExtra("url");
		hostList = (List<AnchorpersonListEntity>) getIntent().getSerializableExtra("hostList");
		type = isLive ? "9" : "10";
		id = getIntent().getIntExtra("id", 0);
		videoTitle = getIntent().getStringExtra("videoTitle");
		TrackerPath.COMMENT_EVENT_NAME = videoTitle;//打点
		shareUrl = getIntent().getStringExtra("h5Url");
		this.coverUrl = getIntent().getStringExtra("coverUrl");//封面资源
		videoContent = getIntent().getStringExtra("videoContent");
		isBroadcasting = getIntent().getBooleanExtra("isBroadcasting", true);
		// The video list gets 11 for live and 12 for on-demand.
		int videoType = isLive ? 11 : 12;
		int plateId = getIntent().getIntExtra("plateId", 0);

		loadCoverBitmap();

		ivReward.setOnClickListener(this);
		commentTxt.setOnClickListener(this);
		moreTxt.setOnClickListener(this);
		backImg.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		voiceImg.setOnClickListener(this);
		picImg.setOnClickListener(this);
		input_send.setOnClickListener(this);
		setLiveBanner();

		commentFragment = CommentFragment.getInstance(String.valueOf(id), type, hostList);
		videoListFragment = VideoListFragment.getInstance(videoType, id, plateId);
		videoFragment = VideoFragment.getInstance(url, isLive, isBroadcasting);
		
		fragmentManager = getSupportFragmentManager();
		// Both tab fragments share fragment_layout. The second transaction shows comments and
		// hides the list, which matches tabIndex 0.
		fragmentManager.beginTransaction()
			.add(R.id.fragment_layout, commentFragment)
			.add(R.id.fragment_layout, videoListFragment)
			.add(R.id.video_area_layout, videoFragment)
			.commitAllowingStateLoss();
		fragmentManager.beginTransaction().show(commentFragment).hide(videoListFragment).commitAllowingStateLoss();
		
		commentFragment.setChange(new CommentFragment.ICommentCountChange() {
			@Override
			public void onCommentCountChange(String count) {
				if (video_comment_count != null) {
					// For example, a count of "12" is shown as "互动评论 (12条)".
					video_comment_count.setText("互动评论 (" + count + "条)");
				}
			}
		});

		// Reports that the page was opened, with "17" for live and "18" for on-demand.
		UploadUserAction.UploadAction("0", String.valueOf(id),HttpClentLinkNet.providerCode,isLive?"17":"18","0");//视频被打开事件统计
		initRefresh();
		setListenerToRootView();

		// Runs last so the like query uses the id and isLive read above.
		getIsParse();
	}


	// 设置直播信息栏和标题
	private void setLiveBanner() {
		// On-demand videos hide the live bar. Live videos get a title prefix chosen by
		// isBroadcasting.
		if (isLive) {
			liveInfoLayout.setVisibility(View.VISIBLE);
			if (isBroadcasting) {
				titleTxt.setText("正在直播：" + videoTitle);
			} else {
				titleTxt.setText("直播未开始：" + videoTitle);
			}
		} else {
			liveInfoLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * The ImageView is new and never added to a layout, so nothing is displayed. Only the load of
	 * coverUrl at 20 by 20 is started.
	 */
	private void loadCoverBitmap() {
		// 预加载封面图片
		   YPic.with(this)
		   	  .into(new ImageView(this))
		      .resize(20, 20)
		      .load(coverUrl);
	}
	
	/**
	 * First-level reply: replyCommentId is the comment's own id. beReplyCommentId is cleared, so
	 * no value from an earlier second-level reply is sent.
	 */
	@Subscribe
	public void onEvent(CommentGetFirstEvent event) {
		// Uses the discussant name in the hint, or "匿名用户" when it is empty. Then it focuses the
		// field and asks for the keyboard.
		String name = event.getComment().getDiscussantName();
		if (StringUtils.isNotEmpty(name)) {
			commentEdt.setHint("回复  "+name+":");
		} else {
			commentEdt.setHint("回复  匿名用户:");
		}
		commentEdt.setVisibility(View.VISIBLE);
		commentEdt.setFocusable(true);
		commentEdt.setFocusableInTouchMode(true);
		commentEdt.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) commentEdt.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
		// The layout listener then sees the keyboard height and hides viewInput as well.
		inputManager.showSoftInput(commentEdt, 0);
		
		replyCommentId = event.getComment().getId();
		replyUserId = event.getComment().getReplyUserId();
		replyUserName = event.getComment().getReplyUserName();
		beReplyCommentId = null;

		viewInput.setVisibility(View.GONE);
	}
	
	@Subscribe
	public void onEvent(CommentGetSecondEvent event) {
		String name = event.getSecondComment().getDiscussantName();
		if (StringUtils.isNotEmpty(name)) {
			commentEdt.setHint("回复  " + name + ":");
		} else {
			commentEdt.setHint("回复  匿名用户:");
		}

		commentEdt.setVisibility(View.VISIBLE);
		commentEdt.setFocusable(true);
		commentEdt.setFocusableInTouchMode(true);
		commentEdt.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) commentEdt.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(commentEdt, 0);

		// A second-level reply goes to the thread's parent comment. The reply user is this
		// comment's author, and beReplyCommentId is this comment's own id.
		replyCommentId = event.getSecondComment().getReplyCommentId();
		replyUserId = event.getSecondComment().getDiscussantId();
		replyUserName = event.getSecondComment().getDiscussantName();
		beReplyCommentId = event.getSecondComment().getId();

		viewInput.setVisibility(View.GONE);
	}
	
	/**
	 *全屏播放时按下返回键恢复竖屏播放
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		boolean result = false;
		// In landscape, Back is consumed and the player returns to normal screen instead of
		// closing the page.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			videoFragment.toNormalScreen();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;  
	}
	
	
	private void backOrFinish() {
	// The header back icon follows the same rule as the hardware Back key.
	if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			videoFragment.toNormalScreen();
		}else{
			finish();
		}
	}
	
	/**
	 * Resets both tabs to the normal colours and hides both indicator lines, then highlights only
	 * the selected one.
	 */
	private void setTab(int index) {
		commentTxt.setTextColor(getResources().getColor(R.color.tab_normal_font));
		commentTxt.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
		moreTxt.setTextColor(getResources().getColor(R.color.tab_normal_font));
		moreTxt.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
		lineLeftImg.setVisibility(View.INVISIBLE);
		lineRightImg.setVisibility(View.INVISIBLE);
		
		tabIndex = index;
		// Ends any refresh started on the previous tab before the mode changes.
		ptrLayout.refreshComplete();
		switch (index) {
		case 0:
			commentTxt.setTextColor(getResources().getColor(R.color.tab_selected_font));
			commentTxt.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
			lineLeftImg.setVisibility(View.VISIBLE);
			// Comments allow both pull-down refresh and pull-up load-more. The video list gets
			// REFRESH mode, so only pull-down.
			ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
			video_comment_count.setVisibility(View.VISIBLE);
			break;
		case 1:
			moreTxt.setTextColor(getResources().getColor(R.color.tab_selected_font));
			moreTxt.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
			lineRightImg.setVisibility(View.VISIBLE);
			ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);
			video_comment_count.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	private void initRefresh() {
		ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
		ptrLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Both checks test scrollView rather than the content view passed in, so pulling
				// is allowed only when that scroll view is at its edge.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
			}
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Load-more posts type 1 to whichever list tabIndex selects. Refresh below posts
				// type 0.
				if (tabIndex == 0) {
					commentEvent.setType(1);
					EventBus.getDefault().post(commentEvent);
				} else if (tabIndex ==1){
					videoEvent.setType(1);
					EventBus.getDefault().post(videoEvent);
				}
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (tabIndex == 0) {
					commentEvent.setType(0);
					EventBus.getDefault().post(commentEvent);
				} else if (tabIndex ==1){
					videoEvent.setType(0);
					EventBus.getDefault().post(videoEvent);
				}
			}
		});
	}
	
	/**
	 * 发表评论
	 * @param content
	 */
	public void publishToServer(String content) {
		// Blank input is rejected after trimming. For example, "   " only shows the empty-comment
		// toast.
		if (TextUtils.isEmpty(content.trim())) {
			YToast.shortToast(this, "评论不能为空");
			return;
		}
		
		// The current reply-target fields and type go with the text. Without a reply event, the
		// reply ids are still null.
		new CommentApi().sendComment(this, "", "", content, String.valueOf(id),
				null, replyCommentId, replyUserId, replyUserName,
				videoTitle, HttpClentLinkNet.providerCode, type,beReplyCommentId,"","","", new CallBack<SendCommentBean>(this) {
					@Override
					public void onResultOk(SendCommentBean result) {
						super.onResultOk(result);
						YToast.shortToast(VideoPlayActivity.this, result.getDes());
						// On success, the comment list reloads, the input is cleared and a
						// statistic with type "4" is recorded.
						commentEvent.setType(0);
						EventBus.getDefault().post(commentEvent);
						commentEdt.setText("");
						countUserBehaviour(String.valueOf(id), videoTitle,"4", type);//评论
					}
					
					@Override
					public void onNull() {
						super.onNull();
						// Closes the loading dialog when the call has no result.
						DialogUtils.dismissDialog();
					}
				});
	}
	
	// 打开评论页面
	private void goToReply(int startType, String correlateId, String type, List<AnchorpersonListEntity> anchorpersonListEntities) {
		// Requires a login. startType is 2 for text, 0 for voice and 1 for picture, as mapped in
		// onClick.
		if (Constants.isLogin && Constants.userMode != null) {
			Intent intent = new Intent(this, ReplyActivity.class);
			intent.putExtra("showPrivateSwitch", false);
			intent.putExtra("startType", startType);
			intent.putExtra("correlateId", correlateId);
			intent.putExtra("type", type);
			intent.putExtra("anchorpersonList", (Serializable) anchorpersonListEntities);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, 0);
		} else {
			turnToLogin();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Returns from login by querying the like state again, then clears the flag so this runs
		// once per trip.
		if (brefreshParse){
			brefreshParse=false;
			getIsParse();
		}

		// Live pages refresh the anchor totals each time they resume.
		if (isLive) {
			getAnchorAccountSum();
		}


		if (videoFragment != null) {
			if (videoFragment.vodPlayProxy != null) {
				videoFragment.vodPlayProxy.setVisibility(true);
			}
			videoFragment.resumePlay();
		}
	}

	private void turnToLogin() {
		brefreshParse=true;
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Live videos also show the topic container with the comments, while on-demand videos keep
		// the topic fragment hidden.
		if (v == commentTxt) {
			setTab(0);
			if (isLive) {
				framTopic.setVisibility(View.VISIBLE);
				fragmentManager.beginTransaction().show(commentFragment).show(topicFragment).hide(videoListFragment).commitAllowingStateLoss();
			}else {
				fragmentManager.beginTransaction().show(commentFragment).hide(topicFragment).hide(videoListFragment).commitAllowingStateLoss();
			}
		} else if (v == moreTxt) {
			setTab(1);
			fragmentManager.beginTransaction().show(videoListFragment).hide(commentFragment).commitAllowingStateLoss();
			framTopic.setVisibility(View.GONE);
		} else if (v == backImg) {
			backOrFinish();
		} else if (v == commentBtn) {
			goToReply(2, String.valueOf(id), type, hostList);
		} else if (v == voiceImg) {
			goToReply(0, String.valueOf(id), type, hostList);
		} else if (v == picImg) {
			goToReply(1, String.valueOf(id), type, hostList);
		} else if (v == rightImg) {
			// Anonymous users share with userid "-1". For example, live video 42 gets
			// "&broadcastId=42" and share type 7, while on-demand gets "&videoId=42" and type 8.
			String userid = "-1";
			 if (Constants.isLogin && Constants.userMode != null) {
				 userid = Constants.userMode.getId();
			}
			 String curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/video?mobileId=" + userid
					    + "&providerCode=19010&inApp=0&version=2.8.5&appCode=19010";
			 int curShareType;
			if (isLive) {
				curUrl += "&broadcastId=" + id;
				curShareType = 7;
			} else {
				curUrl += "&videoId=" + id;
				curShareType = 8;
			}
			
			PlayWxShareUtil.getInstance(this).share(curUrl, coverUrl, videoTitle, videoContent, "", String.valueOf(id), curShareType);
		} else if (v == input_send) {
			if (Constants.isLogin && Constants.userMode != null) {
				InputMethodManager inputManager = (InputMethodManager) commentEdt.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before sending. Logged-out users are sent to login and the
				// text stays in the field.
				inputManager.hideSoftInputFromWindow(commentEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				publishToServer(commentEdt.getText().toString());
			} else {
				turnToLogin();
			}
		} else if (v == ivReward) {
			if (Constants.userMode != null && Constants.isLogin) {
				// The reward request uses the video id as both correlate id and reward object,
				// with object type "2". The user's anchor id is added only when present.
				ReqGiftBean rgb = new ReqGiftBean();
				rgb.setCorrelateId(id+"");
				rgb.setObjectType("2");
				rgb.setRewardObjectId(id+"");
				rgb.setRewardObjectName(videoTitle);
				if (!TextUtils.isEmpty(Constants.userMode.getAnchorpersonId())) {
					rgb.setUserAnchorId(Constants.userMode.getAnchorpersonId());
				}
				rgb.setUserId(Constants.userMode.getId());
				giftFragment = GiftFragment.getInstance(rgb, channelId, hostList);
				giftFragment.setOnGiftSendListener(this);
				giftFragment.show(getSupportFragmentManager(), "VideoActivity");
			} else {
				turnToLogin();
			}
		}
	}
	
	/**
	 * 监听键盘展开
	 *
	 */
	public void setListenerToRootView() {
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);  
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The height gap between the root view and the content area is treated as the
			// keyboard. For example, 2000 minus 1200 is 800, which is above 350 and counts as
			// open.
			int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
			if (heightDiff > 350) { // 说明键盘是弹出状态
				isOpened = true;
				viewInput.setVisibility(View.GONE);
			} else if (isOpened) {
				viewInput.setVisibility(View.VISIBLE);
				commentEdt.setText("");
				commentEdt.setHint("");
				isOpened = false;
			}
		}
		});
	}
	

	// 查询是否点赞
	public void getIsParse(){
		// Sends "5" for live and "6" for on-demand. A returned tag of 1 marks the video as liked.
		final String parseType=isLive?"5":"6";// 5表示直播，6表示视频点播

		new CommentApi().getIsPraise(this,String.valueOf(id),"19010",parseType,new CallBack<PraiseBean>(this){
			@Override
			public void onResultOk(PraiseBean result) {
				bParse=result.getTag()==1;
				super.onResultOk(result);
			}
		});
	}

	//点赞
	public void setParse() {

		final String parseType=isLive?"5":"6";// 5表示直播，6表示视频点播

		if (Constants.isLogin && Constants.userMode != null) {
			new CommentApi().sendPraise(this, String.valueOf(id),parseType, "19010", new CallBack<PraiseBean>(this){
				@Override
				public void onResultOk(PraiseBean result) {

					// rt 1 means the toggle succeeded. Otherwise the toast wording follows bParse.
					if(result.getRt()==1){
						bParse=!bParse;
					}else {
						if (!bParse){
							YToast.shortToast(VideoPlayActivity.this, "点赞失败");
						}else {
							YToast.shortToast(VideoPlayActivity.this, "取消点赞失败");
						}
					}

					// When the result tag is 1, a like statistic "5" is recorded, with the live or
					// on-demand flag taken from type.
					if (result.getTag() == 1){
						if ("9".equals(type)) {
							UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle,"5", "0");//直播
						} else {
							UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle,"5", "1");//点播
						}
					}
					super.onResultOk(result);
				}
			});
		} else {
			turnToLogin();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops playback whenever the page leaves the screen. onRestart below restarts the same
		// fragment.
		videoFragment.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		videoFragment.restart();
	}

	private void getRewardSwitch() {
		new GiftApi().getRewardSwitch(this,channelId,anchorId,new CallBack<RewardSwitchBean>(this){
			@Override
			public void onResultOk(RewardSwitchBean result) {
				super.onResultOk(result);
				// Switch "1" shows the reward icon, loading the server icon if one is given. Any
				// other value hides it.
				if (result.getSwitchStatus().equals("1")) {
					ivReward.setVisibility(View.VISIBLE);
					showRewrad = true;
					if (!TextUtils.isEmpty(result.getRewardIcon())) {
						YPic.with(VideoPlayActivity.this)
								.into(ivReward)
								.shape(YPic.Shape.CIRCLE)
								.load(result.getRewardIcon());
					}
				} else {
					ivReward.setVisibility(View.GONE);
					showRewrad = false;
				}
				// Runs after showRewrad is updated, because the account sum only draws while that
				// flag is true.
				getAnchorAccountSum();
			}

			@Override
			public void onNull() {
				super.onNull();
			}
		});
	} 

	 //主播账户总金额
	private void getAnchorAccountSum() {
		// This local value shadows the field. It is the first host's id, or an empty string when
		// hostList is null, empty or starts with null.
		String anchorId="";
		if(hostList != null && !hostList.isEmpty() && hostList.get(0) != null){
			anchorId=hostList.get(0).getAnchorpersonId();
		}
		new GiftApi().getAnchorAccountSum(this,anchorId,String.valueOf(id), "",new CallBack<RewardTotalBean>(this){
			@Override
			public void onResultOk(RewardTotalBean result) {
				super.onResultOk(result);
				// Needs a non-empty result and an open reward switch. Otherwise the rows keep
				// their earlier state.
				if (result.getCon() != null && result.getCon().size() > 0 && showRewrad) {

					// All three rows start hidden, and each type present (JF, RMB, FJF) reveals
					// its own row. If a type appears twice, the later entry's text wins.
					llRewardJf.setVisibility(View.GONE);
					llRewardRmb.setVisibility(View.GONE);
					llPunishJf.setVisibility(View.GONE);

					for (int i = 0; i < result.getCon().size(); i++){
						if (result.getCon().get(i).getMoneyType().equals("JF")) {
							llRewardJf.setVisibility(View.VISIBLE);
							tvRewardJf.setText(result.getCon().get(i).getMoneyName());
							tvRewardJfNum.setText(result.getCon().get(i).getBalance());
						} else if (result.getCon().get(i).getMoneyType().equals("RMB")) {
							llRewardRmb.setVisibility(View.VISIBLE);
							tvRewardRmb.setText(result.getCon().get(i).getMoneyName());
							tvRewardRmbNum.setText(result.getCon().get(i).getBalance());
						}else if (result.getCon().get(i).getMoneyType().equals("FJF")){
							llPunishJf.setVisibility(View.VISIBLE);
							tvPunishJf.setText(result.getCon().get(i).getMoneyName());
							tvPunishJfNum.setText(result.getCon().get(i).getBalance());
						}
					}
				}
			}

			@Override
			public void onNull() {
				super.onNull();
			}
		});
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	/** 收起视频列表, 回到评论页 */
	public void hideVideoList() {
		// Reuses the comments-tab click path, so the tab styling and fragment visibility stay in
		// step.
		onClick(commentTxt);
	}

	public VideoListBean.VideosBean setBean(){
		// Only id, url and title are filled. Every other field of the bean keeps its default.
		VideoListBean.VideosBean bean = new VideoListBean.VideosBean();
		bean.setId(id);
		bean.setVideoUrl(url);
		bean.setVideoTitle(videoTitle);
		return bean;
	}

	
	/*
	 * 用户行为统计
	 * flag：评论标识，9 直播，10 点播
	 */
	private void countUserBehaviour(String id, String name, String type, String flag) {
		String videoType = "";
		// Maps the comment flag to a video type. For example, "9" gives "0", "10" gives "1", and
		// anything else gives an empty string.
		if ("9".equals(flag)) {
			videoType = "0";
		} else if ("10".equals(flag)) {
			videoType = "1";
		}
		UserBehaviourHttp.countVideo(id, name, type, videoType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides whichever player views exist while paused. onResume makes the on-demand view
		// visible again.
		if (videoFragment != null) {
			if (videoFragment.vodPlayProxy != null) {
				videoFragment.vodPlayProxy.setVisibility(false);
			}
			if (videoFragment.livePlayProxy != null) {
				videoFragment.livePlayProxy.setVisibility(false);
			}
		}
	}

	@Override
	public void onSend() {
		// Records a gift sent, with statistic type "8" and "0" for live or "1" for on-demand.
		if (isLive) {
			UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle, "8", "0");
		} else {
			UserBehaviourHttp.countVideo(String.valueOf(id), videoTitle, "8", "1");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the gift fragment only if a reward dialog was opened during this page's life.
		if (giftFragment!=null){
			giftFragment.unBindFragment();
		}
	}
}
