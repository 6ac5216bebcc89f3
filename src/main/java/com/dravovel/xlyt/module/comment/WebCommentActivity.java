/*
 * Shows the comment list for the item named by the correlateId and type extras, under a header
 * with a picture, a title and either a column name or a shortened time. getComment loads pages
 * through CommentApi: a pull-down, several events and a sent comment reload from cursor "0", and a
 * pull-up continues from fId. The CommentGet events fill the four reply fields, and the
 * keyboard-close listener clears them. Voice clips tapped in the adapter share one MediaPlayer,
 * whose progress is tracked in mediaState and which stopVoice releases on finish.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.InputMethodUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 网页评论页面
 * 
 */
public class WebCommentActivity extends CActivity implements View.OnClickListener {

	/**
	 * Id of the second-level comment being answered. Only CommentGetSecondEvent sets it; a
	 * top-level reply event and a keyboard close reset it to null.
	 */
	private String beReplyCommentId;
	private ImageView cPicImg;
	private TextView cSongNameTxt;
	private TextView cColumnNameTxt;
	private TextView cNumTxt;
	private EditText editText;
	private View view_input;
	private ListView comment_activity_list;
	private TextView noCommentTxt;
	private String picUrl = "";
	private String songNameStr = "";
	private String columnNameStr = "";
	PtrClassicFrameLayout ptrFrameLayout;
	/**
	 * True while the layout listener sees the keyboard open. The close branch runs only when this
	 * changes from true, so reply state is reset once per close, not on every layout pass.
	 */
	boolean isOpened = false;
	private List<CommentBean.ConBean> dataList = new ArrayList<CommentBean.ConBean>();
	private CommentAdapter adapter;
	// 来源关联id
	private String correlateId = "";
	// 来源类型
	private String type = "";
	private String timeStr = "";
	/**
	 * Paging cursor: "0" asks for the first page, otherwise it holds the id of the last loaded
	 * comment.
	 */
	private String fId = "0";// 获取评论用

	/**
	 * Reply target sent by publishToServer; null until a reply event sets it, and null again after
	 * the keyboard closes.
	 */
	private String replyCommentId;
	private String replyUserId;
	private String replyUserName;

	/**
	 * Created up front; stopVoice releases it and sets it to null, and playVoice builds a new one
	 * when it finds null.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	// 0空闲/停止 1正在准备 2正在播放
	private int mediaState = 0;
	/**
	 * Used with mediaState to ignore a second tap on the clip that is still preparing.
	 */
	private String currentVoiceUrl = "";

	@Override
	protected void LoadFram() {
		setContentView(R.layout.comment_activity);
		// getStringExtra gives null for a missing extra, replacing these fields' "" defaults.
		correlateId = getIntent().getStringExtra("correlateId");
		type = getIntent().getStringExtra("type");
		picUrl = getIntent().getStringExtra("picUrl");
		songNameStr = getIntent().getStringExtra("songNameStr");
		columnNameStr = getIntent().getStringExtra("columnNameStr");
		timeStr = getIntent().getStringExtra("time");
		initHeader("评论");
		noCommentTxt = (TextView) findViewById(R.id.no_comment_txt);
		noCommentTxt.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et_input);
		findViewById(R.id.input_send).setOnClickListener(this);
		findViewById(R.id.iv_voice).setOnClickListener(this);
		findViewById(R.id.iv_pic).setOnClickListener(this);
		findViewById(R.id.iv_text).setOnClickListener(this);
		/** 监听键盘 */
		setListenerToRootView();
	}

	@Override
	protected void InitView() {

		comment_activity_list = (ListView) findViewById(R.id.comment_activity_list);
		cPicImg = (ImageView) findViewById(R.id.comment_pic_img);
		cSongNameTxt = (TextView) findViewById(R.id.comment_song_name_txt);
		cColumnNameTxt = (TextView) findViewById(R.id.comment_column_name_txt);
		cNumTxt = (TextView) findViewById(R.id.comment_num_txt);
		view_input = findViewById(R.id.view_input);
		adapter = new CommentAdapter(this, dataList, UserInfo.getAnchorpersonUserId(), false);
		// Voice taps in any row come back to playVoice, so the whole list shares one player.
		adapter.setiPlayVoice(new CommentAdapter.IPlayVoice() {
            @Override
            public void play(String url) {
                playVoice(url);
            }
        });
		comment_activity_list.setAdapter(adapter);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		// Pull-down reloads page "0" and pull-up continues from fId; both edge checks test the
		// ListView itself rather than the frame's content view.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, comment_activity_list, footer);
			}

			@Override
			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				getComment(fId);
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_activity_list, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				getComment("0");
			}
		});
		YPic.with(this).into(cPicImg).placeHolder(R.drawable.default_play).load(picUrl);
		cSongNameTxt.setText(songNameStr);
		// Keeps the text before the first space and adds the label, e.g. "x y" becomes "发布时间：x"; a
		// value with no space is shown as is, without the label.
		if (!StringUtils.isEmpty(timeStr)) {
			if (timeStr.contains(" ")) {
				timeStr = timeStr.substring(0, timeStr.indexOf(" "));
				timeStr = "发布时间：" + timeStr;
			}
		}
		// Type "3" shows the column name on the second header line; every other type shows the
		// time string.
		if ("3".equals(type)) {
			cColumnNameTxt.setText(columnNameStr);
		} else {// 其他 时间
			cColumnNameTxt.setText(timeStr);
		}
		// 初始加载数据
		getComment("0");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_comment_txt:
			// 初始加载数据
			getComment("0");
			break;
		case R.id.input_send:
			// Sending needs a login; otherwise LoginActivity opens and the typed text stays in the
			// box.
			if (!Constants.isLogin || Constants.userMode == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				InputMethodUtils.hide(this);
				publishToServer(editText.getText().toString());
			}
			break;
		case R.id.iv_voice:
			startReplyActivity(0);
			break;
		case R.id.iv_pic:
			startReplyActivity(1);
			break;
		case R.id.iv_text:
			startReplyActivity(2);
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onEvent(CommentGetFirstEvent event) {
		// Reply to a top-level comment: the hint names its author (or an anonymous user), focus
		// and the keyboard are forced up, and the target ids come from that comment.
		// beReplyCommentId is cleared because no second-level comment is involved.
		String name = event.getComment().getDiscussantName();
		if (StringUtils.isNotEmpty(name)) {
			editText.setHint("回复  " + name + ":");
		} else {
			editText.setHint("回复  匿名用户:");
		}
		editText.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
		// 被回复评论ID
		replyCommentId = event.getComment().getId();
		// 回复用户ID
		replyUserId = event.getComment().getReplyUserId();
		replyUserName = event.getComment().getReplyUserName();
		beReplyCommentId = null;
	}

	@Subscribe
	public void onEvent(CommentGetSecondEvent event) {
		// Reply to a second-level comment: replyCommentId is the comment it sits under, the user
		// fields name its author, and beReplyCommentId keeps its own id.
		String name = event.getSecondComment().getDiscussantName();
		if (StringUtils.isNotEmpty(name)) {
			editText.setHint("回复  " + name + ":");
		} else {
			editText.setHint("回复  匿名用户:");
		}
		editText.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
		// 被回复评论ID
		replyCommentId = event.getSecondComment().getReplyCommentId();
		// 回复用户ID
		replyUserId = event.getSecondComment().getDiscussantId();
		replyUserName = event.getSecondComment().getDiscussantName();
		beReplyCommentId = event.getSecondComment().getId();
	}

	@Subscribe
	public void onEvent(CommentRefreshEvent event) {
		// Only type 0 reloads the list; other values are ignored.
		if (event.getType() == 0) {
			// 评论刷新数据
			getComment("0");
		}
	}

	/**
	 * 获取评论数据
	 * 
	 * 首次curId==0 后续 上拉加载使用最后一条数据id
	 */
	private void getComment(final String curId) {
		CommentApi api = new CommentApi();
		// curId "0" replaces the list on success, and any other cursor appends to it.
		api.getCommentList(this, correlateId, String.valueOf(curId), type, UserInfo.getAnchorpersonUserId(), new CallBack<CommentBean>(this) {

			@Override
			public void onResultOk(CommentBean result) {
				super.onResultOk(result);
				// The pull animation ends first, whatever the page contains.
				ptrFrameLayout.refreshComplete();
				if (curId.equals("0")) {
					adapter.getList().clear();
				}
				if (result.getCon() != null && result.getCon().size() > 0) {
					adapter.getList().addAll(result.getCon());
					// fId becomes the id of the last item in the list. The next pull-up passes it
					// as the cursor. When a page comes back null or empty, fId is kept, so pulling
					// again repeats the same cursor.
					fId = adapter.getList().get(adapter.getList().size() - 1).getId();
				}
				adapter.notifyDataSetChanged();
				// The count comes from getDes() in the response, not from the list size.
				cNumTxt.setText("互动评论 (" + result.getDes() + "条)");
				// An empty list hides the pull frame and shows noCommentTxt, and tapping it
				// reloads page "0".
				if (adapter.getList().size() == 0) {
					ptrFrameLayout.setVisibility(View.GONE);
					noCommentTxt.setVisibility(View.VISIBLE);
				} else {
					ptrFrameLayout.setVisibility(View.VISIBLE);
					noCommentTxt.setVisibility(View.GONE);
				}
				// Only a pull-up that brings back nothing shows the toast; an empty first page is
				// shown through noCommentTxt instead.
				if (!curId.equals("0")) {
					if (result.getCon() == null || result.getCon().size() == 0) {
						YToast.shortToast(WebCommentActivity.this, getResources().getString(R.string.no_more_date_to_load));
					}
				}
			}

		});
	}

	/** 监听软键盘开闭 */
	public void setListenerToRootView() {
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// Height of the window root minus the content view. A difference above 350 px
				// counts as the keyboard being open.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff > 350) { // 软键盘已开
					isOpened = true;
					// The bottom bar view_input is hidden while typing and shown again when the
					// keyboard closes.
					view_input.setVisibility(View.GONE);
				} else if (isOpened) {
					// 软键盘已关
					editText.setText("");
					editText.setHint(getResources().getString(R.string.comment_first_hint));
					isOpened = false;
					// With these cleared, the next send is a top-level comment unless a new reply
					// event arrives.
					replyCommentId = null;
					replyUserId = null;
					replyUserName = null;
					beReplyCommentId = null;
					view_input.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	public void publishToServer(String s) {
		// Blank or whitespace-only text is rejected with a toast; other text is sent untrimmed.
		if (TextUtils.isEmpty(s.trim())) {
			YToast.shortToast(this, "评论不能为空");
			return;
		} else {
			CommentApi api = new CommentApi();
			// Sends the text with the current reply fields, correlateId, type, songNameStr and the
			// provider code; the remaining slots are passed as "" or null.
			api.sendComment(this, "", "", s.toString(), correlateId, null, replyCommentId, replyUserId, replyUserName, songNameStr,
					HttpClentLinkNet.providerCode, type, beReplyCommentId, "", "", "", new CallBack<SendCommentBean>(this) {

				@Override
				public void onResultOk(SendCommentBean result) {
					super.onResultOk(result);
					// On success the server message is shown, page "0" is reloaded so the new
					// comment appears, and the box is emptied. On error only the message is shown,
					// and the text stays.
					YToast.shortToast(WebCommentActivity.this, result.getDes());
					// 刷新数据
					getComment("0");
					// 清空输入框
					editText.setText("");

				}

				@Override
				public void onResultError(SendCommentBean result) {
					super.onResultError(result);
					YToast.shortToast(WebCommentActivity.this, result.getDes());
				}

			});
		}

	}

	/**
	 * @param startType
	 *            0 语音，1 图片，2 文本
	 */
	public void startReplyActivity(int startType) {
		if (!Constants.isLogin || Constants.userMode == null) {
			loginInfo();
		} else {
			// ReplyActivity gets an empty anchor list, the private switch turned off, and the
			// logged-in user's own id as replyUserId.
			ArrayList<AnchorpersonListEntity> anchorpersonList = new ArrayList<AnchorpersonListEntity>();
			Intent intent = new Intent(WebCommentActivity.this, ReplyActivity.class);
			intent.putExtra("replyUserId", Constants.userMode.getId());
			intent.putExtra("showPrivateSwitch", false);
			intent.putExtra("startType", startType);
			intent.putExtra("correlateId", correlateId);
			intent.putExtra("type", type);
			intent.putExtra("anchorpersonList", anchorpersonList);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, 0);
		}
	}

	/** 未登录时跳转登录页 */
	private void loginInfo() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	public void playVoice(String url) {
		// 同一条语音正在准备时不重复处理
		if (mediaState == 1 && currentVoiceUrl.equals(url)) {
			return;
		}
		// Needed after stopVoice has released and cleared the player.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			currentVoiceUrl = url;
			// reset() returns the player to idle, so a new source can be set even while another
			// clip is playing.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation runs in the background. State 1 lasts until onPrepared starts playback
			// (2), and completion or an error sets it back to 0.
			mediaPlayer.prepareAsync();
			mediaState = 1;
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					player.start();
					mediaState = 2;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaState = 0;
					// If the adapter paused the main MyPlayer for this clip, that player resumes;
					// the flag is then cleared either way.
					if (adapter.isbPauseByCommentListern()) {
						MyPlayer.getInstance(WebCommentActivity.this).play();
					}
					adapter.setbPauseByCommentListern(false);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mediaState = 0;
					// Returning false makes MediaPlayer call the completion listener next, which
					// also resumes the main player.
					return false;
				}
			});
		} catch (Exception e) {
			// Failures from setDataSource or prepareAsync are only logged.
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Stopping here keeps the clip from playing on after the page closes.
		stopVoice();
	}
	
	public void stopVoice() {
		if (mediaPlayer != null) {
			// A playing player is stopped; in any state it is released. mediaState returns to 0
			// and the adapter's pause flag is cleared.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			mediaState = 0;
			adapter.setbPauseByCommentListern(false);
		}
	}
}
