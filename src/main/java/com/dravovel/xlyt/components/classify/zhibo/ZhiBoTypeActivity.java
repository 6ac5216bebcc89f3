/*
 * Shows the children of one category, using the id, title and provider code passed in the intent
 * and fetching the items with ZhiboApi.getZhiboList. A wait dialog is shown before each request
 * and dismissed in either callback, after which showData chooses between the list and the retry
 * view. Tapping a "Channel" item opens ZhiBoContentActivity. Tapping a "Category" item opens
 * another ZhiBoTypeActivity, so nested categories open as a stack of these screens. Player-service
 * callbacks are forwarded to the bottom play bar.
 */
package com.dravovel.xlyt.components.classify.zhibo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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

public class ZhiBoTypeActivity extends CActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, XlPlayerService.IChange {
	private List<ZhiboListBean.ZhiboItem> types = new ArrayList<>();
	private ZhiBoTypeAdapter typeAdapter;
	private ListView listview;
	private String providerCode;
	private String title;
	private int typeId;
	private View zhibo_type_failed;

	private PlayButtomView buttomView;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhibo_types_layout);
		// Not used here beyond being passed unchanged to every child screen.
		providerCode = getIntent().getStringExtra("providerCode");
		typeId = getIntent().getIntExtra("zb_type", 0);
		title = getIntent().getStringExtra("zb_title");

		listview = (ListView) findViewById(R.id.zhibo_type_list);

		initHeader(title);
		zhibo_type_failed = findViewById(R.id.zhibo_type_failed);
		zhibo_type_failed.setOnClickListener(this);
		typeAdapter = new ZhiBoTypeAdapter(this, types);
		listview.setAdapter(typeAdapter);
		listview.setOnItemClickListener(this);
		// The dialog is shown by each caller rather than inside sendZhiBoTypeReq, and no timeout
		// callback is installed here, unlike the home page.
		DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000);
		sendZhiBoTypeReq();

		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	public void sendZhiBoTypeReq() {
		new ZhiboApi().getZhiboList(this, null, typeId,
				new CallBack<ZhiboListBean>(this) {
					@Override
					public void onResultOk(ZhiboListBean result) {
						super.onResultOk(result);
						DialogUtils.dismissDialog();
						// Replaces the rows in place, so a retry never duplicates them.
						types.clear();
						types.addAll(result.getCon());
						typeAdapter.notifyDataSetChanged();
						showData();
					}

					@Override
					public void onNetError() {
						super.onNetError();
						DialogUtils.dismissDialog();
						showData();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Stays null for types other than Channel and Category, so such taps open nothing.
		Intent intent = null;
		if ("Channel".equals(types.get(pos).getItemtype())) {
			intent = new Intent(this, ZhiBoContentActivity.class);
			intent.putExtra("zb_type", types.get(pos).getId());
			intent.putExtra("zb_title", types.get(pos).getName());
			// Only the channel screen receives this screen's title; nested category screens get
			// just their own name.
			intent.putExtra("zb_super_title", title);
			intent.putExtra("providerCode", providerCode);
		} else if ("Category".equals(types.get(pos).getItemtype())) {
			intent = new Intent(this, ZhiBoTypeActivity.class);
			intent.putExtra("zb_type", types.get(pos).getId());
			intent.putExtra("zb_title", types.get(pos).getName());
			intent.putExtra("providerCode", providerCode);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhibo_type_failed:
			DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000);
			sendZhiBoTypeReq();
			break;

		default:
			break;
		}
	}

	public void showData() {
		// An empty list shows the failed view, which retries on tap.
		if (types != null && types.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			zhibo_type_failed.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			zhibo_type_failed.setVisibility(View.VISIBLE);
		}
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
