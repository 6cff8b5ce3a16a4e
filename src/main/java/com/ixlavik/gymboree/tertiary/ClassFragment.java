package com.ixlavik.gymboree.tertiary;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.net.Request;

/**
 * 课程表Fragment
 * 
 */
public class ClassFragment extends SociaxFragment {

	private WebView classWeb;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_class;
	}

	@Override
	public SociaxList getListView() {

		return null;
	}

	@Override
	public void initView() {

		this.classWeb = (WebView) this.findViewById(R.id.wv_class);

	}

	@Override
	public void initIntentData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

		classWeb.getSettings().setSupportZoom(true); // 支持缩放
		classWeb.getSettings().setUseWideViewPort(true);
		classWeb.getSettings().setLoadWithOverviewMode(true);
		classWeb.getSettings().setJavaScriptEnabled(true); // 设置web js脚本可用
		classWeb.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingView.show(classWeb);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingView.hide(classWeb);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); // 当打开新的链接时,使用当前的 WebView 浏览
				return false;
			}
		});
		classWeb.loadUrl("http://"
				+ app.getSiteUrl()
				+ "/index.php?app=public&mod=Mobile&act=kecheng" + "&oauth_token="
				+ Request.getToken() + "&oauth_token_secret="
				+ Request.getSecretToken());
	}

}
