/*
 * Shows a shop page in a WebView with back, forward and refresh buttons. On every resume,
 * initShopData reads "url" from the host activity's intent and cuts it at a "[islogin]" marker.
 * For a mall host it appends the login query parameters, then stores the result in currentUrl and
 * shareUrl and loads it. classWeb is found in initView and must exist before onResume loads a
 * page. initData sets up the WebView.
 */
package com.dordenex.gym.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.net.Request;

import java.util.Locale;

public class ShopFragment extends AbstractFragment {
	private WebView classWeb;
	// 后退、前进、刷新
	private ImageView fragment_back, fragment_gohead, fragment_refresh;
	private String currentUrl;
	private Intent it;
	private String shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		initShopData();
	}
	private void initShopData() {
		// If the intent has no usable "url", currentUrl keeps its previous value and that page is
		// loaded again.
		it = getActivity().getIntent();
		if (it.hasExtra("url")) {
			String url = it.getStringExtra("url");
			if(!TextUtils.isEmpty(url)){
				int indexOf = url.indexOf("[islogin]"); //判断该地址是否满足登录要求
				if(indexOf!=-1){
					// Example: a mall URL ending in "/cart/[islogin]" is cut to ".../cart/",
					// trimmed to ".../cart", and then gets
					// "?oauth_token=…&oauth_token_secret=…&uid=…&loginName=…" appended.
					String subUrl = url.substring(0, indexOf);
					if(isMallUrl(subUrl)){
						// 获取相应的登陆信息，封装到地址中
						if(!TextUtils.isEmpty(Request.getToken())&&!TextUtils.isEmpty(Request.getSecretToken())&&Thinksns.getMy()!=null){
							subUrl = checkBaseUrl(subUrl);//检查最后一个字符保证url的通用性
							currentUrl = subUrl+"?oauth_token="+Request.getToken()+"&oauth_token_secret="+Request.getSecretToken()+"&uid="+Thinksns.getMy().getUid() +"&loginName="+Thinksns.getMy().getUserName();
						}
					}else{
						// A non-mall URL with the marker loads only the part before it, with no
						// login parameters.
						currentUrl = subUrl;
					}
				}else{
					currentUrl = url;
				}
			}
		}
		shareUrl =currentUrl;
		classWeb.loadUrl(currentUrl);
	}
	
	/**
	 * 判断地址的主机是否属于商城
	 * @param url
	 * @return
	 */
	private boolean isMallUrl(String url) {
		// The scheme must be http or https and the lowercased host may contain only letters,
		// digits, dots and hyphens. The host is accepted only if it equals the mall host or ends
		// with a dot followed by it, so a host that merely ends with the same letters is rejected.
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.US);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		if (!host.matches("[a-z0-9.-]+")) {
			return false;
		}
		return host.equals("mobile.mall.example")
				|| host.endsWith(".mobile.mall.example");
	}

	/**
	 * 检查基本Url的通用性 保证获取某参数都使用?对url进行最后的拼接
	 * @param url
	 * @return
	 */
	private String checkBaseUrl(String url){
		// Removes one trailing '/' or '?' only: "a/b/" becomes "a/b" and "a/b//" becomes "a/b/".
		// Null or empty input returns null.
		String baseUrl = null;
		if(!TextUtils.isEmpty(url)&&url.length()>0){
			char lastChar = url.charAt(url.length()-1);
			if(lastChar=='/'||lastChar=='?'){
				baseUrl = url.substring(0, url.length()-1);
			}else{
				baseUrl = url;
			}
		}
		return baseUrl;
	}

	@Override
	public AbstractListView getListView() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_shop;
	}

	@Override
	public void initView() {
		classWeb = (WebView) findViewById(R.id.wv_class);
		fragment_back = (ImageView) findViewById(R.id.fragment_back);
		fragment_gohead = (ImageView) findViewById(R.id.fragment_gohead);
		fragment_refresh = (ImageView) findViewById(R.id.fragment_refresh);
	}

	@Override
	public void initIntentData() {

	}

	@Override
	public void initListener() {
		fragment_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				classWeb.goBack();
				// currentUrl follows the WebView here, but shareUrl is not changed, so getUrl
				// still returns the URL loaded in initShopData.
				currentUrl = classWeb.getUrl();
			}
		});
		fragment_gohead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				classWeb.goForward();
				currentUrl = classWeb.getUrl();
			}
		});
		fragment_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads whatever page the WebView shows now, not the URL from the intent.
				currentUrl = classWeb.getUrl();
				classWeb.loadUrl(currentUrl);
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		 // Zoom, wide viewport and overview mode together fit pages to the screen width.
		 classWeb.getSettings().setSupportZoom(true); 
		  classWeb.getSettings().setUseWideViewPort(true);
		  classWeb.getSettings().setLoadWithOverviewMode(true);
		// 启用js
		classWeb.getSettings().setJavaScriptEnabled(true);
		classWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the page load.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded into this same WebView.
				view.loadUrl(url);
				return false;

			}
		});

	}
	/**
	 * 
	 * @return  返回用于分享的url
	 */
	public String getUrl() {
		// Null until initShopData has run with a usable URL.
		return shareUrl;
	}

}
