package com.melbeno.sociax.unit;

import android.util.Log;

/**
 * A log under one tag.
 */
public class CommonLog {

	private final String tag;

	CommonLog(String tag) {
		this.tag = tag;
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
