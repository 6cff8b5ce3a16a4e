package com.melbeno.sociax.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on the SD card (the "tsimage" folder) and bitmap shaping.
 */
public class ImageUtil {

	private static final String FOLDER = "/tsimage";

	/**
	 * Saves the bitmap as a JPEG of this name in the SD card's picture folder; false when there is
	 * no bitmap or it could not be written.
	 */
	public boolean saveImage(String name, Bitmap bitmap) throws FileNotFoundException {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = new FileOutputStream(saveFilePaht(name));
		try {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The SD card's path, or null when there is none.
	 */
	public static String getSDPath() {
		return isHasSdcard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The path a picture of this name gets in the SD card's picture folder (made if missing).
	 */
	public static String saveFilePaht(String name) throws FileNotFoundException {
		String sd = getSDPath();
		File dir = new File(sd + FOLDER);
		if (sd == null || !dir.isDirectory() && !dir.mkdirs()) {
			throw new FileNotFoundException(dir.getPath());
		}
		return new File(dir, name).getAbsolutePath();
	}

	/**
	 * The bitmap with corners rounded to this radius in pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The bitmap scaled down (never up) to fit width x height; a size of 0 does not limit.
	 */
	public static Bitmap comp(Bitmap bitmap, float width, float height) {
		float scale = 1f;
		if (width > 0) {
			scale = Math.min(scale, width / bitmap.getWidth());
		}
		if (height > 0) {
			scale = Math.min(scale, height / bitmap.getHeight());
		}
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
