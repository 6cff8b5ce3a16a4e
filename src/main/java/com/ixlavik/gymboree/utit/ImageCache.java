/*
 * Reports whether an image is already in ImageLoaderUtils' memory cache. On a hit it sets the
 * bitmap on an ImageView at once; on a miss it hands the url to the loader so a later call finds
 * it cached.
 */
package com.ixlavik.gymboree.utit;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dordenex.core.utils.ImageLoaderUtils;

import java.util.List;

/**
 * The app-wide image cache (Thinksns.IMAGE_CACHE): gives an image at once when it is in memory,
 * and otherwise loads it (into the view, when one is given) for next time.
 */
public class ImageCache {

	/**
	 * Sets the image on the view and returns true when it is cached; otherwise starts loading it
	 * into the view and returns false.
	 */
	public boolean get(String url, View view) {
		return get(url, null, view);
	}

	/**
	 * As get(url, view), and also starts loading the urls of the list that are not cached yet.
	 */
	public boolean get(String url, List<String> preload, View view) {
		ImageLoaderUtils images = ImageLoaderUtils.getInstance();
		if (preload != null) {
			for (String other : preload) {
				// Only uncached urls of the preload list are queued, so calling again with the
				// same list starts no duplicate loads.
				if (images.getCached(other) == null) {
					images.getLoader().loadImage(other, null);
				}
			}
		}
		Bitmap cached = images.getCached(url);
		if (view instanceof ImageView) {
			if (cached == null) {
				images.DisplayImage(url, (ImageView) view);
			} else {
				// Cancelling a pending display task first keeps an earlier load for this recycled
				// view from overwriting the cached bitmap set next.
				images.getLoader().cancelDisplayTask((ImageView) view);
				((ImageView) view).setImageBitmap(cached);
			}
		} else if (cached == null) {
			// With no ImageView (null or another view), the image is only fetched into the cache,
			// with no listener.
			images.getLoader().loadImage(url, null);
		}
		return cached != null;
	}
}
