/*
 * Sends the two search requests to paths under HttpClentLinkNet.BaseAddr: a GET for hot keywords,
 * parsed into SearchBean, and a POST of the typed keyword, parsed into SearchResultBean. Both hand
 * the reply to the caller's CallBack.
 */
package com.dravovel.xlyt.Api.search;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class SearchApi implements SearchDao {
	@Override
	public void getSearchHot(Context context, CallBack callBack) {
		HashMap<String, String> map = HttpMap.getMap();
		YRequest.getInstance().get(context, HttpClentLinkNet.BaseAddr + "/wifimusicbox/search/hotkey", SearchBean.class, map, callBack);
	}

	@Override
	public void getSearchResult(Context context, final String key, CallBack callBack) {
		// The keyword is sent as the word parameter. key is declared final so the anonymous Action
		// can capture it.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("word", key);
			}
		});
		YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/wifimusicbox/search/-1/0", SearchResultBean.class, map, callBack);
	}
}
