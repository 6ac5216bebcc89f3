package com.dravovel.xlyt.module.radio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A gallery pager: pages outside its bounds are drawn, so the neighbours of the current page
 * show (zoomed out by ZoomOutPageTransformer) when the pager is narrower than its parent.
 */
public class ZoomViewPager extends ViewPager {

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
	}
}
