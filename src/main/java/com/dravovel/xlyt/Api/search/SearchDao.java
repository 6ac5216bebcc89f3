package com.dravovel.xlyt.Api.search;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

/**
 * Search endpoints whose results arrive through callBack rather than as return values.
 */
public interface SearchDao {

	/**
	 * 搜索热词
	 * @param context
	 * @param callBack
	 */
	void getSearchHot(Context context, CallBack callBack);


	/**
	 * 搜索结果列表
	 * @param context
	 * @param key
	 * @param callBack
	 */
	void getSearchResult(Context context, String key, CallBack callBack);
}
