/*
 * Stand-in for ShareSDK's ShareSDK, which no registry serves here. There is no network behind it:
 * start and stop do nothing, and the one platform the tree asks for, WechatMoments, is a single
 * instance, so callers can compare it with ==.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Platform moments;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/**
	 * Returns the platform of this name, or null for a name that has none.
	 */
	public static synchronized Platform getPlatform(String name) {
		if (!WechatMoments.NAME.equals(name)) {
			return null;
		}
		if (moments == null) {
			moments = new WechatMoments();
		}
		return moments;
	}
}
