/*
 * Stand-in for ShareSDK's onekeyshare ShareContentCustomizeCallback, which no registry serves
 * here: lets the caller change a share for the platform it goes to.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
