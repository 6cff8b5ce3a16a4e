package com.melbeno.sociax.unit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;

/**
 * Screen transitions and the spinning refresh icon.
 */
public class Anim {

	/**
	 * The new screen slides in from the right.
	 */
	public static void in(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	/**
	 * The closing screen slides out to the right.
	 */
	public static void exit(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
	}

	/**
	 * Shows the spinner picture on the view and spins it.
	 */
	public static void refresh(Context context, View view, int drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(drawable);
		} else {
			view.setBackgroundResource(drawable);
		}
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.title_progress));
	}

	public static void refresh(Context context, ImageView view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.title_progress));
	}

	/**
	 * Stops the spinning and hides the icon.
	 */
	public static void cleanAnim(ImageView view) {
		if (view != null) {
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
	}
}
