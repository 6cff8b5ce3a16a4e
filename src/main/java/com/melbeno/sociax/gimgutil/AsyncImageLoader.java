/*
 * Keeps loaded drawables in a url-keyed map of soft references, which the garbage collector may
 * clear under memory pressure. A cleared entry counts as a miss, and the next load for that url
 * overwrites it.
 */
package com.melbeno.sociax.gimgutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.gym.Thinksns;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images as drawables. An image this loader has loaded before is returned at once;
 * otherwise null is returned and, once it has loaded, the callback gets it on the main thread:
 * returnImageLoaded first, then imageLoaded with what that returned. A failed load calls
 * neither.
 */
public class AsyncImageLoader {

	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		SoftReference<Drawable> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		ImageLoaderUtils.getInstance().getLoader().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				// A null bitmap is neither cached nor reported to the callback.
				if (bitmap == null) {
					return;
				}
				// Using the app's resources gives the drawable the display's density.
				Drawable drawable = new BitmapDrawable(Thinksns.getInstance().getResources(), bitmap);
				cache.put(url, new SoftReference<Drawable>(drawable));
				// The cache keeps the drawable as built, while imageLoaded receives whatever
				// returnImageLoaded returned, which may be a different drawable.
				callback.imageLoaded(callback.returnImageLoaded(drawable));
			}
		});
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);

		Drawable returnImageLoaded(Drawable imageDrawable);
	}
}
