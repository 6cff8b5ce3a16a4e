/*
 * Stand-in for the app's copy of ShareSDK's onekeyshare OnekeyShare (the copy adds
 * setStatisticsIndex), which no registry serves here. There is no share sheet and no network:
 * show builds the share from what was set and hands it, with the platform set by setPlatform or
 * else WechatMoments, to the customize callback, as if the user had picked that platform.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	/**
	 * Told when a counted share has gone out. The tree passes none (null).
	 */
	public interface OnCompleteListener {
	}

	private String title;
	private String text;
	private String url;
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Shown on the share sheet only, which the stand-in does not have. */
	public void setSite(String site) {
	}

	/** Shown on the share sheet only, which the stand-in does not have. */
	public void setSiteUrl(String siteUrl) {
	}

	/** The image the sheet would attach; the callbacks set their own image data. */
	public void setImagePath(String imagePath) {
	}

	/** Whether the edit page is skipped; the stand-in has no edit page. */
	public void setSilent(boolean silent) {
	}

	/** The app's copy counted shares with these on the club's server; nothing is sent here. */
	public void setStatisticsIndex(int type, int index, OnCompleteListener onCompleteListener) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** Told how the share ended; here it always goes out (action 9, a share). */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform target = ShareSDK.getPlatform(platform != null ? platform : WechatMoments.NAME);
		if (target == null) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		if (customizeCallback != null) {
			customizeCallback.onShare(target, params);
		}
		if (callback != null) {
			callback.onComplete(target, 9, new HashMap<String, Object>());
		}
	}
}
