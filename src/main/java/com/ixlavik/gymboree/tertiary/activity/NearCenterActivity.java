/*
 * Shows a web page whose start URL is fetched from the server, with back, forward and refresh
 * buttons and a share action in the title bar. onCreate posts the fetch to a Worker thread's
 * looper. When the fetch returns, it switches to the UI thread to find the views, configure the
 * WebView, load the URL and attach the button handlers. The fetched URL and the latest page title
 * reported by the WebView feed the share dialog, which opens only when both are set.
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
 * 附近中心
 * */
@SuppressLint("SetJavaScriptEnabled")
public class NearCenterActivity extends AbscractActivity {

    private WebView wv_webview;
    private ImageView near_img_back, near_img_gohead,
            near_img_refresh;// 返回，向前，刷新
    /**
     * Start URL from the server; the navigation buttons later overwrite it with the WebView's
     * current URL.
     */
    private String webviewUrl;
    /**
     * shareUrl stays the fetched start URL, while shareTitle follows each page the WebView
     * reports.
     */
    private String shareUrl, shareTitle;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mg_umengStatic.setUmengStatic("", "Guanhuai");
        // The URL is fetched on the worker's thread, and the views are set up on the UI thread
        // once it is known.
        Worker thread = new Worker((Thinksns) getApplicationContext(),
                " getweburl");
        final Thinksns app = thread.getApp();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // On ApiException or JSONException the trace is printed and both URLs stay
                    // unset, but the UI setup below still runs.
                    webviewUrl = app.getStatuses().getWebViewUrl();
                    shareUrl = webviewUrl;
                } catch (ApiException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // findViewById and WebView calls must run on the UI thread, so view setup is
                // handed back from the worker here.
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

    private void getViews() {
        // Button handlers are attached only after initView has found the views, which happens once
        // the URL fetch has returned.
        near_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv_webview.goBack();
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
                // Refresh reloads whatever page the WebView reports as current, not the fetched
                // start URL, so it stays where the user navigated.
                webviewUrl = wv_webview.getUrl();
                wv_webview.loadUrl(webviewUrl);
            }
        });
    }

    private void initView() {

        near_img_back = (ImageView) findViewById(R.id.near_img_back);
        near_img_gohead = (ImageView) findViewById(R.id.near_img_gohead);
        near_img_refresh = (ImageView) findViewById(R.id.near_img_refresh);
        wv_webview = (WebView) findViewById(R.id.wv_webview);
        webSettings = wv_webview.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        wv_webview.setWebChromeClient(new WebChromeClient() {
            // 记录网页标题用于分享
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Updated for each page, so sharing uses the latest page title with the original
                // start URL.
                shareTitle = title;
            }
        });
        wv_webview.setWebViewClient(new WebViewClient() {
            // Each link is loaded in this same WebView; returning true tells the WebView the
            // navigation was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_webview.loadUrl(webviewUrl);
    }

    @Override
    public String getTitleCenter() {
        return "附近中心";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Back icon on the left and share icon on the right; the right icon's click handler comes
        // from getRightListener.
        return new LeftAndRightTitle(this, R.drawable.icon_back_01,
                R.drawable.icon_share_02);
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

    /**
     * 分享按钮点击监听
     * */
    @Override
    public View.OnClickListener getRightListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing until both the fetched URL and a page title exist, for example
                // while the first page is still loading.
                if (!TextUtils.isEmpty(shareUrl)
                        && !TextUtils.isEmpty(shareTitle)) {
                    showContent();
                }
            }
        };
        return listener;
    }

    /**
     * 分享当前页面
     * */
    private void showContent() {
        ShareUtils.ShareBean shareBean = new ShareUtils.ShareBean();
        shareBean.setTitle(shareTitle);
        // The same URL is used as both the share text and the link.
        shareBean.setContent(shareUrl);
        shareBean.setUrl(shareUrl);
        shareBean.setType(3);
        ShareUtils utils = new ShareUtils(this);
        utils.showShare(shareBean);
    }
}
