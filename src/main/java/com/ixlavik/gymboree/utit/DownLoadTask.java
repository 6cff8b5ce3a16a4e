/*
 * Prepares a Downloader off the main thread. doInBackground expects a URL, a local file path and a
 * thread count, builds the Downloader once, and returns its LoadInfo unless it is already
 * downloading. onPostExecute runs on the UI thread and starts download only when a LoadInfo came
 * back.
 */
package com.ixlavik.gymboree.utit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public class DownLoadTask extends AsyncTask<String, Integer, LoadInfo> {

	Downloader downloader = null;
	Handler mHandler;
	String urlstr = null;

	public DownLoadTask(Context mContext, Handler handler) {
		this.mHandler = handler;
	}

	@Override
	protected LoadInfo doInBackground(String... params) {
		urlstr = params[0];
		String localfile = params[1];
		// A non-numeric third argument throws NumberFormatException here.
		int threadcount = Integer.parseInt(params[2]);
		if (downloader == null) {
			downloader = new Downloader(urlstr, localfile, threadcount,
					mHandler, 0);
		}
		if (downloader.isdownloading()){
			return null;
		}
		return downloader.getDownloaderInfors();
	}

	/**
	 * 当任务执行完毕调用此方法。
	 */
	@Override
	protected void onPostExecute(LoadInfo result) {
		if (result != null) {
			downloader.download();
		}
	}
}
