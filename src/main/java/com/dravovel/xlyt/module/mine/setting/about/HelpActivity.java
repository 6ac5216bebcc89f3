/*
 * Shows a web page in a CommonWebView at a larger text size. The url and title come from the
 * intent extras, which replace the field defaults. Tapping the load-failure layout hides it and
 * loads the same url again.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.CommonWebView;

public class HelpActivity extends CActivity implements View.OnClickListener {
	private CommonWebView helpWeb;
	
	private LinearLayout load_fail_lly;
	private String url="http://www.help.example/help/scyt/index.html";
	private String title="使用帮助";

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.help_activity);
		// Both fields are overwritten from the extras, so callers such as AboutMeActivity decide
		// the page and header.
		url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		load_fail_lly=(LinearLayout)findViewById(R.id.load_fail_lly);
		load_fail_lly.setOnClickListener(this);
		initHeader(title);
		helpWeb = (CommonWebView) findViewById(R.id.help_html);
		WebSettings setting = helpWeb.getSettings();
		// 设置字体
		setting.setTextSize(WebSettings.TextSize.LARGER);
		// 加载Url
		helpWeb.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_lly:
			// Hides the failure view before retrying the same url.
			load_fail_lly.setVisibility(View.GONE);
			helpWeb.loadUrl(url);
			break;
		}
	}
}
