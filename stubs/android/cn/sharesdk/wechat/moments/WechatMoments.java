/*
 * Stand-in for ShareSDK's WechatMoments platform, which no registry serves here: a Platform named
 * NAME. ShareSDK.getPlatform(NAME) hands out the one instance.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
