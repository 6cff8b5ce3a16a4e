package com.ixlavik.gymboree.tertiary.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogX {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
