package com.talterel.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home banner's pager.
 */
public class GCViewPager extends ViewPager {

	public GCViewPager(Context context) {
		super(context);
	}

	public GCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
