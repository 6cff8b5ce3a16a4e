/*
 * Reads a whole URL response into a string, using the same timeout for connecting and for reading.
 */
package com.melbeno.sociax.messageclass;

import com.melbeno.sociax.net.HttpHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a text (JSON) page.
 */
public class HttpUtils {

	/**
	 * The page at url read in the given charset, or null when it can't be had.
	 */
	public static String getJsonString(String url, String charset) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(HttpHelper.TIMEOUT);
			conn.setReadTimeout(HttpHelper.TIMEOUT);
			return new String(HttpHelper.read(conn.getInputStream()), charset);
		} catch (IOException e) {
			return null;
		}
	}
}
