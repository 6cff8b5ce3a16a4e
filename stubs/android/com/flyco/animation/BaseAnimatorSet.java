/*
 * Stand-in for the FlycoAnimation library's BaseAnimatorSet, which no registry serves here: a
 * small set of property animations that plays on a view. A subclass adds its animators in
 * setAnimation.
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

	protected long duration = 500;
	protected AnimatorSet animatorSet;

	/**
	 * Fills animatorSet with the animations of this set for the view.
	 */
	public abstract void setAnimation(View view);

	/**
	 * Plays the set on the view from its resting state; the listener, if any, hears its end.
	 */
	public void playOn(View view, Animator.AnimatorListener listener) {
		view.setAlpha(1);
		view.setTranslationX(0);
		view.setTranslationY(0);
		animatorSet = new AnimatorSet();
		setAnimation(view);
		animatorSet.setDuration(duration);
		if (listener != null) {
			animatorSet.addListener(listener);
		}
		animatorSet.start();
	}
}
