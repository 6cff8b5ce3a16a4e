package com.melbeno.sociax.unit;

import android.os.Handler;
import android.os.Looper;

import com.melbeno.sociax.net.HttpHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file's bytes on a thread of its own and hands them to the callback on the main
 * thread; nothing is handed on when the download fails.
 */
public class DownLoadImageHanlder {

	public static void downLoadImage(final String url, final ImageCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					URLConnection conn = new URL(url).openConnection();
					conn.setConnectTimeout(HttpHelper.TIMEOUT);
					conn.setReadTimeout(HttpHelper.TIMEOUT);
					final byte[] content = HttpHelper.read(conn.getInputStream());
					handler.post(new Runnable() {
						public void run() {
							callBack.loadContent(content);
						}
					});
				} catch (IOException e) {
				}
			}
		}.start();
	}

	public interface ImageCallBack {
		void loadContent(byte[] content);
	}
}
