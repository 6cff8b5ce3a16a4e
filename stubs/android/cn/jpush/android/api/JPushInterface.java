/*
 * Stand-in for the JPush SDK's JPushInterface, which no registry serves here. Push is an outside
 * service, so the lifecycle calls the screens make do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** The broadcast the SDK sends when the user opens one of its notifications. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private JPushInterface() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
