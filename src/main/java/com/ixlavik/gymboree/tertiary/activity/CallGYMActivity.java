/*
 * Opens a web page in an embedded WebView whose address is first fetched through the app's
 * statuses API on a Worker thread. Once the fetch ends, the UI thread finds the views, loads the
 * page and wires the back, forward and refresh buttons. The page title reported by the WebView and
 * the fetched address together make up the content offered by the title bar's share button.
 * Analytics page tracking starts in onCreate and ends in finish.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ShareUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;

import org.json.JSONException;

/**
 * 呼唤金宝
 */
public class CallGYMActivity extends AbscractActivity {
	private WebSettings webSettings;
	private WebView wv_webview;

	private ImageView near_img_back, near_img_gohead, near_img_refresh;

	private String webviewUrl;
	private String shareUrl;
	private String shareTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the call in finish, which passes the same name in the other argument
		// position.
		mg_umengStatic.setUmengStatic("", "Guanhuai");
		String workerName = " callGym";
		Worker worker = new Worker((Thinksns) getApplicationContext(),
				workerName);
		final Thinksns ts = worker.getApp();
		// The address is fetched on the worker's thread, and the view is built on the UI thread
		// once it is known.
		new Handler(worker.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					// If this throws, webviewUrl stays null and initView loads a null URL.
					webviewUrl = ts.getStatuses().callGym();
					// shareUrl is set only here, so sharing always uses the first fetched address,
					// even after the user moves to other pages.
					shareUrl = webviewUrl;
				} catch (ApiException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// initView must run before getViews, because getViews sets listeners on image
				// views that initView looks up. Both run on the UI thread because they touch
				// views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initView();
						getViews();
					}
				});
			}
		});
	}

	/**
	 * 给页面的后退、前进、刷新按钮设置监听
	 */
	private void getViews() {

		near_img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wv_webview.goBack();
				// webviewUrl follows the current page; only the refresh button reads it back.
				webviewUrl = wv_webview.getUrl();
			}
		});

		near_img_gohead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wv_webview.goForward();
				webviewUrl = wv_webview.getUrl();
			}
		});

		near_img_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh reloads whatever URL the WebView reports at the moment of the tap.
				webviewUrl = wv_webview.getUrl();
				wv_webview.loadUrl(webviewUrl);
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		near_img_back = (ImageView) findViewById(R.id.near_img_back);
		near_img_gohead = (ImageView) findViewById(R.id.near_img_gohead);
		near_img_refresh = (ImageView) findViewById(R.id.near_img_refresh);
		wv_webview = (WebView) findViewById(R.id.wv_webview);

		webSettings = wv_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		wv_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// shareTitle stays null until a page reports its title, and the share button does
				// nothing until then.
				shareTitle = title;
			}
		});

		wv_webview.setWebViewClient(new WebViewClient() {
			/**
			 * 如果不做这操作，将使用系统的浏览器来显示WebView
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 覆盖 Webview
				view.loadUrl(url);
				return true;

			}

		});

		wv_webview.loadUrl(webviewUrl);

	}

	@Override
	public String getTitleCenter() {
		return "呼唤金宝";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(CallGYMActivity.this,
				R.drawable.icon_back_01, R.drawable.icon_share_02);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearcenter;
	}

	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("Guanhuai", "");
	}

	// ============分享
	@Override
	public View.OnClickListener getRightListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the title and the address must be non-empty, so a failed fetch or a page
				// with no title yet makes the tap do nothing.
				if (!TextUtils.isEmpty(shareTitle)
						&& !TextUtils.isEmpty(shareUrl)) {
					shareContent();
				}
			}
		};
	}

	private void shareContent() {
		ShareUtils.ShareBean shareBean = new ShareUtils.ShareBean();

		shareBean.setTitle(shareTitle);
		// The page address serves as both the share text and the link.
		shareBean.setContent(shareUrl);
		shareBean.setUrl(shareUrl);
		shareBean.setType(3);
		ShareUtils sutils = new ShareUtils(CallGYMActivity.this);
		sutils.showShare(shareBean);
	}

}
