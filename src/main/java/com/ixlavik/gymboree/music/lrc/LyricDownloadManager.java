/*
 * Works out a cache folder and downloads a lyric over HTTP into <cache>/lrc/<musicId>.lrc. A
 * successful download overwrites the cached copy. A failed one keeps the old copy, which is still
 * returned.
 */
package com.ixlavik.gymboree.music.lrc;

import android.content.Context;

import com.melbeno.sociax.net.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a track's .lrc file into the cache, as lrc/<music id>.lrc under getCachePath.
 */
public class LyricDownloadManager {
	private final Context context;

	public LyricDownloadManager(Context context) {
		this.context = context;
	}

	public static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		// Uses the external cache when the device has one, otherwise the app's internal cache.
		return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
	}

	/**
	 * Runs off the main thread. Returns the path of the lyric file, the copy cached before when the
	 * download fails, or null when there is neither.
	 */
	public String fetchLyricContent(String lrcUrl, String musicId) {
		// The file is named by musicId alone: id "42" becomes <cache>/lrc/42.lrc.
		File file = new File(getCachePath(context) + File.separator + "lrc", musicId + ".lrc");
		// Only URLs starting with "http" (which includes https) are fetched. Any other value goes
		// straight to the cache check.
		if (lrcUrl != null && lrcUrl.startsWith("http")) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(lrcUrl).openConnection();
				conn.setConnectTimeout(HttpHelper.TIMEOUT);
				conn.setReadTimeout(HttpHelper.TIMEOUT);
				// Only a 200 response writes the file. Other codes leave whatever copy was already
				// there.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					byte[] lyric = HttpHelper.read(conn.getInputStream());
					// Creates the lrc folder the first time a lyric is saved.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(lyric);
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					// The connection is released whether the request succeeded, failed or threw.
					conn.disconnect();
				}
			}
		}
		// Decided only by whether the file exists, so an older download still counts when this one
		// failed.
		return file.isFile() ? file.getAbsolutePath() : null;
	}
}
