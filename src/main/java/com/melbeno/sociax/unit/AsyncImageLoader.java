package com.melbeno.sociax.unit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.net.Get;

/**
 * Loads an image as a drawable on the calling (background) thread; null when it can't be had.
 */
public class AsyncImageLoader {

	/**
	 * Straight from the network.
	 */
	public static Drawable loadImageFromUrl(String url) {
		try {
			return drawable(new Get(url).download());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * From the disk cache when it is there, else from the network (and then kept on disk).
	 */
	public static Drawable loadImageLocalBeforeWebFromUrl(String url) {
		return drawable(ImageLoaderUtils.getInstance().getLoader().loadImageSync(url));
	}

	private static Drawable drawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(Thinksns.getInstance().getResources(), bitmap);
	}
}
