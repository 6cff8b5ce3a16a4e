/*
 * Builds a OnekeyShare dialog from a ShareBean, using the app name as the site and the page url as
 * both link and site link, then shows it. The customize callback runs per platform and rewrites
 * its parameters just before sharing. The bean's private fields are read directly, which works
 * because ShareBean is nested in this class.
 */
package com.ixlavik.gymboree.utit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixlavik.gymboree.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Shares a page (title, text, link) through ShareSDK's one-key share, as a web page card with
 * the app's icon.
 */
public class ShareUtils {

	private final Context context;

	public ShareUtils(Context context) {
		this.context = context;
	}

	public void showShare(ShareBean bean) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(bean.title);
		oks.setText(bean.content);
		oks.setUrl(bean.url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(bean.url);
		// Statistics are recorded only when an id is set, and the id must then be a decimal
		// integer, as parseInt throws NumberFormatException otherwise.
		if (!TextUtils.isEmpty(bean.id)) {
			oks.setStatisticsIndex(Integer.parseInt(bean.id), bean.type, null);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams params) {
				// The icon is decoded on every share and sent as raw image data, and the type is
				// forced to a web page, so each platform gets a link card whatever its default.
				params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
				params.setShareType(Platform.SHARE_WEBPAGE);
				platform.share(params);
			}
		});
		oks.show(context);
	}

	/**
	 * What to share; type says what kind of page it is (3 a web page, 7 a notice), id which one.
	 */
	public static class ShareBean {
		/**
		 * Only setters exist, so a bean is filled field by field and then passed to showShare,
		 * which reads the fields directly.
		 */
		private String title;
		private String content;
		private String url;
		private int type;
		private String id;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
