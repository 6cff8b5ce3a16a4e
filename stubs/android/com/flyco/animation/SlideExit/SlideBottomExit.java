/*
 * Stand-in for the FlycoAnimation library's SlideBottomExit, which no registry serves here: the
 * view slides down and fades out.
 */
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {

	public SlideBottomExit() {
		duration = 300;
	}

	@Override
	public void setAnimation(View view) {
		float density = view.getResources().getDisplayMetrics().density;
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "translationY", 0, 250 * density),
				ObjectAnimator.ofFloat(view, "alpha", 1, 0));
	}
}
