/*
 * Shows a single web page, passed in the launching intent's "url" extra, inside an in-app WebView
 * with back, forward and refresh buttons and a title bar whose left button closes the screen and
 * right button shares. The intent is read before the base onCreate; the views are then looked up,
 * and the WebView is configured and loaded. Each title the WebView reports goes to both the title
 * bar and the share data. A loading view is shown when a page starts loading and hidden when it
 * finishes, and link clicks stay inside the same WebView.
 */
package com.dordenex.gym.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ShareUtils;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;

public class WebViewActivity extends com.dordenex.core.activity.AbscractActivity{
	private WebView classWeb;
	private String url = "";
	private String newUrl = "";
	private ImageView img_back;
	private ImageView img_goahead;
	private ImageView img_refresh;
	private LoadingView loadingView;
	/**
	 * Set once from url just before the first load and never changed by navigation, so sharing
	 * always offers the starting address rather than the page on screen.
	 */
	private String fristUrl = "";
	/**
	 * Stays empty until the WebView reports a title, and the share button does nothing while it is
	 * empty.
	 */
	private String urlTitle = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("WebViewActivity", "WebViewActivity");
		// Runs before super.onCreate so url is already set when initData loads it; without the
		// extra, url stays the empty string.
		initIntentData();
		super.onCreate(savedInstanceState);
		initView();
		initData();
		
	}
	
	private void initData() {
		classWeb.getSettings().setUseWideViewPort(true);
		classWeb.getSettings().setLoadWithOverviewMode(true);
		classWeb.getSettings().setJavaScriptEnabled(true);
		classWeb.getSettings().setSupportZoom(false);
		classWeb.getSettings().setBuiltInZoomControls(false);
		classWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				urlTitle = title;
				getCustomTitle().setCenterText(title);
			}
		});
		classWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingView.show(classWeb);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingView.hide(classWeb);
			}

			// Loading the link in this same view and returning true keeps every followed link
			// inside this activity instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		fristUrl = url;
		classWeb.loadUrl(url);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				classWeb.goBack();
				url = classWeb.getUrl();
				Log.v("webviewactivity", "后退");
			}
		});
		img_goahead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				classWeb.goForward();
				url = classWeb.getUrl();
				Log.v("webviewactivity", "前进");
			}
		});
		img_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reloads whatever the WebView currently shows, which after back or forward may
				// differ from the starting address.
				newUrl = classWeb.getUrl();
				classWeb.loadUrl(newUrl);
				newUrl = null;

			}
		});

	}
	
	private void initView() {
		loadingView=(LoadingView) findViewById(3306);
		classWeb=(WebView) findViewById(R.id.wv_class);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_goahead =(ImageView) findViewById(R.id.img_gohead);
		img_refresh =(ImageView) findViewById(R.id.img_refresh);
	}
	
	private void initIntentData() {
		try {
			if (getIntent().hasExtra("url")) {
				url=getIntent().getStringExtra("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getTitleCenter() {
		return null;
	}
	
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this, R.drawable.icon_back_01,R.drawable.icon_share_02);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share card needs both a title and an address, so a tap before the first
				// title arrives is ignored.
				if (!TextUtils.isEmpty(fristUrl) && !TextUtils.isEmpty(urlTitle)) {
					
					shareContent(); 
				}
			}
		};
	}
	@Override
	public View.OnClickListener getLeftListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}


	private void shareContent() {
		ShareUtils.ShareBean bean = new ShareUtils.ShareBean();
		bean.setTitle(urlTitle);
		bean.setContent(fristUrl);
		bean.setUrl(fristUrl);
		bean.setType(3);
		ShareUtils shareUtil = new ShareUtils(WebViewActivity.this);
		shareUtil.showShare(bean);
	}
}
