/*
 * getInstance builds the single instance on first use. The constructor initialises the shared
 * ImageLoader only if it has not been initialised yet, using one option set: memory and disk
 * cache, EXIF orientation, and a main-looper Handler. It also keeps that option set plus EXACTLY
 * scaling as exactly. DisplayImage uses the loader's defaults, and the DisplayImageOnExactly calls
 * use exactly.
 */
package com.dordenex.core.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dordenex.gym.Thinksns;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * The app's way into universal-image-loader: sets it up on first use (memory and disk cache,
 * callbacks on the main thread) and shows images in views.
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils instance;

	private final ImageLoader loader = ImageLoader.getInstance();
	private final DisplayImageOptions exactly;

	private ImageLoaderUtils() {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.handler(new Handler(Looper.getMainLooper()));
		// If the loader was already initialised elsewhere, that configuration stays and these
		// options are used only through exactly.
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(Thinksns.getInstance())
					.defaultDisplayImageOptions(options.build()).build());
		}
		// The same builder is reused after build(), so exactly carries every option above plus
		// EXACTLY scaling.
		exactly = options.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Synchronized so that two threads on first use cannot both run the constructor.
	 */
	public static synchronized ImageLoaderUtils getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	public ImageLoader getLoader() {
		return loader;
	}

	/**
	 * The image of this url that is in the memory cache, or null.
	 */
	public Bitmap getCached(String url) {
		if (url == null) {
			return null;
		}
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		// The memory cache can hold several sizes of one url; the first bitmap found is returned.
		return cached.isEmpty() ? null : cached.get(0);
	}

	public void DisplayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	/**
	 * Shows the image scaled to the view's exact size.
	 */
	public void DisplayImageOnExactly(String url, ImageView imageView) {
		loader.displayImage(url, imageView, exactly);
	}

	public void DisplayImageOnExactly(String url, ImageView imageView, ImageLoadingListener listener) {
		loader.displayImage(url, imageView, exactly, listener);
	}
}
