/*
 * Shows the page from the "url" extra under a header titled with the "htmltitle" extra. Back first
 * steps through the page's history and leaves the screen only when there is none left.
 */
package com.dravovel.xlyt.components.webinfo;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.CommonWebViewClient;

/**
 * 商城网页(启动页广告 type 12)
 */
public class YouzanActivity extends FilePickWebActivity {

	@Override
	protected void LoadFram() {
		// The layout must be set before super.LoadFram, which looks up the WebView by
		// getWebViewId.
		setContentView(R.layout.activity_youzan);
		super.LoadFram();
		initHeader(getIntent().getStringExtra("htmltitle"));
		webView.setWebViewClient(new CommonWebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	int getWebViewId() {
		return R.id.html;
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
