package com.ixlavik.gymboree.tertiary.util;

import android.content.Context;

import com.dordenex.gym.Thinksns;

import java.io.File;

/**
 * Where downloaded banner and start-up images are kept: "images" in the app's external cache,
 * or its internal cache when there is no external one.
 */
public class ImageUnits {

	public static final String IMAGE_CACHE_DIR = cacheDir();

	private static String cacheDir() {
		Context app = Thinksns.getInstance();
		File root = app.getExternalCacheDir();
		File dir = new File(root != null ? root : app.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
