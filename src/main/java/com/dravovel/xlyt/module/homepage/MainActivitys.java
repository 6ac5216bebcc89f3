/*
 * Runs the home screen. It hosts a ViewPager of tab fragments built from a cached server menu, or
 * from a built-in default, and keeps a bottom play bar in step with XlPlayerService callbacks. It
 * also routes push extras from the launch or a new intent to the matching screen. LoadFram builds
 * the views and schedules the pager 150 ms later. onResume registers the activity as the player's
 * change listener and refetches the menu after an hour in the background. DingEvent and page
 * selection swap the fragment at radioIndex in the shared fragmentss list, and the adapter reports
 * radio fragments as POSITION_NONE so the pager recreates them.
 */
package com.dravovel.xlyt.module.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.ActivityStackManager;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.init.InitApi;
import com.dravovel.xlyt.Api.init.SystemMenuBean;
import com.dravovel.xlyt.Api.service.ServiceApi;
import com.dravovel.xlyt.Api.service.UpdateBean;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.classify.ClassificationFragment;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadUtil;
import com.dravovel.xlyt.components.search.SearchActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessFragment;
import com.dravovel.xlyt.module.mine.MineFragment;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.radio.RadioListFragment;
import com.dravovel.xlyt.module.radio.RadioStationFragment;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.video.VideoHomeFragment;
import com.dravovel.xlyt.module.video.VideoPlayActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.UpdateUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.PlayButtomView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivitys extends CActivity implements View.OnClickListener, XlPlayerService.IChange {

	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;
	private ImageView tab5;
	public PlayButtomView buttomView;
	private int selectedColor;
	private int unSelectedColor;
	SystemMenuBean menuBean;
	private View ivRedPoint1;
	private View ivRedPoint2;
	private View ivRedPoint3;
	private View ivRedPoint4;
	/**
	 * Remembers whether the "mine" red point is showing, so getSystemMenu can move it to the new
	 * mineIndex after the pager is rebuilt.
	 */
	private boolean bSHowRedPoint = false;
	/**
	 * The same list object is handed to MyFragmentAdapter, so edits here take effect once
	 * notifyDataSetChanged is called.
	 */
	public List<Fragment> fragmentss = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private MyFragmentAdapter fragmentAdapter;
	/**
	 * Set from each DingEvent. While true, onPageSelected leaves the radio fragment alone instead
	 * of rebuilding it from the user's settings.
	 */
	private boolean isFromChoicness;
	/**
	 * Defaults match the built-in menu, where "mine" is type 1 at index 0 and radio is type 3 at
	 * index 2. InitViewPager overwrites both from the actual menu order.
	 */
	public int radioIndex = 2;// 电台首页下标
	public int mineIndex = 0;// 我的模块下标
	private MyBroadcastReciver broadcastReciver;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		// initView must run first: showButtomView and the push handlers use buttomView and the tab
		// views it looks up.
		setContentView(R.layout.mains);
		initView();
		UserBehaviourHttp.User_App("2", this);
		// The "version" extra of the launching intent is passed through untouched to the update
		// comparison.
		sendVersionReq(getIntent().getStringExtra("version"));
		handlePush(getIntent());
		DownloadUtil.checkDownload(this);
		showButtomView();
	}

	@Override
	protected void onResume() {
		// The service's static instance may be absent if playback never started. Registering here
		// routes onSongChange, onStateChange and onPosChange to this activity.
		if (XlPlayerService.instance != null) {
			XlPlayerService.instance.setChange(this);
			// Any state other than 0 reveals the bar and replays the current song and state into
			// it, because playback may have moved on while the activity was paused.
			if (XlPlayerService.instance.getState() != 0) {
				buttomView.setVisibility(View.VISIBLE);
				buttomView.onSongChange();
				buttomView.onStateChange(XlPlayerService.instance.getState());
			}
		}

		// This block runs once per return from the background, because the flag is cleared at its
		// end.
		if (Constants.isBackground) {
			if (XlPlayerService.livePlayProxy != null) {
				XlPlayerService.livePlayProxy.setVisibility(true);
			}
			if (XlPlayerService.vodPlayProxy != null) {
				XlPlayerService.vodPlayProxy.setVisibility(true);
			}

			long nowMilliseconds = System.currentTimeMillis();
			// 后台超过 1 小时则重新拉取首页菜单
			if (nowMilliseconds - Constants.curMilliseconds > 3600000L) {
				Constants.curMilliseconds = nowMilliseconds;
				YLog.i("后台运行超过了1小时...");
				getSystemMenu();
			}

			Constants.isBackground = false;
		}
		super.onResume();
	}

	private void initView() {
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		selectedColor = getResources().getColor(R.color.top_title_yes);
		unSelectedColor = getResources().getColor(R.color.font_brown);
		ivRedPoint1 = findViewById(R.id.iv_red_point1);
		ivRedPoint2 = findViewById(R.id.iv_red_point2);
		ivRedPoint3 = findViewById(R.id.iv_red_point3);
		ivRedPoint4 = findViewById(R.id.iv_red_point4);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		InitTextView();

		broadcastReciver = new MyBroadcastReciver();
		// The receiver listens only for the "wlmqyt_CLOSE" action and is unregistered in
		// onDestroy.
		IntentFilter intentFilters = new IntentFilter("wlmqyt_CLOSE");
		registerReceiver(broadcastReciver, intentFilters);

		// Until this runs, fragmentAdapter and menuBean are null and fragmentss is empty. Anything
		// that reaches the pager sooner finds nothing to work on.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InitViewPager();

				// Feeds the shared RedPointEvent, marked as logged in, straight into onEvent, so
				// the red point reflects its current counts once mineIndex is known.
				if (Constants.userMode != null && Constants.isLogin) {
					RedPointEvent event = RedPointEvent.getInstance();
					event.setLogin(true);
					onEvent(event);
				}
			}
		}, 150);
	}

	@Override
	public void onClick(View v) {
		// Text tabs 1 to 4 map to pages 0 to 3. The tab_5 image opens search instead of a page.
		switch (v.getId()) {
		case R.id.tab_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tab_5:
			startActivity(new Intent(MainActivitys.this, SearchActivity.class));
			break;
		}
	}

	@Subscribe
	public void onEvent(DingEvent event) {
		YLog.e("receive ding event");
		// 清除原来界面的实例
		getSupportFragmentManager().beginTransaction().remove(fragmentss.get(radioIndex)).commit();
		fragmentss.remove(radioIndex);
		// 添加新实例
		if (event.isDing()) {
			fragmentss.add(radioIndex, RadioStationFragment.getInstance(event.getRadioStationId(), event.getRadioName(), event.getBroadcastId(),
					event.getPlayurl(), event.getPic(), event.getProgramId()));
		} else {
			fragmentss.add(radioIndex, RadioListFragment.getInstance());
		}
		// This only replaces the page because getItemPosition returns POSITION_NONE for both radio
		// fragment classes.
		fragmentAdapter.notifyDataSetChanged();
		// 跳转到当前界面
		isFromChoicness = event.isFromChoicness();
		// isFromChoicness is stored before the page switch so the page listener sees the new value
		// and skips its own radio swap.
		viewPager.setCurrentItem(radioIndex);
	}

	private void InitTextView() {
		tab1 = (TextView) findViewById(R.id.tab_1);
		tab2 = (TextView) findViewById(R.id.tab_2);
		tab3 = (TextView) findViewById(R.id.tab_3);
		tab4 = (TextView) findViewById(R.id.tab_4);
		tab5 = (ImageView) findViewById(R.id.tab_5);
		tab5.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}

	private void InitViewPager() {
		boolean isDing = false;
		String radioStationId;
		String broadcastId;
		String radioName;
		String playUrl;
		String pic;
		// The user has a saved radio station when userMode has a non-empty tack id and its tack
		// model is not "3"; only then does the radio tab open on a station page.
		if (Constants.userMode != null && !TextUtils.isEmpty(Constants.userMode.getTackId()) && !Constants.userMode.getTackModel().equals("3")) {
			isDing = true;
		}

		int choicenessIndex = 1;

		// 首页模块菜单
		menuBean = SPUtils.getInstance(this).getObj("SystemMenu", SystemMenuBean.class);
		if (menuBean == null) {
			String systemMenu = "{\"con\":[{\"appMenuName\":\"我的\",\"type\":1},{\"appMenuName\":\"推荐\",\"type\":2},{\"appMenuName\":\"电台\",\"type\":3},{\"appMenuName\":\"分类\",\"type\":4}],\"rt\":0}";
			menuBean = new Gson().fromJson(systemMenu, SystemMenuBean.class);
		}

		// The list is cleared because getSystemMenu calls this method again, and the new adapter
		// reuses the same list.
		fragmentss.clear();

		// Fragments are added in menu order and each type records its index. With the default menu
		// this gives mineIndex 0, choicenessIndex 1 and radioIndex 2. A type outside 1 to 5 adds
		// no fragment, which shifts later pages down.
		for (int i = 0; i < menuBean.getCon().size(); i++) {
			if (menuBean.getCon().get(i).getType() == 1) {
				mineIndex = i;
				fragmentss.add(new MineFragment());
			} else if (menuBean.getCon().get(i).getType() == 2) {
				choicenessIndex = i;
				fragmentss.add(new ChoicenessFragment());
			} else if (menuBean.getCon().get(i).getType() == 3) {
				radioIndex = i;
				if (isDing) {
					radioStationId = Constants.userMode.getTackRadio();
					broadcastId = Constants.userMode.getTackId();
					radioName = Constants.userMode.getTackName();
					playUrl = Constants.userMode.getTackAddress();
					pic = Constants.userMode.getTackLogo();
					fragmentss.add(RadioStationFragment.getInstance(radioStationId, radioName, broadcastId, playUrl, pic, "-1"));
				} else {
					fragmentss.add(RadioListFragment.getInstance());
				}
			} else if (menuBean.getCon().get(i).getType() == 4) {
				fragmentss.add(new ClassificationFragment());
			} else if (menuBean.getCon().get(i).getType() == 5) {
				fragmentss.add(new VideoHomeFragment());
			}
		}
		// Labels come from the first four menu entries; getSystemMenu only saves menus with at
		// least four.
		tab1.setText(menuBean.getCon().get(0).getAppMenuName());
		tab2.setText(menuBean.getCon().get(1).getAppMenuName());
		tab3.setText(menuBean.getCon().get(2).getAppMenuName());
		tab4.setText(menuBean.getCon().get(3).getAppMenuName());

		fragmentAdapter = new MyFragmentAdapter(fragmentss);
		viewPager.setAdapter(fragmentAdapter);
		// A limit of 3 keeps the current page and three neighbours alive, which covers every page
		// of a four-tab menu.
		viewPager.setOffscreenPageLimit(3);

		// Example: with a saved station and the default menu the pager opens on page 2 (radio),
		// otherwise on page 1 (recommend). Passing false to setTab avoids logging this as a user
		// click.
		int curIndex = isDing ? radioIndex : choicenessIndex;
		viewPager.setCurrentItem(curIndex);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		setTab(curIndex, false);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			Constants.clickTab = true;
			// The swap logic runs only for page index 2 and acts on the fragment at radioIndex.
			if (index == 2) {
				if (!isFromChoicness) {
					if (Constants.userMode != null && Constants.userMode.getTackId() != null && !Constants.userMode.getTackModel().equals("3")) {
						// Classes are compared by simple name. An existing station page is just
						// refreshed; a list page is replaced with a station built from userMode,
						// using program id "-1".
						if (fragmentss.get(radioIndex).getClass().getSimpleName().equals("RadioStationFragment")) {
							fragmentAdapter.notifyDataSetChanged();
						} else {
							fragmentss.remove(radioIndex);
							String anchorId = Constants.userMode.getTackRadio();
							String radioId = Constants.userMode.getTackId();
							String radioName = Constants.userMode.getTackName();
							String playUrl = Constants.userMode.getTackAddress();
							String pic = Constants.userMode.getTackLogo();
							fragmentss.add(radioIndex, RadioStationFragment.getInstance(anchorId, radioName, radioId, playUrl, pic, "-1"));
							fragmentAdapter.notifyDataSetChanged();
						}
					} else {
						// Without a saved station, a station page left over from a DingEvent is
						// swapped back to the station list.
						if (fragmentss.get(radioIndex).getClass().getSimpleName().equals("RadioStationFragment")) {
							fragmentss.remove(radioIndex);
							fragmentss.add(radioIndex, RadioListFragment.getInstance());
							fragmentAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			setTab(index, true);
		}
	}

	private void setTab(int index, boolean bFromUser) {
		if (bFromUser) {
			// Each user-driven selection is reported with the menu name at that index, so index
			// must be within menuBean's entries.
			UploadUserAction.appTracker(this, menuBean.getCon().get(index).getAppMenuName(), "导航", "-", "-", "-", "点击");
		}

		// All four tabs are reset first, so an index outside 0 to 3 leaves every tab unselected.
		tab1.setTextColor(unSelectedColor);
		tab2.setTextColor(unSelectedColor);
		tab3.setTextColor(unSelectedColor);
		tab4.setTextColor(unSelectedColor);
		switch (index) {
		case 0:
			tab1.setTextColor(selectedColor);
			break;
		case 1:
			tab2.setTextColor(selectedColor);
			break;
		case 2:
			tab3.setTextColor(selectedColor);
			break;
		case 3:
			tab4.setTextColor(selectedColor);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Push extras are processed again when an existing instance receives a new intent, not
		// only on first launch.
		handlePush(intent);
	}

	private void handlePush(Intent intent) {
		String type = intent.getStringExtra("type");
		// Empty or unrecognised type values are ignored.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) { // 网页
				String webUrl = intent.getStringExtra("webUrl");
				String tittle = intent.getStringExtra("tittle");
				Intent outbound = new Intent(MainActivitys.this, MusicHtmlActivity.class);
				outbound.putExtra("htmlurl", webUrl);
				outbound.putExtra("htmltitle", tittle);
				startActivity(outbound);
			} else if (type.equals("2")) { // 直播
				// A missing channelId arrives as -1 and is passed on as the string "-1".
				int channelId = intent.getIntExtra("channelId", -1);
				PlayerUtil.fastZhiboPlay(MainActivitys.this, String.valueOf(channelId), "", "", "", "", true);
			} else if (type.equals("3")) { // 专辑
				String albumId = intent.getStringExtra("albumId");
				Intent albumIntent = new Intent(MainActivitys.this, AlbumActivity.class);
				albumIntent.putExtra("zjId", albumId);
				// The same provider code "19010" is also used for song lookups in getSongInfo.
				albumIntent.putExtra("providerCode", "19010");
				startActivity(albumIntent);
			} else if (type.equals("4")) { // 播放节目
				String songId = intent.getStringExtra("songId");
				getSongInfo(songId);
			} else if (type.equals("5") || type.equals("6")) { // 播放视频
				String videoId = intent.getStringExtra("videoId");
				getVideoInfo(type, videoId);
			} else if (type.equals("7")) { // 进入主播详情
				String anchorId = intent.getStringExtra("anchorId");
				Intent intentAnchor = new Intent(MainActivitys.this, AnchorInfoDetailActivity.class);
				intentAnchor.putExtra("anchorId", anchorId);
				startActivity(intentAnchor);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is always consumed here and never finishes the activity directly; the
		// dialog decides what happens.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			DialogShow.backDialog(MainActivitys.this, new DialogShow.IBackCallBack() {

				@Override
				public void OnChoose(boolean bFinish) {
					// Confirming exit logs the module, stops both services, clears the activity
					// stack and kills the process. Declining only sends the task to the
					// background.
					if (bFinish) {
						UserBehaviourHttp.User_Modules("3", Constants.modulesId, Constants.modulesName);
						UploadUserAction.IphoneClose();
						Intent playerIntent = new Intent(MainActivitys.this, XlPlayerService.class);
						stopService(playerIntent);
						Intent downloadIntent = new Intent(MainActivitys.this, DownloadService.class);
						stopService(downloadIntent);
						ActivityStackManager.getInstance().popAllActivity();
						android.os.Process.killProcess(android.os.Process.myPid());
					} else {
						moveTaskToBack(true);
					}
				}
			});

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void sendVersionReq(String version) {

		boolean isUpdate = SharePreferenceDataUtil.getSharedBooleanData(this, "versionFlag");
		// The flag is cleared before the request is sent, so each time it is set causes one check,
		// even if that request then fails.
		if (isUpdate) {
			SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", false);
			ServiceApi.getInstance().getUpdateInfo(this, new CallBack<UpdateBean>(this) {
				@Override
				public void onResultOk(UpdateBean result) {
					super.onResultOk(result);
					UpdateUtil.compareToVersion(MainActivitys.this, version, false, false, result.getObj());
				}
			});
		}
	}

	private void getSongInfo(String songId) {
		new SongApi().getSongInfo(MainActivitys.this, songId, "19010", new CallBack<SongInfoBean>(MainActivitys.this) {

			@Override
			public void onNull() {
				super.onNull();
			}

			@Override
			public void onResultOk(SongInfoBean result) {
				super.onResultOk(result);

				SongInfoBean.SongInfo songBean = result.getSongInfo();
				// A response without song info does nothing. Otherwise playback starts first and
				// the player screen opens after it.
				if (songBean != null) {
					PlayerUtil.fastSongPlay(MainActivitys.this, "", songBean.getId(), songBean.getPlayUrl(), songBean.getName(),
							songBean.getColumnId(), songBean.getLogoUrl(), "", songBean.getColumnName(), "19010");

					Intent intent = new Intent(MainActivitys.this, PlaySongActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the player service before killing the process, so playback ends together with
			// the app.
			if (intent.getAction().equals("wlmqyt_CLOSE")) {
				Intent playerIntent = new Intent(MainActivitys.this, XlPlayerService.class);
				stopService(playerIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	// 视频点播和视频直播
	private void getVideoInfo(final String type, String videoId) {
		// Type "5" requests video type "12", and every other type (here "6") requests "11". isLive
		// is true only for "6".
		String videoType = "11";
		if (type.equals("5")) {// 视频点播
			videoType = "12";
		}
		new VideoApi().getVideoList(this, videoType, videoId, "", new CallBack<VideoListBean>(this) {
			@Override
			public void onResultOk(VideoListBean result) {
				Intent intent = new Intent(MainActivitys.this, VideoPlayActivity.class);
				intent.putExtra("isLive", type.equals("6"));
				intent.putExtra("url", result.getVideoInfo().getVideoUrl());
				intent.putExtra("hostList", (Serializable) result.getVideoInfo().getAnchorpersonList());
				intent.putExtra("videoTitle", result.getVideoInfo().getVideoTitle());
				intent.putExtra("id", result.getVideoInfo().getId());
				intent.putExtra("pv", result.getVideoInfo().getVideoPv());
				intent.putExtra("coverUrl", result.getVideoInfo().getVideoIcon());
				intent.putExtra("videoContent", result.getVideoInfo().getVideoIntroduce());
				// isBroadcasting is worked out locally from the video's start and end times rather
				// than taken from a server flag.
				intent.putExtra("isBroadcasting",
						TimerUtils.isDuringTime(result.getVideoInfo().getStartTime(), result.getVideoInfo().getEndTime()));
				intent.putExtra("h5Url", result.getVideoInfo().getH5Url());
				startActivity(intent);
				super.onResultOk(result);
			}
		});
	}

	private class MyFragmentAdapter extends FragmentStatePagerAdapter {
		/**
		 * Holds the activity's own fragmentss list, so getItem returns the stored instances rather
		 * than creating new ones.
		 */
		private List<Fragment> fragmentList;

		public MyFragmentAdapter(List<Fragment> fragmentList) {
			super(getSupportFragmentManager());
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		/**
		 * Left empty, so the state saved by the base class is ignored and pages are always taken
		 * from fragmentList.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate radio pages. Every
			// other page keeps the base class answer and stays in place.
			if (object.getClass().getSimpleName().equals("RadioStationFragment") || object.getClass().getSimpleName().equals("RadioListFragment")) {
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}
	}

	/**
	 * 显示播放控制条
	 */
	public void showButtomView() {
		// An empty saved column id means nothing was played before, so the bar stays hidden.
		String columdId = SharePreferenceDataUtil.getSharedStringData(this, "curColumnId");
		if (columdId.isEmpty()) {
			buttomView.setVisibility(View.GONE);
		} else {
			buttomView.setVisibility(View.VISIBLE);
			Constants.curColumnId = columdId;
			// "-1" restores a live stream from saved JSON. Other ids restore a song and load its
			// column info.
			if (columdId.equals("-1")) {
				Util.getZhiboFromJson();
			} else {
				Util.getSongFromJson();
				buttomView.getColumInfo();
			}
			buttomView.onSongChange();

			// The saved position is restored only for columns other than "-1" and "-3", and only
			// when it is greater than 0.
			if (!"-1".equals(columdId) && !"-3".equals(columdId)) {
				int playPos = SPUtils.getInstance(this).getInt("play_pos");
				int playTotal = SPUtils.getInstance(this).getInt("play_total");
				if (playPos > 0) {
					buttomView.onPosChange(playPos, playTotal);
				}
			}
		}
	}

	@Override
	public void onSongChange() {
		if (buttomView != null)
			buttomView.onSongChange();
		// The song change reaches the radio page only when more than three fragments exist and the
		// one at radioIndex is a RadioStationFragment.
		if (fragmentss != null && fragmentss.size() > 3 && fragmentss.get(radioIndex) != null
				&& fragmentss.get(radioIndex) instanceof RadioStationFragment)
			((RadioStationFragment) (fragmentss.get(radioIndex))).songChange();
	}

	@Override
	public void onStateChange(int state) {
		if (buttomView != null) {
			buttomView.onStateChange(state);
			// A state of 0 updates the bar but does not hide it; only a nonzero state makes it
			// visible.
			if (state != 0)
				buttomView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPosChange(int position, int total) {
		if (buttomView != null)
			buttomView.onPosChange(position, total);
	}

	@Subscribe
	public void onEvent(RedPointEvent event) {
		YLog.i("MainActivity : " + event.toString());

		View ivRedPoint;
		// The red point follows the "mine" tab. Example: mineIndex 1 uses the second point, and
		// any index above 2 uses the fourth.
		if (mineIndex == 0) {
			ivRedPoint = ivRedPoint1;
		} else if (mineIndex == 1) {
			ivRedPoint = ivRedPoint2;
		} else if (mineIndex == 2) {
			ivRedPoint = ivRedPoint3;
		} else {
			ivRedPoint = ivRedPoint4;
		}
		if (event.isLogin()) {
			// Logged in with all three counts at 0 hides the point; any nonzero count shows it.
			if (event.getMsgNum() == 0 && event.getEventNum() == 0 && event.getFavouriteNum() == 0) {
				ivRedPoint.setVisibility(View.GONE);
				bSHowRedPoint = false;
			} else {
				ivRedPoint.setVisibility(View.VISIBLE);
				bSHowRedPoint = true;
			}
		} else {
			ivRedPoint.setVisibility(View.GONE);
			bSHowRedPoint = false;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReciver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Proxy views are hidden only if Constants.isBackground is already set when the pause
		// happens; onResume shows them again.
		if (Constants.isBackground) {
			if (XlPlayerService.livePlayProxy != null) {
				XlPlayerService.livePlayProxy.setVisibility(false);
			}
			if (XlPlayerService.vodPlayProxy != null) {
				XlPlayerService.vodPlayProxy.setVisibility(false);
			}
		}
	}

	private void getSystemMenu() {
		new InitApi().getSystemMenu(this, new CallBack<SystemMenuBean>(MainActivitys.this) {
			@Override
			public void onResultOk(SystemMenuBean result) {
				super.onResultOk(result);

				// Menus with fewer than four entries are ignored, because InitViewPager labels
				// exactly four tabs.
				if (result.getCon().size() >= 4) {
					String SystemMenu = new Gson().toJson(result);
					String curMenu = SharePreferenceDataUtil.getSharedStringData(MainActivitys.this, "SystemMenu");
					// The pager is rebuilt only when the fetched menu, serialised with Gson,
					// differs from the stored "SystemMenu" string.
					if (!SystemMenu.equals(curMenu)) {
						SPUtils.getInstance(MainActivitys.this).putObj("SystemMenu", result);

						InitViewPager();

						// mineIndex may have moved during the rebuild, so a visible red point is
						// shown only on the point matching the new index and hidden on the other
						// three.
						if (bSHowRedPoint) {
							if (mineIndex == 0) {
								ivRedPoint1.setVisibility(View.VISIBLE);
							} else {
								ivRedPoint1.setVisibility(View.GONE);
							}

							if (mineIndex == 1) {
								ivRedPoint2.setVisibility(View.VISIBLE);
							} else {
								ivRedPoint2.setVisibility(View.GONE);
							}

							if (mineIndex == 2) {
								ivRedPoint3.setVisibility(View.VISIBLE);
							} else {
								ivRedPoint3.setVisibility(View.GONE);
							}

							if (mineIndex == 3) {
								ivRedPoint4.setVisibility(View.VISIBLE);
							} else {
								ivRedPoint4.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		});
	}
}
