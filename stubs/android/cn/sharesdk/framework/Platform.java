/*
 * Stand-in for ShareSDK's Platform, which no registry serves here: a place a share goes to. The
 * stand-in sends nothing; share only logs what would have gone out.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public abstract class Platform {

	/** Share type of a web page card. */
	public static final int SHARE_WEBPAGE = 4;

	private static final String TAG = "Platform";

	protected Platform() {
	}

	public abstract String getName();

	public void share(ShareParams params) {
		Log.d(TAG, getName() + " share type=" + params.shareType + " title=" + params.title
				+ " text=" + params.text + " url=" + params.url
				+ " image=" + (params.imageData != null));
	}

	/**
	 * What one share carries.
	 */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private Bitmap imageData;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
