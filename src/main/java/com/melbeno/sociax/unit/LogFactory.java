package com.melbeno.sociax.unit;

/**
 * Makes the app's logs.
 */
public class LogFactory {

	public static CommonLog createLog() {
		return new CommonLog("Thinksns");
	}
}
