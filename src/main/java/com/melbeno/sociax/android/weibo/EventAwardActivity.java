/*
 * Opens the "url" from the intent data in a WebView with JavaScript on, under the layout's own
 * title bar. Both title hooks return null, because onCreateNoTitle is used and the back image is
 * wired by hand.
 */
package com.melbeno.sociax.android.weibo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;

/**
 * 优惠活动的领取页: 在本界面的网页里打开活动的 url
 */
public class EventAwardActivity extends AbscractActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		((TextView) findViewById(R.id.home_title_name)).setText("优惠活动");
		WebView web = (WebView) findViewById(R.id.wb_webview);
		web.getSettings().setJavaScriptEnabled(true);
		// Links load in this same WebView rather than being handed to another app; returning true
		// tells the WebView this code handled the load.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl(getIntentData().getString("url"));
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.event_award;
	}
}
