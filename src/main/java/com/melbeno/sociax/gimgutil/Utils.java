/*
 * Joins Api's host and path after a fixed http scheme; nothing is encoded or checked.
 */
package com.melbeno.sociax.gimgutil;

import android.content.Context;

import com.melbeno.sociax.api.Api;

/**
 * Addresses of the club server's web pages.
 */
public class Utils {

	/**
	 * The server's entry page, e.g. "http://host/index.php"; pages add their "?app=..." query.
	 */
	public static String getBaseUrl(Context context) {
		return "http://" + Api.getHost() + "/" + Api.getPath();
	}
}
