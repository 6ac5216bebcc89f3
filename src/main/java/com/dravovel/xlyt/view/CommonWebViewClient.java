package com.dravovel.xlyt.view;

import android.webkit.WebViewClient;

/**
 * The app's web view client: pages, including followed links, load inside the WebView.
 */
public class CommonWebViewClient extends WebViewClient {
}
