/*
 * Lazily builds one shared fetcher for 100-pixel images, with the bg_loading placeholder and the
 * "thumbs" memory cache sized at a quarter of max memory.
 */
package com.melbeno.sociax.gimgutil;

import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;

/**
 * The app-wide fetcher of small head images (faces, badges).
 */
public class ImageUtilsV1 {

	private static ImageFetcher headImageFetcher;

	public static synchronized ImageFetcher getHeadImageFetcher() {
		if (headImageFetcher == null) {
			Thinksns app = Thinksns.getInstance();
			ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(app, "thumbs");
			params.setMemCacheSizePercent(app, 0.25f);
			headImageFetcher = new ImageFetcher(app, 100);
			// Replaces the options the constructor built, which had no placeholder.
			headImageFetcher.setLoadingImage(R.drawable.bg_loading);
			headImageFetcher.addImageCache(params);
		}
		return headImageFetcher;
	}
}
