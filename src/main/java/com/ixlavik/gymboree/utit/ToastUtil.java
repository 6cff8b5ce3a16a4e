/*
 * Shows short or long toasts with the application instance as context, so callers need no Activity
 * at hand.
 */
package com.ixlavik.gymboree.utit;

import android.widget.Toast;

import com.dordenex.gym.Thinksns;

/**
 * Toasts that need no context (they use the application's).
 */
public class ToastUtil {

	public static void shortToast(String text) {
		Toast.makeText(Thinksns.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(String text) {
		Toast.makeText(Thinksns.getInstance(), text, Toast.LENGTH_LONG).show();
	}
}
