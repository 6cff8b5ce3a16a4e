/*
 * Mirrors a ScrollLayout's pages as dots: bindScrollViewGroup makes one ImageView per child,
 * registers a listener on the layout and lights the current screen's dot, and light redraws every
 * dot on each page change.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavik.gymboree.R;

/**
 * A row of dots, one for each page of a ScrollLayout, the current page's dot lit.
 */
public class PageControlView extends LinearLayout {

	public PageControlView(Context context) {
		this(context, null);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		// Clearing first lets the view be bound again without doubling the dots.
		removeAllViews();
		// Four density-pixels of padding, so 6 pixels at density 1.5.
		int pad = Math.round(4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < scrollViewGroup.getChildCount(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, pad, pad, pad);
			addView(dot);
		}
		// This fills the package-level listener slot, so it does not replace a data listener set
		// through setOnScreenChangeListenerDataLoad.
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListenerDataLoad() {
			@Override
			public void onScreenChange(int currentIndex) {
				light(currentIndex);
			}
		});
		light(scrollViewGroup.getCurScreen());
	}

	private void light(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == current ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator);
		}
	}
}
