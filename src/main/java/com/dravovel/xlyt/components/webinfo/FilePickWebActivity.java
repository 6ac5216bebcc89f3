/*
 * Base class for activities built around one WebView. A subclass sets its layout, names the view
 * through getWebViewId, and then calls LoadFram here. LoadFram turns on JavaScript, DOM storage
 * and wide-viewport layout. Progress and fullscreen callbacks go to hooks that do nothing unless
 * overridden. A page's file input launches a system chooser, and onActivityResult returns the
 * picked file, or null, to the waiting callback.
 */
package com.dravovel.xlyt.components.webinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dravovel.xlyt.common.CActivity;

/**
 * 网页页面的基类: 绑定 webView, 网页选文件(input type=file), 网页视频全屏
 */
public abstract class FilePickWebActivity extends CActivity {

	/**
	 * Request code that matches a chooser result back to the pending file callback.
	 */
	private static final int REQUEST_PICK_FILE = 0x0101;

	protected WebView webView;

	/**
	 * The page's pending file request. At most one is held at a time.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	abstract int getWebViewId();

	@Override
	protected void LoadFram() {
		// The subclass's content view must already be set, or findViewById finds no WebView here.
		webView = (WebView) findViewById(getWebViewId());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressChanged(view, newProgress);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
					FileChooserParams params) {
				// An earlier request that is still open is answered with null before it is
				// replaced, so the page is not left waiting on it.
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_FILE);
				// Returning true tells the WebView that this activity will answer the callback.
				return true;
			}
		});
	}

	protected void progressChanged(WebView view, int newProgress) {
	}

	protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	}

	protected void hideCustomView() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_FILE && filePathCallback != null) {
			// A cancelled pick, or a result with no data or no Uri, gives null, which the page
			// receives as no file chosen.
			Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
			filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
			// Cleared after answering, so a later result cannot deliver to the same callback
			// again.
			filePathCallback = null;
		}
	}
}
