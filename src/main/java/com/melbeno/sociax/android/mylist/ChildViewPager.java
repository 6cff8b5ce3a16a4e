/*
 * Watches touches as they pass through dispatchTouchEvent without consuming them. The down
 * position is recorded, and an up that stays within the system touch slop of it on both axes
 * counts as a tap. The event always goes on to ViewPager afterwards, so swiping still pages.
 */
package com.melbeno.sociax.android.mylist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager (the banner of a list's header) that tells its listener of a tap: a touch that ends
 * where it began, without a drag.
 */
public class ChildViewPager extends ViewPager {
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private OnSingleTouchListener mOnSingleTouchListener;

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Touch slop scaled for the screen density; smaller moves don't count as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mOnSingleTouchListener != null
				&& Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
			mOnSingleTouchListener.onSingleTouch();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		mOnSingleTouchListener = onSingleTouchListener;
	}
}
