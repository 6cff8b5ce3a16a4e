/*
 * Static helpers for the primary external storage. Each one first checks the mount state, and file
 * access is built on the root or public directory paths that this class derives. Reads and writes
 * close their stream in finally and report failure by return value, not by exception: null for
 * reads and lookups, an empty string for saves.
 */
package com.melbeno.sociax.unit;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardTools {
	public static boolean isMountedSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {
		if (isMountedSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return null;
		}
	}

	public static String getExternalFilesDirPathByType(String type) {
		if (isMountedSDCard()) {
			File dir = Environment.getExternalStoragePublicDirectory(type);
			return dir.getAbsolutePath();
		}
		return "";
	}

	/**
	 * fileName is appended to the root directly, so it must begin with a separator; returns the
	 * absolute path when the file exists, otherwise null.
	 */
	public static String isExistFileByName(String fileName) {
		String root_path = getExternalStoragePath();
		File file = new File(root_path + fileName);
		if (file.exists()) {
			return file.getAbsolutePath();
		} else {
			return null;
		}
	}

	public static boolean getExternalStorageFreeSpace() {
		boolean b = false;
		if (isMountedSDCard()) {
			File dir = Environment.getExternalStorageDirectory();
			long space = dir.getFreeSpace();
			// Integer division rounds free space down to a multiple of 1024 bytes. So 5000 bytes
			// gives 4096, which is above 10 and returns true, and 1000 bytes gives 0 and returns
			// false. In effect the check passes once at least 1024 bytes are free.
			long sd_space = Math.round((space / 1024) * 1024);
			if (sd_space > 10) {
				b = true;
			} else {
				b = false;
			}

		}
		return b;
	}

	public static byte[] readFileToSDCard(String fileName) {
		FileInputStream fis = null;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			String path = null;
			if ((path = getExternalStoragePath()) != null) {
				File file = new File(path + File.separator + fileName);
				if (file.exists()) {
					fis = new FileInputStream(file);
					// The file is copied in 1024-byte chunks into an in-memory buffer, so the
					// whole file is held in memory.
					byte[] b = new byte[1024];
					int length = -1;
					while ((length = fis.read(b)) != -1) {
						buffer.write(b, 0, length);
					}
					return buffer.toByteArray();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String saveFileToSDCard(byte[] data, String fileName) {
		FileOutputStream outStream = null;
		try {
			String path = null;
			// Writes only when the card is mounted and the free-space check passes. Returns the
			// full path written, or "" when skipped or on an exception.
			if ((path = getExternalStoragePath()) != null
					&& getExternalStorageFreeSpace()) {
				String file_path = path + File.separator + fileName;
				outStream = new FileOutputStream(file_path);
				outStream.write(data, 0, data.length);
				return file_path;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public static String saveExternalFilesDir(byte[] data, String fileName,
			String endWithName) {
		FileOutputStream outStream = null;
		try {
			String path = null;
			// Only ".mp3" maps to the public Music directory and ".png" to Pictures. Any other
			// suffix leaves path null and returns "". An unmounted card gives "", which passes the
			// null check, but the free-space check then fails.
			if (endWithName.endsWith(".mp3")) {
				path = getExternalFilesDirPathByType(Environment.DIRECTORY_MUSIC);
			} else if (endWithName.endsWith(".png")) {
				path = getExternalFilesDirPathByType(Environment.DIRECTORY_PICTURES);
			}
			if (path != null && getExternalStorageFreeSpace()) {
				String file_path = path + File.separator + fileName;
				outStream = new FileOutputStream(file_path);
				outStream.write(data, 0, data.length);
				return file_path;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
