package com.melbeno.sociax.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melbeno.sociax.exception.HostNotFindException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads an image.
 */
public class Get {
	private final String url;

	public Get(String url) {
		this.url = url;
	}

	public Bitmap download() throws HostNotFindException, IOException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpHelper.TIMEOUT);
			conn.setReadTimeout(HttpHelper.TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (UnknownHostException e) {
			throw new HostNotFindException(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
