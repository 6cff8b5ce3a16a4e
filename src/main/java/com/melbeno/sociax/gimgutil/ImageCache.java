/*
 * Keeps one LruCache per cache directory name in a static map, measured in kilobytes. Fetchers
 * that name the same directory share its memory and its evictions.
 */
package com.melbeno.sociax.gimgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * A memory cache of decoded images, one per cache name, of the size its params give.
 */
public class ImageCache {

	private static final Map<String, ImageCache> CACHES = new HashMap<String, ImageCache>();

	private final LruCache<String, Bitmap> memory;

	private ImageCache(int sizeKb) {
		memory = new LruCache<String, Bitmap>(sizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size is in KB, at least 1. For example, a 100×100 ARGB_8888 bitmap has 400 row
				// bytes, so 40000 bytes, which counts as 39.
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
	}

	static synchronized ImageCache getInstance(ImageCacheParams params) {
		// A later call with the same dir gets the existing cache, and the memCacheSize it passes
		// is ignored.
		ImageCache cache = CACHES.get(params.dir);
		if (cache == null) {
			cache = new ImageCache(params.memCacheSize);
			CACHES.put(params.dir, cache);
		}
		return cache;
	}

	Bitmap get(String key) {
		return memory.get(key);
	}

	void put(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
	}

	void clear() {
		memory.evictAll();
	}

	public static class ImageCacheParams {
		final String dir;
		/**
		 * 4096 KB, that is 4 MB, unless setMemCacheSizePercent changes it.
		 */
		int memCacheSize = 4 * 1024;

		public ImageCacheParams(Context context, String dir) {
			this.dir = dir;
		}

		/**
		 * Sizes the memory cache as this share of the memory the app may use.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			// maxMemory is in bytes, so dividing by 1024 gives KB; for example, 0.25 of 64 MB is
			// 16384.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
