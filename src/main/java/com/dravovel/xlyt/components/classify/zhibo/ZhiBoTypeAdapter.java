package com.dravovel.xlyt.components.classify.zhibo;

import android.content.Context;

import com.dravovel.xlyt.Api.zhibo.ZhiboListBean;

import java.util.List;

/**
 * Rows of one directory category: the same rows as the directory's top.
 */
public class ZhiBoTypeAdapter extends ZhiBoHomePageAdapter {

	public ZhiBoTypeAdapter(Context context, List<ZhiboListBean.ZhiboItem> list) {
		super(context, list);
	}
}
