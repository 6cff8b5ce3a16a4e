/*
 * Adds five spot images, each starting one spot width off the left edge, and starts a set of
 * endless translation animators whenever the view is attached or resized. Each start first cancels
 * the animators already running, and detaching cancels them all.
 */
package com.ixlavik.gymboree.component.progressdialog.spotsProgressView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;

/**
 * A row of dots that run across the view one after another, slowing in the middle.
 */
public class SpotsView extends FrameLayout {
	private static final int COUNT = 5;
	private static final int DURATION = 1500;
	private static final int DELAY = 150;
	private final ObjectAnimator[] mAnimators = new ObjectAnimator[COUNT];
	private final int mSize;

	public SpotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSize = getResources().getDimensionPixelSize(R.dimen.spot_progress_spot_size);
		for (int i = 0; i < COUNT; i++) {
			ImageView spot = new ImageView(context);
			spot.setImageResource(R.drawable.spot);
			// Starts off-screen to the left, so no spot is seen before its animator runs.
			spot.setTranslationX(-mSize);
			addView(spot, new LayoutParams(mSize, mSize, Gravity.CENTER_VERTICAL));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	private void start() {
		// Cancels the earlier set first, so an attach followed by a resize never leaves two
		// animators on one spot.
		stop();
		// Without a width there is no distance to cover. A later onSizeChanged calls start again.
		if (getWidth() == 0) {
			return;
		}
		for (int i = 0; i < COUNT; i++) {
			// Runs from fully hidden on the left (−mSize) to just past the right edge (the view's
			// width).
			ObjectAnimator a = ObjectAnimator.ofFloat(getChildAt(i), "translationX", -mSize, getWidth());
			a.setDuration(DURATION);
			// Spot i starts 150 ms after spot i − 1, so the fifth starts 600 ms after the first.
			// The delay applies only to the first run, so the gap between spots stays the same on
			// every repeat.
			a.setStartDelay(i * DELAY);
			a.setRepeatCount(ValueAnimator.INFINITE);
			a.setInterpolator(new HesitateInterpolator());
			a.start();
			mAnimators[i] = a;
		}
	}

	private void stop() {
		for (int i = 0; i < COUNT; i++) {
			if (mAnimators[i] != null) {
				mAnimators[i].cancel();
				mAnimators[i] = null;
			}
		}
	}
}
