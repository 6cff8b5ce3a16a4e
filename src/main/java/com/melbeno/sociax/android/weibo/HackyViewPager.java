/*
 * Only onInterceptTouchEvent is changed; both constructors pass straight to ViewPager, so the
 * pager can be built from code or from XML.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ViewPager of the photo viewers: a pinch on a zoomable photo can make ViewPager's intercept
 * throw (pointer index out of range); that touch is then left to the photo.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
