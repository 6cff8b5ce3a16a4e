/*
 * Stand-in for the JPush SDK's JPushInterface, which no registry serves here. Push is an outside
 * service, so the lifecycle calls the screens make do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private JPushInterface() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
