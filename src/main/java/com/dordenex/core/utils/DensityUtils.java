/*
 * Converts dp to pixels with the display density and reports the screen size in pixels.
 */
package com.dordenex.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion.
 */
public class DensityUtils {

	/**
	 * Adding 0.5 before truncation rounds the result. For example, 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5.0, so 5.
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Returns the screen's width ([0]) and height ([1]) in pixels.
	 */
	public static int[] getScreenHW2(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
