/*
 * Shows a paged list of live-radio items for one category id taken from the launching intent,
 * fetching each page through ZhiboApi and binding the rows to ZhiBoContentAdapter. Pull-down
 * resets pageIndex to 1 and reloads, while pull-up raises pageIndex and fetches the next page. In
 * the response callback, the shared pageIndex decides whether the rows replace the list or are
 * appended to it. Tapping a row turns it into an AlbumInfoBean.AlbumSongInfo, hands it to MyPlayer
 * and records a tracking event. As the XlPlayerService change listener, the activity mirrors
 * playback on the bottom play bar.
 */
package com.dravovel.xlyt.components.classify.zhibo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.zhibo.ZhiBoInfoBean;
import com.dravovel.xlyt.Api.zhibo.ZhiboApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.PlayButtomView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoContentActivity extends CActivity implements
		AdapterView.OnItemClickListener, XlPlayerService.IChange {
	/**
	 * Backing list shared with the adapter by reference; it is only cleared and appended in place,
	 * then notifyDataSetChanged is called, so the adapter never needs a new list.
	 */
	private List<ZhiBoInfoBean.ZhiBoInfoItem> contents = new ArrayList<ZhiBoInfoBean.ZhiBoInfoItem>();
	private ZhiBoContentAdapter contentAdapter;
	private ListView listview;
	private int typeId;
	private String title;

	private PtrClassicFrameLayout ptrFrameLayout;
	/**
	 * Page number sent with each request: 1 means the response replaces the rows, and any higher
	 * value means it is appended.
	 */
	private int pageIndex;
	private int position;/* 记录列表点击播放位置 */
	private PlayButtomView buttomView;
	private View zhibo_content_failed;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhibo_content_layout);
		pageIndex = 1;
		// Defaults to 0 when the extra is absent; both ZhiBoHomePageActivity and ZhiBoTypeActivity
		// put the tapped item's id here.
		typeId = getIntent().getIntExtra("zb_type", 0);
		title = getIntent().getStringExtra("zb_title");

		listview = (ListView) findViewById(R.id.zhibo_content_list);
		contentAdapter = new ZhiBoContentAdapter(this, contents);
		listview.setAdapter(contentAdapter);
		listview.setOnItemClickListener(this);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Tests the ListView itself rather than the passed content view, so load-more
				// starts only once the list cannot scroll further down.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listview, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onLoadMore();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listview, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				onRefresh();
			}
		});
		initHeader(title);
		if (contents != null) {
			contents.clear();
		}
		// Runs with pageIndex 1, so the first response fills an empty list.
		sendZhiBoConReq();
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		zhibo_content_failed = findViewById(R.id.zhibo_content_failed);
		// The failed view doubles as a retry button and re-requests whatever page pageIndex
		// currently holds.
		zhibo_content_failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendZhiBoConReq();
			}
		});
	}

	public void sendZhiBoConReq() {
		new ZhiboApi().getZhiboInfoList(this, typeId, pageIndex,
				new CallBack<ZhiBoInfoBean>(this) {
					@Override
					public void onResultOk(ZhiBoInfoBean result) {
						super.onResultOk(result);
						// Page 1 comes from the first load or a pull-down, so old rows are
						// dropped. For example, after two load-mores pageIndex is 3 and that
						// response is appended instead.
						if (pageIndex == 1) {
							contents.clear();
						}
						if (result.getCon() != null) {
							contents.addAll(result.getCon());
						}
						contentAdapter.notifyDataSetChanged();
						// Ends whichever header or footer animation started this request.
						ptrFrameLayout.refreshComplete();
						setData();
						// An empty later page only shows a toast, and pageIndex keeps its raised
						// value.
						if (pageIndex != 1) {
							// 当前页无数据时提示
							if (result.getCon() == null
									|| result.getCon().size() == 0) {
								YToast.shortToast(
										ZhiBoContentActivity.this,
										getResources()
												.getString(
														R.string.no_more_date_to_load));
							}
						}
					}

					@Override
					public void onNetError() {
						super.onNetError();
						// A failed load-more gives its page back, so the next one asks for it again.
						if (pageIndex > 1) pageIndex--;
						ptrFrameLayout.refreshComplete();
						setData();
					}
				});
	}

	@Override
	protected void onResume() {
		// Re-registers with the service on every resume; the bar is shown and refreshed only when
		// the service state is not 0.
		if (XlPlayerService.instance != null) {
			XlPlayerService.instance.setChange(this);
			if (XlPlayerService.instance.getState() != 0) {
				buttomView.setVisibility(View.VISIBLE);
				buttomView.onSongChange();
				buttomView.onStateChange(XlPlayerService.instance.getState());
			}

		}
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		/** 记录列表点击位置 */
		position = pos;
		// Stores the column id "-3" both in memory and in shared preferences before playback
		// starts.
		Constants.curColumnId = "-3";
		SharePreferenceDataUtil.setSharedStringData(this, "curColumnId", "-3");
		// Maps the row onto the song type MyPlayer plays: the frequency goes into the artist
		// field, and the provider code comes from HttpClentLinkNet.
		AlbumInfoBean.AlbumSongInfo song = new AlbumInfoBean.AlbumSongInfo();
		song.setId(String.valueOf(contents.get(position).getId()));// id
		song.setArtist(contents.get(position).getFrequency());// 频率
		song.setProviderName(HttpClentLinkNet.providerCode);// 资源
		song.setLogoUrl(contents.get(position).getPic());// 图片
		song.setPlayUrl(contents.get(position).getPlayUrl());// 播放url
		song.setName(contents.get(position).getName());// 标题
		MyPlayer.getInstance(this).mPlay(this, song, true);

		/** 用户行为统计 */
		TrackerPath.WHERE = TrackerPath.CLASSIFY;
		TrackerPath.CLASSIFY_LEVEL_NAME = "直播电台";

		UploadUserAction.appTracker(ZhiBoContentActivity.this, contents.get(position).getName(), "分类",
									"直播电台", "-", "-", "点击");
	}

	/**
	 * Shows the list whenever it holds any rows, otherwise the failed view; so a failed load-more
	 * leaves earlier pages visible.
	 */
	private void setData() {
		if (contents.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			zhibo_content_failed.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			zhibo_content_failed.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so it does nothing here; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onRefresh() {
		pageIndex = 1;
		sendZhiBoConReq();
	}

	public void onLoadMore() {
		pageIndex++;
		sendZhiBoConReq();
	}

	@Override
	public void onSongChange() {
		if (buttomView != null) {
			buttomView.onSongChange();
		}
	}

	@Override
	public void onStateChange(int state) {
		if (buttomView != null) {
			buttomView.onStateChange(state);
			// State 0 hides the bar and any other state shows it, matching the check in onResume.
			if (state == 0) {
				buttomView.setVisibility(View.GONE);
			} else {
				buttomView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPosChange(int position, int total) {
		if (buttomView != null) {
			buttomView.onPosChange(position, total);
		}
	}
}
