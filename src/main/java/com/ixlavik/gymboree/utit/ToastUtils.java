/*
 * Thin wrappers over Toast.makeText with LENGTH_SHORT, one for plain text and one for a string
 * resource id resolved through the given context.
 */
package com.ixlavik.gymboree.utit;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a text or a string resource.
 */
public class ToastUtils {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
