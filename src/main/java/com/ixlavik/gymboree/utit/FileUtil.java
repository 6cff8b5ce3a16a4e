package com.ixlavik.gymboree.utit;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded tracks are kept: SDPATH + DOWNLOAD_FOLDER + "<title>.mp3".
 */
public class FileUtil {

	public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String DOWNLOAD_FOLDER = "gymboree/music/";

	public static boolean isMp3FileExist(String fileName) {
		return new File(SDPATH + DOWNLOAD_FOLDER + fileName).isFile();
	}
}
