/*
 * Pages a ViewPager over a fixed list of ready-made views. Each page is added to the container
 * when it is instantiated and removed when it is destroyed. The view itself serves as the page
 * key, so isViewFromObject is a plain identity check.
 */
package com.melbeno.sociax.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a ViewPager made of ready views (banner pictures, guide pages).
 */
public class GuidePageAdapter extends PagerAdapter {
	private final ArrayList<View> mViews;

	public GuidePageAdapter(ArrayList<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
