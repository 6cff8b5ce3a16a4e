/*
 * Wraps the shared ImageLoaderUtils and stores nothing itself, so every miss for a url starts
 * another load.
 */
package com.melbeno.sociax.messageclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dordenex.core.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads a row's picture: returns it at once when it is in memory, else null, and the callback
 * gets the view and the picture on the main thread once it has loaded.
 */
public class AsyncImageLoader {

	private final ImageLoaderUtils images;

	public AsyncImageLoader(Context context) {
		images = ImageLoaderUtils.getInstance();
	}

	public Bitmap loadImage(final ImageView imageView, String url, final ImageDownloadCallBack callBack) {
		Bitmap cached = images.getCached(url);
		// On a miss the method still returns null at once. The view is handed back to the callback
		// unchanged, and this class never sets it itself.
		if (cached == null) {
			images.getLoader().loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					// A failed or empty load calls nothing back.
					if (bitmap != null) {
						callBack.onImageDownloaded(imageView, bitmap);
					}
				}
			});
		}
		return cached;
	}

	public interface ImageDownloadCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}
}
