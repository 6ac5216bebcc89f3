/*
 * Shows the installed version name and a company string. Its rows either check for an update or
 * open HelpActivity with a help url and title passed as extras. LoadFram reads the version from
 * the package manager into a field. sendVersionReq later hands that field to UpdateUtil to compare
 * with the server's update info. A wait dialog covers the request and is closed in the result
 * callbacks.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.service.ServiceApi;
import com.dravovel.xlyt.Api.service.UpdateBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.UpdateUtil;

/**
 * 关于我们、帮助中心
 */
public class AboutMeActivity extends CActivity implements
		View.OnClickListener {

	private TextView s_ver = null;// 检测版本
	private PackageInfo info = null;
	private String version = null;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.about_index_1:// 版本
			sendVersionReq();
			break;
		case R.id.about_index_3:// 使用帮助
			Intent intent=new Intent(this,HelpActivity.class);
			// The help address is the base address plus a fixed path.
			intent.putExtra("url", HttpClentLinkNet.BaseAddr + "/help/xlyt/andr/");
			intent.putExtra("title", "使用帮助");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void InitView() {
		initHeader("关于红山播生活");
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.aboutme);
		TextView tvCompany=(TextView)findViewById(R.id.tv_company);
		findViewById(R.id.about_index_1).setOnClickListener(this);
		findViewById(R.id.about_index_3).setOnClickListener(this);
		
		// If the lookup fails, info stays null, the version label stays unset, and version remains
		// null for the later comparison.
		try {
			info = this
					.getPackageManager().getPackageInfo(
							this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		s_ver = (TextView) findViewById(R.id.s_ver);
		if (info != null) {
			version = info.versionName;
			s_ver.setText("V" + version);
		}
		tvCompany.setText(getString(R.string.company));
	}


	/** 发送版本更新请求 */
	public void sendVersionReq() {
		// Dismissed only in onResultOk and onNull, the two callbacks overridden below.
		DialogUtils.showWaitDialog(this, "加载中...", -1);
		// The "versionFlag" preference is reset to false before every manual check.
		SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", false);
		ServiceApi.getInstance().getUpdateInfo(
				AboutMeActivity.this, new CallBack<UpdateBean>(this) {
					@Override
					public void onResultOk(UpdateBean result) {
						super.onResultOk(result);
						DialogUtils.dismissDialog();
						// Passes the installed version, two true flags and the server's update
						// object.
						UpdateUtil.compareToVersion(
								AboutMeActivity.this, version, true,
								true, result.getObj());
					}
					@Override
					public void onNull() {
						super.onNull();
						DialogUtils.dismissDialog();
						// An empty response is treated as meaning no newer version exists.
						Toast.makeText(AboutMeActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				});

	}

}
