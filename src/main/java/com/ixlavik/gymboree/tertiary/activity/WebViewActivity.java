/*
 * Opens an external web page in an in-app WebView with back, forward and refresh buttons and a
 * share button in the title bar. The url and statistics type come from intent extras. The title
 * bar's center text follows each loaded page's title, and that title plus the starting url feed
 * the share dialog. When the intent carries "isLoginUser", leaving the screen routes to the
 * third-party home page or the login page instead of simply finishing.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ShareUtils;
import com.ixlavik.gymboree.utit.ShareUtils.ShareBean;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.LoginActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* <p>Title: WebViewActivity.java</p>
* @Description: 站外链接
*/
public class WebViewActivity extends AbscractActivity {
	private WebView classWeb;
	private LoadingView loadingView;
	private ImageView img_back;
	private ImageView img_goahead;
	private ImageView img_refresh;
	private String url = "";//地址
	private String title = "";
	/**
	 * Page name sent to the statistics helper on resume and pause; it stays "" when the intent has
	 * no "type" extra.
	 */
	private String type = "";//友盟统计传值
	/**
	 * Set only once, from the starting url, so sharing uses that address even after navigating to
	 * other pages.
	 */
	private String shareUrl="";
	private String shareTitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("zwlj", "站外链接");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN  
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		initIntentData();
		// Intent extras are read first, so url and type are already filled when super.onCreate
		// runs.
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initData();
	}
	
	/**
	* <p>Title: initData</p>
	* @Description: 初始化数据
	*/
	private void initData() {
		classWeb.clearCache(true);
		classWeb.clearHistory();
		classWeb.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口  
		classWeb.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式  
		classWeb.getSettings().setJavaScriptEnabled(true);//使用javascript脚本 
		classWeb.getSettings().setSupportZoom(false);  // 不支持缩放 
		classWeb.getSettings().setBuiltInZoomControls(false); // 不支持手势缩放 
		classWeb.getSettings().setDomStorageEnabled(true);
		// Together with clearCache above, this makes each load fetch the page from the network
		// rather than from cache.
		classWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		classWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The share title tracks the latest page loaded, unlike shareUrl.
				shareTitle=title;
				getCustomTitle().setCenterText(title);
			}
		});
		
		classWeb.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
        		loadingView.show(classWeb);
        	}
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		loadingView.hide(classWeb);
        	}	
            //重写此方法表明点入网页的链接用当前的WebView来响应，而不是推荐的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用当前的WebView来响应
            	view.loadUrl(url);
                // Clicked links load into this same WebView instead of an external browser.
                return false;

            }
		});
		// A missing or empty url only shows an error toast and leaves the WebView blank.
		if(url!=null&&!url.equals(null)&&!url.equals("")){
			classWeb.loadUrl(url);
			shareUrl=url;
		}else{  
			Toast.makeText(getApplicationContext(), "请求地址出错啦", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	* <p>Title: initListener</p>
	* @Description: 初始化监听事件
	*/
	private void initListener() {
		//返回
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				classWeb.goBack();
				// url is refreshed after navigation so that later reads see the current page.
				url = classWeb.getUrl();
			}
		});
		//前进
		img_goahead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				classWeb.goForward();	
				url = classWeb.getUrl();
			}
		});
		//刷新
		img_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Refresh reloads whatever page the WebView currently shows, not the starting
				 // url.
				 url = classWeb.getUrl();
				 classWeb.loadUrl(url);
			}
		});
	}
	
	/**
	* <p>Title: initView</p>
	* @Description: 初始化控件
	*/
	private void initView() {
		loadingView = (LoadingView) findViewById(3306);
		classWeb = (WebView) findViewById(R.id.wv_class);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_goahead = (ImageView) findViewById(R.id.img_gohead);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
	}

	/**
	* <p>Title: initIntentData</p>
	* @Description: 接收传递过来的数据
	*/
	private void initIntentData() {
		try{
			// Extras that are absent leave url and type at their "" defaults.
			if(getIntent().hasExtra("url")){
				url = getIntent().getStringExtra("url");
			}
			if(getIntent().hasExtra("type")){
				type=getIntent().getStringExtra("type");
			}
		}catch(Exception s){
			s.printStackTrace();
		}
	}

	@Override
	public String getTitleCenter() {
		// Always "" here; the center text is filled later by onReceivedTitle.
		return title;
	}
	

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this,R.drawable.icon_back_01, R.drawable.icon_share_02);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}
	@Override
    protected void onPause() {
		mg_umengStatic.setUmengStatic(type, "");
        super.onPause();
    	try {
            // WebView.onPause is found and called by reflection. If the lookup or call fails, the
            // exception is only printed and pausing continues.
            Method m = classWeb.getClass().getMethod("onPause");
            m.invoke(classWeb);
            	
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		mg_umengStatic.setUmengStatic("", type);
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is taken over only for third-party login launches and then reported as
		// handled. Every other key goes to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&getIntent().hasExtra("isLoginUser")){//第三方登陆
			backThirdHomeActivity();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 *DESP: 返回第三方登录主页或者登陆页
	 */
	private void backThirdHomeActivity() {
		Intent it = getIntent();
		Thinksns app = (Thinksns) getApplicationContext();
		app.initApi();
		if (it.hasExtra("isLoginUser")) {
			// true sends the user to ThirdHomeActivity with type "home"; false, or a missing
			// value, goes to LoginActivity.
			boolean isLogin=it.getBooleanExtra("isLoginUser", false);
			Intent intent=null;
			if (isLogin) {
				intent = new Intent(this, ThirdHomeActivity.class);
				intent.putExtra("type", "home");
			}else {
				Bundle data=new Bundle();
				try {
					// The OAuth result is passed to LoginActivity as a "status" boolean. On
					// failure a "message" is added, taken either from a string resource or from
					// the ApiException.
					Api.Status status = app.initOauth();
					if (status == Api.Status.RESULT_ERROR) {
						data.putBoolean("status", false);
						data.putString("message",getResources().getString(R.string.request_key_error));
					} else {
						data.putBoolean("status", true);
					}
				} catch (ApiException e) {
					data.putBoolean("status", false);
					data.putString("message",e.getMessage());
				}
				intent = new Intent(this, LoginActivity.class);
				intent.putExtras(data);
			}
			startActivity(intent);
			Anim.in(this);
			// This screen finishes after the next activity starts, so back will not return to it.
			finish();
		}
	}
	@Override
	public OnClickListener getLeftListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getIntent().hasExtra("isLoginUser")){//第三方登陆
					backThirdHomeActivity();
				}else{
					classWeb.destroy();
					finish();
				}
			}
		};
	}

	@Override
	public OnClickListener getRightListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing does nothing until both a url and a page title are known.
				if (!TextUtils.isEmpty(shareUrl)&&!TextUtils.isEmpty(shareTitle)) {
					shareContent();
				}
			}
		};
	}
	
	/**
	 *DESP: 分享
	 */
	private void shareContent() {
		ShareBean bean = new ShareBean();
		bean.setTitle(shareTitle);
		bean.setUrl(shareUrl);
		bean.setContent(shareUrl);
		bean.setType(3);
		ShareUtils share = new ShareUtils(this);
		share.showShare(bean);
	}
	@Override
	public void onBackPressed() {
			super.onBackPressed();
			classWeb.destroy();
			finish();
	}
}
