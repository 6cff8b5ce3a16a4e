/*
 * Keeps one process-wide time of the last tap, behind the class lock, to tell a tap within 500 ms
 * of the one before from a fresh tap.
 */
package com.ixlavik.gymboree.activity;

import android.os.SystemClock;

/**
 * Helpers of the player screens.
 */
public class Utils {
	private static final long DOUBLE_CLICK_TIME = 500;
	/**
	 * Starts 500 ms in the past, so the very first tap is never fast: at uptime 100, 100 − (−500)
	 * = 600.
	 */
	private static long lastClickTime = -DOUBLE_CLICK_TIME;

	/**
	 * Whether this tap comes less than half a second after the one before.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		boolean fast = time >= lastClickTime && time - lastClickTime < DOUBLE_CLICK_TIME;
		lastClickTime = time;
		return fast;
	}
}
