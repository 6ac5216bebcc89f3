/*
 * Loads the top-level live-radio list with ZhiboApi.getZhiboip and shows it in a ListView, or a
 * tap-to-retry view while the list is empty. A wait dialog with a ten-second limit covers each
 * request. The success callback, the error callback and the timeout each end in showData, which
 * picks between the list and the retry view. Tapping a "Channel" item opens ZhiBoContentActivity
 * and a "Category" item opens ZhiBoTypeActivity, passing its id, name and the fixed provider code.
 * Player-service callbacks are forwarded to the bottom play bar.
 */
package com.dravovel.xlyt.components.classify.zhibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.zhibo.ZhiboApi;
import com.dravovel.xlyt.Api.zhibo.ZhiboListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.PlayButtomView;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoHomePageActivity extends CActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XlPlayerService.IChange {

	/**
	 * Adapter's backing list, emptied and refilled in place on each successful load.
	 */
	private List<ZhiboListBean.ZhiboItem> zbs = new ArrayList<>();
	private ZhiBoHomePageAdapter homepageAdapter;
	private ListView listview;
	private String title;

	private LinearLayout loadFailLly;

	/**
	 * Fixed provider code passed to every child screen as the providerCode extra.
	 */
	private String providerCode = "4";
	private PlayButtomView buttomView;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhibo_homepage_layout);
		title = getIntent().getStringExtra("title");

		loadFailLly = (LinearLayout) findViewById(R.id.zhibo_homepage_load_fail_lly);
		loadFailLly.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.zhibo_homepage_list);
		homepageAdapter = new ZhiBoHomePageAdapter(this, zbs);
		listview.setAdapter(homepageAdapter);
		listview.setOnItemClickListener(this);

		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		initHeader(title);
		sendZhiBoListReq1();
	}

	@Override
	protected void onResume() {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhibo_homepage_load_fail_lly:
			sendZhiBoListReq1();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Items of any other type are ignored; calling equals on the constant also copes with a
		// null type.
		if ("Channel".equals(zbs.get(pos).getItemtype())) {
			Intent intent = new Intent(this, ZhiBoContentActivity.class);
			intent.putExtra("zb_type", zbs.get(pos).getId());
			intent.putExtra("zb_title", zbs.get(pos).getName());
			intent.putExtra("providerCode", providerCode);
			startActivity(intent);
		} else if ("Category".equals(zbs.get(pos).getItemtype())) {
			Intent intent = new Intent(this, ZhiBoTypeActivity.class);
			intent.putExtra("zb_type", zbs.get(pos).getId());
			intent.putExtra("zb_title", zbs.get(pos).getName());
			intent.putExtra("providerCode", providerCode);
			// Only the category screen receives this screen's title, as zb_super_title.
			intent.putExtra("zb_super_title", title);
			startActivity(intent);
		}
	}

	private void sendZhiBoListReq1() {
		// The dialog limit is 10 * 1000 = 10000 ms.
		DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000);
		// Set right after the dialog is shown, so that when the limit passes, showData picks the
		// view from whatever rows are loaded by then.
		DialogUtils.ltt = new LoadingTimeOutImpl();
		new ZhiboApi().getZhiboip(this, new CallBack<ZhiboListBean>(this) {
			@Override
			public void onResultOk(ZhiboListBean result) {
				super.onResultOk(result);
				DialogUtils.dismissDialog();
				// Clearing first makes a retry replace the rows rather than duplicate them.
				zbs.clear();
				zbs.addAll(result.getCon());
				homepageAdapter.notifyDataSetChanged();
				showData();
			}

			@Override
			public void onNetError() {
				super.onNetError();
				DialogUtils.dismissDialog();
				// On error the list keeps what it already held, so a failed retry after a good
				// load still shows the rows.
				showData();
			}
		});
	}

	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {

		@Override
		public void loadTimeout() {
			showData();
		}
	}

	private void showData() {
		if (zbs.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			loadFailLly.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			loadFailLly.setVisibility(View.VISIBLE);
		}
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
