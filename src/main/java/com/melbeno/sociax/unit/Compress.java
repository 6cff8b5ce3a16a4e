package com.melbeno.sociax.unit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads a picture file at a reduced size, so that a photo fits in memory.
 */
public class Compress {

	private static final int MAX_SIDE = 1024;

	/**
	 * The picture halved until neither side is over 1024 pixels; null if it can't be read.
	 */
	public static Bitmap compressPicToBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
