package com.ixlavik.gymboree.utit;

import android.os.Handler;

import com.melbeno.sociax.net.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP in parts, one thread per part (byte ranges), into a local file.
 * The handler gets DOWN_FILE_SIZE (arg1 = size) once the size is known, then DOWN_OK for each
 * chunk written (arg1 = bytes, arg2 = the position given to the constructor). The file takes its
 * name only when every part has arrived.
 */
public class Downloader {

	private static final int DOWN_OK = 21;
	private static final int DOWN_FILE_SIZE = 22;

	private final String url;
	private final File file;
	private final File part;
	private final Handler handler;
	private final int position;
	private int threadCount;
	private LoadInfo info;
	private volatile boolean downloading;
	private int running;
	private boolean failed;
	private int generation;

	public Downloader(String url, String localFile, int threadCount, Handler handler, int position) {
		this.url = url;
		this.file = new File(localFile);
		this.part = new File(localFile + ".part");
		this.threadCount = Math.max(1, threadCount);
		this.handler = handler;
		this.position = position;
	}

	public boolean isdownloading() {
		return downloading;
	}

	/**
	 * Asks the server for the file's size (and whether it serves ranges) and makes room for it;
	 * null when that fails. Runs on a background thread.
	 */
	public LoadInfo getDownloaderInfors() {
		if (info != null) {
			return info;
		}
		try {
			HttpURLConnection conn = open(0, 0);
			int size;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				String range = conn.getHeaderField("Content-Range");
				size = Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
			} else {
				size = conn.getContentLength();
				threadCount = 1;
			}
			conn.disconnect();
			if (size <= 0) {
				return null;
			}
			file.getParentFile().mkdirs();
			RandomAccessFile raf = new RandomAccessFile(part, "rw");
			raf.setLength(size);
			raf.close();
			handler.obtainMessage(DOWN_FILE_SIZE, size, position).sendToTarget();
			info = new LoadInfo(size, url);
			return info;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Starts one thread per part; returns at once.
	 */
	public synchronized void download() {
		if (info == null || downloading) {
			return;
		}
		downloading = true;
		failed = false;
		running = threadCount;
		final int gen = ++generation;
		int block = info.fileSize / threadCount;
		for (int i = 0; i < threadCount; i++) {
			final int start = i * block;
			final int end = i == threadCount - 1 ? info.fileSize - 1 : start + block - 1;
			new Thread() {
				public void run() {
					boolean ok = load(start, end);
					synchronized (Downloader.this) {
						if (gen == generation) {
							finished(ok);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Stops what is running and forgets the file's size, so the next download starts afresh.
	 */
	public synchronized void reset() {
		downloading = false;
		info = null;
	}

	private boolean load(int start, int end) {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = open(start, end);
			InputStream in = conn.getInputStream();
			raf = new RandomAccessFile(part, "rw");
			raf.seek(start);
			byte[] buf = new byte[8192];
			int n;
			int left = end - start + 1;
			while (downloading && left > 0 && (n = in.read(buf, 0, Math.min(buf.length, left))) != -1) {
				raf.write(buf, 0, n);
				left -= n;
				handler.obtainMessage(DOWN_OK, n, position).sendToTarget();
			}
			in.close();
			return left == 0;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private synchronized void finished(boolean ok) {
		failed |= !ok;
		if (--running == 0) {
			if (!failed) {
				part.renameTo(file);
			}
			downloading = false;
		}
	}

	private HttpURLConnection open(int start, int end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HttpHelper.TIMEOUT);
		conn.setReadTimeout(HttpHelper.TIMEOUT);
		if (threadCount > 1) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		return conn;
	}
}
