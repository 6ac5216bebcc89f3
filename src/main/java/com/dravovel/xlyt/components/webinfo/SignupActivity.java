/*
 * Shows the event sign-up page in a WebView whose window is widened to full width. LoadFram builds
 * the sign-up url from the logged-in user's id and mobile number plus the event id from the
 * intent. The close button closes it, and so does navigation to one fixed address.
 */
package com.dravovel.xlyt.components.webinfo;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.view.CommonWebViewClient;

/**
 * 报名验证
 * 
 */
public class SignupActivity extends FilePickWebActivity {

	@Override
	protected void LoadFram() {
		setContentView(R.layout.signup_activity);
		super.LoadFram();
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new MyWebViewClient());
		findViewById(R.id.signup_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Constants.userMode must be non-null here; MusicHtmlActivity starts this only when logged
		// in.
		String eventid = getIntent().getStringExtra("eventid");
		webView.loadUrl(HttpClentLinkNet.signup_address + "?userId="
				+ Constants.userMode.getId() + "&activityId=" + eventid
				+ "&mobileId=" + Constants.userMode.getMobileNum()
				+ "&providerCode=19010");
		YLog.i("webview url = " + webView.getUrl());
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	@Override
	int getWebViewId() {
		return R.id.html;
	}

	@Override
	protected void progressChanged(WebView view, int newProgress) {
		super.progressChanged(view, newProgress);
	}
	
	private class MyWebViewClient extends CommonWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Navigation to exactly this address closes the activity instead of loading it; any
			// other url loads in place.
			if (url.equals("https://www.baidu.com/")) {
				finish();
				return true;
			} else
				return false;
		}
	}

	/** 全屏显示 **/

	@Override
	protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		super.showCustomView(view, callback);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void hideCustomView() {
		super.hideCustomView();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void finish() {
		// The keyboard is hidden on every close, whether by button, by url or by any other finish
		// call.
		super.finish();
		InputMethodUtils.hide(this);
	}

}
