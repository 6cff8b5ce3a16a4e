/*
 * Keeps its own memory cache (an ImageCache, if one was added) keyed by url and size, with
 * universal-image-loader's memory cache turned off, so only this class fills it. A load checks
 * that cache first. Unless exitTasksEarly is set, it then starts a display task whose listener
 * stores the result and forwards every event to the caller's listener.
 */
package com.melbeno.sociax.gimgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dordenex.core.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views at a given size: from its memory cache at once, else through
 * universal-image-loader (disk cache, then the network), showing the loading image meanwhile.
 */
public class ImageFetcher {

	private final ImageLoader loader;
	private final int size;
	private DisplayImageOptions options;
	private ImageCache cache;
	private boolean exitTasksEarly;

	public ImageFetcher(Context context, int size) {
		this.loader = ImageLoaderUtils.getInstance().getLoader();
		this.size = size;
		// Builds the options at once, so a load made before any setLoadingImage call still has
		// them.
		setLoadingImage(0);
	}

	/**
	 * The image shown while loading, and when the url is empty or fails.
	 */
	public void setLoadingImage(int resId) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		cache = ImageCache.getInstance(params);
	}

	/**
	 * While true, only cached images are shown and nothing new is loaded.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	public void loadImage(String url, ImageView imageView, final ImageLoadingListener listener) {
		final String key = url + "#" + size;
		Bitmap cached = cache == null ? null : cache.get(key);
		if (cached != null) {
			// Cancels any pending task on this view first, so that task can't later replace the
			// cached image.
			loader.cancelDisplayTask(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// Returns without touching the view, which keeps whatever it already showed.
		if (exitTasksEarly) {
			return;
		}
		// Decodes for a size×size target; the trailing null means no progress listener.
		loader.displayImage(url, new ImageViewAware(imageView), options, new ImageSize(size, size),
				new ImageLoadingListener() {
					public void onLoadingStarted(String uri, View view) {
						if (listener != null) {
							listener.onLoadingStarted(uri, view);
						}
					}

					public void onLoadingFailed(String uri, View view, FailReason reason) {
						if (listener != null) {
							listener.onLoadingFailed(uri, view, reason);
						}
					}

					public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
						// If no cache was added, nothing is kept and every call goes to the
						// loader.
						if (bitmap != null && cache != null) {
							cache.put(key, bitmap);
						}
						if (listener != null) {
							listener.onLoadingComplete(uri, view, bitmap);
						}
					}

					public void onLoadingCancelled(String uri, View view) {
						if (listener != null) {
							listener.onLoadingCancelled(uri, view);
						}
					}
				}, null);
	}
}
