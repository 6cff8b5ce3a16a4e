/*
 * Runs the app's main screen: a five-tab bottom bar whose tab fragments are swapped into one
 * content container, a title bar that changes with the tab, and red-dot badges driven by the
 * shared unread-count map AppInfo.rendotMap. onCreate reads the starting tab from the launching
 * intent, builds views and click listeners, and selects that tab. It then starts background checks
 * for a new app version and a new start-screen image, whose results come back through
 * ResultHandler on the main thread. It also uploads locally stored crash records and deletes them
 * once the server answers status "1". Page-view analytics follow nowPage and lastPage, which the
 * tab selectors, onPause and onResume update in turn.
 */
package com.dordenex.gym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.service.MyJPushService;
import com.ixlavik.gymboree.tertiary.ClassFragment;
import com.ixlavik.gymboree.tertiary.FindFragment;
import com.ixlavik.gymboree.tertiary.MyInfoFragment;
import com.ixlavik.gymboree.tertiary.SociaxFragment;
import com.ixlavik.gymboree.tertiary.broadcast.ReceiveReddotReminder;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.tertiary.model_component.BabyInfoManager;
import com.ixlavik.gymboree.tertiary.model_component.StartAdsManager;
import com.ixlavik.gymboree.tertiary.service.ReddotReminderService;
import com.ixlavik.gymboree.tertiary.util.PopupWindowHome;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.gym.activity.SettingActivity;
import com.dordenex.gym.fragment.HomeFragment;
import com.dordenex.gym.fragment.ShoppingPicsFragment;
import com.melbeno.sociax.android.checkin.CheckInMainActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.db.ExceptionSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.VersionInfo;
import com.melbeno.sociax.unit.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdHomeActivity extends AbscractActivity1 implements View.OnClickListener {



	/**
	 * Starting tab name, replaced in initIntentData by the "type" intent extra and read by
	 * initData and ResultHandler; the values acted on are "home", "class", "shop", "find" and
	 * "my".
	 */
	private String type = "home";
	
	private TextView tv_title;
	private ImageView img_home;
	private ImageView img_class;
	private ImageView img_shop;
	private ImageView img_find;
	private ImageView img_my;
	private ImageView img_left;

	private ImageView img_right;
	private ImageView img_title;
	private RelativeLayout llFind,llMy;
	private LinearLayout llHome,llClass,llShop;
	private TextView tvHome,tvClass,tvShop,tvFind,tvMy;
	private TextView tv_find_all_num;
	private TextView tv_all_num;
	/**
	 * Fragment currently placed in ll_content. getListView, refreshHeader and refreshFooter
	 * delegate to it, casting to AbstractFragment or else SociaxFragment, so anything assigned
	 * here must be one of those two types.
	 */
	Fragment fragmentCurrent;

	/**
	 * Each tab fragment is created on its first selection and reused afterwards, so later replace
	 * calls put back the same instance.
	 */
	HomeFragment fragmentHome;
	ClassFragment fragmentClass;
	ShoppingPicsFragment fragmentShop; 
	FindFragment fragmentFind;
	MyInfoFragment fragmentMy;

	// 当前选中的栏目
	public static int nowSelected;
	/**
	 * Tab ids held in nowSelected; setTitleUI switches on them and onClick uses them to decide
	 * what the right title icon opens. nowSelected is static, so its value is shared by every
	 * instance of this activity.
	 */
	public static final int SELECTED_HOME = 101;
	public static final int SELECTED_CLASS = 102;
	public static final int SELECTED_SHOP = 103;
	public static final int SELECTED_FIND = 104;
	public static final int SELECTED_MY = 105;

	/**
	 * Values for Message.what handled by ResultHandler; the two worker threads set CHECK_VERSION
	 * and CHECK_START_IMAGE.
	 */
	public final static int OTHER = 106;
	public final static int INIT_UIDATA = 107;
	public final static int CHECK_VERSION = 108;
	protected static final int CHECK_START_IMAGE = 109;


	private UpdateManager mg_update;
	private StartAdsManager mg_startAds;
	private BabyInfoManager mg_babyInfo;
	/**
	 * Created in initIntentData on the main thread, so the Handler binds to the main looper and
	 * worker-thread results are handled there.
	 */
	private ResultHandler resultHandler;

	private BroadcastReceiver homeBroadcastReceiver;
	/**
	 * nowPage is the analytics page being shown; lastPage is the page last reported as entered,
	 * and an empty lastPage means no page is currently reported as open.
	 */
	public String nowPage = "";
	public String lastPage = "";

	/**
	 * Page that was open when the activity paused, so onResume can report entering it again.
	 */
	private String onPauseState = "";
	private ReceiveReddotReminder broadcast;

	public Fragment getFragmentCurrent() {
		return fragmentCurrent;
	}

	public void setFragmentCurrent(Fragment fragmentCurrent) {
		this.fragmentCurrent = fragmentCurrent;
	}

	// 弹出窗口
	PopupWindowHome popHome ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Must run before initView and initData: it reads the type extra and creates resultHandler
		// and the managers that initData's checks use.
		initIntentData();
		// When a post is deleted, the current fragment reloads its header list through
		// refreshHeader.
		deleteWeibo = new DeleteWeibo() {
			@Override
			public void doDeleteWeibo(int weiboId) {
				refreshHeader();
			}
		};
		// initIntentData may already have called finish(); view setup and tab selection are then
		// skipped. The receiver registration below runs either way and is matched by
		// unregisterReceiver in onDestroy.
		if (!isFinishing()) {
			initView();
			initOnClickListener();
			initData();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlavik.gymboree.tertiary.service.ReddotReminderService");
		filter.addAction("com.ixlavik.gymboree.tertiary.update.app");
		// The receiver gets this activity, so it can call back into methods such as
		// setReddotReminder.
		broadcast = new ReceiveReddotReminder(this);
		registerReceiver(broadcast, filter);

		// The service started here is stopped again in onDestroy.
		startService(new Intent(ThirdHomeActivity.this,
				ReddotReminderService.class));
		checkException();
		System.out.println("通过第一层+++++++++");
	}
	
	/**
	 * Stored crash records are sent only when at least one exists; a null or empty list sends no
	 * request.
	 */
	private void checkException() {
		ExceptionSqlHelper exceptionSqlHelper = ExceptionSqlHelper.getInstance(this);
		List<Map<String,String>> mData = exceptionSqlHelper.getExceptionRecordList();
		if(mData != null && mData.size() > 0){
			uploadExceptionData(mData);
		}
	}
	
	/**
	 * 上传bug信息
	 * @param mData
	 */
	private void uploadExceptionData(final List<Map<String,String>> mData) {
		// Each record map becomes {"time": htime, "reason": exception}; for example, two stored
		// records produce a two-element JSON array, posted as form field "data" together with type
		// "android".
		JSONArray jarray = new JSONArray();
		Iterator<Map<String,String>> mIterator = mData.iterator();
		JSONObject json;
		try {
			while(mIterator.hasNext()){
				json = new JSONObject();
				Map<String,String> one = mIterator.next();
				json.put("time", one.get("htime"));
				json.put("reason", one.get("exception"));
				jarray.put(json);
			}
			String resData = jarray.toString();
			// URL built as in createUrlBuild below, with mod AppBreakdown and act
			// set_breakdown_logs.
			String url = createUrlBuild("AppBreakdown", "set_breakdown_logs").toString();
			RequestParams requestParams = new RequestParams();
			requestParams.put("data", resData);
			requestParams.put("type", "android");
			AsyncHttpClient mClient = new AsyncHttpClient();
			mClient.post(this, url, requestParams, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						// The body is decoded as UTF-8. An empty body, a missing status or a
						// status other than "1" leaves the records stored, so they are offered
						// again on the next onCreate.
						String res = new String(responseBody,"UTF-8");
						if(!TextUtils.isEmpty(res)){
							JSONObject jobj = new JSONObject(res);
							if(jobj.has("status")){
								if("1".equals(jobj.getString("status"))){
									// Deletes all stored crash records once the server accepts the
									// upload.
									ExceptionSqlHelper eh = ExceptionSqlHelper.getInstance(ThirdHomeActivity.this);
									eh.deleteAllException();
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Shortcut that fixes the app query parameter to "api".
	 */
	private static Uri.Builder createUrlBuild(String mod, String act)
	{
		return createUrlBuild("api", mod, act);
	}
	
	
	private static Uri.Builder createUrlBuild(String app, String mod, String act)
	{
		Uri.Builder uri = new Uri.Builder();
		uri.scheme("http");
		uri.authority(Api.getHost());
		uri.appendEncodedPath(Api.getPath());
		uri.appendQueryParameter("app", app);
		uri.appendQueryParameter("mod", mod);
		uri.appendQueryParameter("act", act);
		return uri;
	}

	/**
	 * type can match at most one of the strings, so at most one selector runs; an unrecognized
	 * type selects no tab. The version and start-image checks run on background threads and report
	 * through resultHandler.
	 */
	private void initData() {
		if ("home".equals(type)) {
			selectedHome();
		}else if("class".equals(type)){
			selectedClass();
		}
		if ("shop".equals(type)) {
			selectedShop();
		}
		if ("find".equals(type)) {
			selectedFind();
		}

		if ("my".equals(type)) {
			selectedMy();
		}
		checkVersion();
		checkStartImageUpdate();
		mg_babyInfo.checkUserBaby();
	}

	/**
	 * Closes the screen when no signed-in user or site is present, or when the type extra is null
	 * or empty. finish() only asks for the activity to close, so the lines after it still run and
	 * the managers are created in every case.
	 */
	private void initIntentData() {
		ShareSDK.initSDK(this);
		if (Thinksns.getMy() == null || null == Thinksns.getMySite()) {
			finish();
		}
		mg_update =new UpdateManager(this);
		mg_startAds = new StartAdsManager(this);
		resultHandler = new ResultHandler(this);
		mg_babyInfo = new BabyInfoManager(this);
		type = getIntent().getStringExtra("type");
		if (type == null || type.equals("")) {
			Toast.makeText(getApplicationContext(), "读取错误", 1000).show();
			finish();
		}
	}


	@Override
	protected void onResume() {
		// Reports re-entering the page saved in onPause, then handles a pending push notification,
		// then refreshes both badges from rendotMap.
		super.onResume();
		MobclickAgent.onResume(this);
		nowPage = onPauseState;
		if(!nowPage.equals("")){
			mg_umengStatic.setUmengStatic("", nowPage);
			lastPage = nowPage;
		}
		if (MyJPushService.JPUSH_NOTIFICATION == 1) {
			// The static flag is cleared before switching, so one notification opens the "my" tab
			// only once.
			MyJPushService.JPUSH_NOTIFICATION = 0;
			updateFromNotificationActivity("my");
		}
		setReddotReminder();

	}

	/**
	 * The Find-tab badge shows when any of five unread counters is above zero; a missing key
	 * counts as zero. showIMessageIcon then updates the other badge. Nothing changes while the map
	 * is null.
	 */
	public void setReddotReminder() {
		if (AppInfo.rendotMap != null) {

			if ((AppInfo.rendotMap.containsKey("unread_friendfeed")
					&& AppInfo.rendotMap.get("unread_friendfeed") > 0) || 
					// 兴趣圈
					(AppInfo.rendotMap.containsKey("unread_interest")
							&& AppInfo.rendotMap.get("unread_interest") > 0) || 
							// 圈子
							(AppInfo.rendotMap.containsKey("unread_active")
									&& AppInfo.rendotMap.get("unread_active") > 0) || 
									// 私信
									(AppInfo.rendotMap.containsKey("unread_message")
											&& AppInfo.rendotMap.get("unread_message") > 0) || 
											// 电台
											(AppInfo.rendotMap.containsKey("unread_music")
													&& AppInfo.rendotMap.get("unread_music") > 0)
													) {
				tv_find_all_num.setVisibility(View.VISIBLE);
			} else {
				tv_find_all_num.setVisibility(View.GONE);
			}
			showIMessageIcon();
		}

	}


	private void registerBroadcast(){
		Intent intentService = new Intent(ThirdHomeActivity.this,
				ReddotReminderService.class);
		startService(intentService);
		IntentFilter intentFilter = new IntentFilter();
		homeBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (!action.equals("")) {
				}
			}
		};
		registerReceiver(homeBroadcastReceiver,intentFilter);

	}


	@Override
	protected void onPause() {
		super.onPause();
		onPauseState = lastPage;
		if(!onPauseState.equals("")){
			mg_umengStatic.setUmengStatic(onPauseState, "");
			lastPage="";
		}
		MobclickAgent.onPause(this);
	}

	private void unRegisterBroadcast(){
		unregisterReceiver(homeBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reminder flag, unregisters the receiver registered in onCreate and
		// stops the service started there.
		ShareSDK.stopSDK(this);
		super.onDestroy();
		AppInfo.IS_REMINDER = false;
		unregisterReceiver(broadcast);
		stopService(new Intent(ThirdHomeActivity.this,
				ReddotReminderService.class));
	}
	
	/**
	 * Reports a move from lastPage to name. Any string ends with "", so the second clause is what
	 * lets the first page after a pause be reported. For example, lastPage "Home" and name "Home"
	 * report nothing, while lastPage "Home" and name "Shop" report ("Home", "Shop").
	 */
	private void changeUmengStaticViewTo(String name){
		nowPage = name;
		if (!nowPage.endsWith(lastPage) || lastPage.equals("")) {
			mg_umengStatic.setUmengStatic(lastPage, nowPage);
			lastPage = nowPage;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 底部监听事件
	private void initOnClickListener() {
		llHome.setOnClickListener(this);
		llClass.setOnClickListener(this);
		llShop.setOnClickListener(this);
		llFind.setOnClickListener(this);
		llMy.setOnClickListener(this);

		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
	}

	private void initView() {
		// 获取屏幕尺寸
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		img_title = (ImageView) findViewById(R.id.img_title);
		img_home = (ImageView) findViewById(R.id.tv_home);
		img_class = (ImageView) findViewById(R.id.tv_class);
		img_shop = (ImageView) findViewById(R.id.tv_shop);
		img_find = (ImageView) findViewById(R.id.tv_find);
		img_my = (ImageView) findViewById(R.id.tv_my);

		tv_title = (TextView) findViewById(R.id.home_title_name);

		img_left = (ImageView) findViewById(R.id.im_left);
		img_right = (ImageView) findViewById(R.id.im_right);
		tv_find_all_num = (TextView) findViewById(R.id.tv_find_all_num);
		tv_all_num = (TextView) findViewById(R.id.tv_all_num);
		tvHome = (TextView) findViewById(R.id.tv_bottom_home);
		tvClass = (TextView) findViewById(R.id.tv_bottom_class);
		tvShop = (TextView) findViewById(R.id.tv_bottom_shop);
		tvFind = (TextView) findViewById(R.id.tv_bottom_find);
		tvMy = (TextView) findViewById(R.id.tv_bottom_my);
		llHome = (LinearLayout)findViewById(R.id.ll_home);
		llClass = (LinearLayout)findViewById(R.id.ll_class);
		llShop = (LinearLayout)findViewById(R.id.ll_shop);
		llFind = (RelativeLayout)findViewById(R.id.ll_find);
		llMy = (RelativeLayout)findViewById(R.id.ll_my);
	}

	private void initOthers() {

	}

	@Override
	protected void initTitle() {
		title = setCustomTitle();
	}

	@Override
	public OnTouchListListener getListView() {
		// Delegates to the current fragment, which must be an AbstractFragment or a
		// SociaxFragment.
		if(this.fragmentCurrent instanceof AbstractFragment){
			return ( (AbstractFragment)this.fragmentCurrent).getListView();
		}else{
			return  ((SociaxFragment)this.fragmentCurrent).getListView();
		}
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		// Returns no custom title, so initTitle sets title to null; the title bar here is made of
		// layout views such as tv_title, img_left and img_right.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.third_home_activity;
	}

	@Override
	public void refreshHeader() {
		// Does nothing until a tab has been selected.
		if (fragmentCurrent != null)
		{
			if(fragmentCurrent instanceof AbstractFragment)
				((AbstractFragment)fragmentCurrent).doRefreshHeader();
			else
				((SociaxFragment)fragmentCurrent).doRefreshHeader();
		}
	}

	@Override
	public void refreshFooter() {
		if (fragmentCurrent != null)
		{
			if(fragmentCurrent instanceof AbstractFragment)
				((AbstractFragment)fragmentCurrent).doRefreshFooter();
			else
				((SociaxFragment)fragmentCurrent).doRefreshFooter();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_right:// 设置
			// What the right icon does depends on the tab: Home opens check-in, My opens settings
			// with a type extra. setTitleUI hides this icon on the other tabs.
			if (nowSelected == SELECTED_HOME)// 签到
			{
				Intent intent = new Intent(ThirdHomeActivity.this, CheckInMainActivity.class);
				startActivity(intent);
			}else if(nowSelected == SELECTED_MY){
				Intent intent = new Intent(ThirdHomeActivity.this, SettingActivity.class);
				intent.putExtra("type", "chengzhangzhi");
				startActivity(intent);
			}
			break;
		case R.id.im_left:// 弹出菜单
			// A new popup is built on every tap; keeping it in popHome lets onKeyDown dismiss it.
			popHome = new PopupWindowHome(this, img_left);
			break;
			
		case R.id.ll_home://底部——》home
			selectedHome();
			break;
		case R.id.ll_class://底部——》class
			selectedClass();
			break;
		case R.id.ll_shop://底部——》shop
			selectedShop();
			break;
		case R.id.ll_find://底部——》find
			selectedFind();
			break;
		case R.id.ll_my://底部——》my
			selectedMy();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup is showing, any key only dismisses it and is then passed to super.
		// Otherwise the menu key opens the popup, and back shows the exit dialog and returns false
		// without calling super.
		if (popHome != null && popHome.isShowing()) {
			popHome.dismiss();
			popHome = null;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				popHome = new PopupWindowHome(this, img_left);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				exiteDialog();
				return false;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}

	// 底部菜单处理事件////
	// 商城选项卡
	public void selectedShop() {
		// nowSelected is set first because setTitleUI reads it. The replace transaction is
		// committed asynchronously, after which fragmentCurrent is the shown fragment.
		nowSelected = SELECTED_SHOP;
		setBottomUI(img_shop);
		setTitleUI();
		if (fragmentShop == null) {
			fragmentShop = new ShoppingPicsFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCurrent = fragmentShop;
		fragmentTransaction.replace(R.id.ll_content, fragmentCurrent).commit();
		changeUmengStaticViewTo("Shop");
	}

	public void selectedMy() {
		nowSelected = SELECTED_MY;
		setBottomUI(img_my);
		setTitleUI();
		setRemindStateChange();
		if (fragmentMy == null) {
			fragmentMy = new MyInfoFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCurrent = fragmentMy;
		fragmentTransaction.replace(R.id.ll_content, fragmentCurrent).commit();
		// Once the My fragment is in place, it is asked to reload its messages; this tab is
		// reported to analytics as "Message".
		updataMyInfoFragmentData(fragmentMy);
		changeUmengStaticViewTo("Message");
	}

	/**
	 * Only a non-null MyInfoFragment is asked to load messages.
	 */
	private void updataMyInfoFragmentData(Fragment fragment) {
		if(fragment != null && (fragment instanceof MyInfoFragment)){
			MyInfoFragment mFragment = (MyInfoFragment)fragment;
			mFragment.getMessagesTask(false);
		}
	}

	public void selectedClass() {
		
		// Same sequence as the other tabs: record the tab, update the bottom bar and title, reuse
		// or create the fragment, swap it in and report the analytics page.
		nowSelected = SELECTED_CLASS;
		setBottomUI(img_class);
		setTitleUI();
		setRemindStateChange();
		if (fragmentClass == null) {
			fragmentClass = new ClassFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCurrent = fragmentClass;
		fragmentTransaction.replace(R.id.ll_content, fragmentCurrent).commit();
		changeUmengStaticViewTo("Course");
	}

	public void selectedFind() {
		nowSelected = SELECTED_FIND;
		setBottomUI(img_find);
		setTitleUI();
		setRemindStateChange();
		if (fragmentFind == null) {
			fragmentFind = new FindFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCurrent = fragmentFind;
		fragmentTransaction.replace(R.id.ll_content, fragmentCurrent).commit();
		changeUmengStaticViewTo("Find");
	}
	
	public void selectedHome(){

		nowSelected = SELECTED_HOME;
		setBottomUI(img_home);
		setTitleUI();
		setRemindStateChange();
		if (fragmentHome == null) {
			fragmentHome = new HomeFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCurrent = fragmentHome;
		fragmentTransaction.replace(R.id.ll_content, fragmentCurrent).commit();
		changeUmengStaticViewTo("Home");
	}

	private void setRemindStateChange() {
	}

	/**
	 * 设置标题栏的显示UI
	 */
	private void setTitleUI() {
		// Home shows the check-in icon and the title image with empty text, My shows the settings
		// icon, and the other tabs hide both. The icon resource is set each time because one
		// ImageView serves both tabs.
		switch (nowSelected) {
		case SELECTED_HOME:
			tv_title.setText("");
			img_right.setImageResource(R.drawable.qiandao);
			img_right.setVisibility(View.VISIBLE);
			img_title.setVisibility(View.VISIBLE);
			break;
		case SELECTED_SHOP:
			tv_title.setText("金宝商城");
			img_right.setVisibility(View.GONE);
			img_title.setVisibility(View.GONE);
			break;
		case SELECTED_FIND:
			tv_title.setText("发现");
			img_right.setVisibility(View.GONE);
			img_title.setVisibility(View.GONE);
			break;
		case SELECTED_CLASS:
			tv_title.setText("早教课堂");
			img_right.setVisibility(View.GONE);
			img_title.setVisibility(View.GONE);
			break;
		case SELECTED_MY:
			tv_title.setText("我家");
			img_right.setImageResource(R.drawable.menu_setting_img);
			img_right.setVisibility(View.VISIBLE);
			img_title.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all five tabs, then highlights the one matching view by identity. The three arrays
	 * are aligned by index: img_shop at index 2 pairs with tvShop and the mall highlight icon. A
	 * view that is not in the array leaves every tab in the normal state.
	 */
	private void setBottomUI(View view){
		this.resetBottomUi();
		final ImageView[] viewArray = new ImageView[]{this.img_home,this.img_class,this.img_shop, this.img_find, this.img_my};
		final TextView[] textArray = new TextView[]{this.tvHome, this.tvClass,this.tvShop, this.tvFind, this.tvMy};
		final int[] selected = new int[]{R.drawable.ico_bottom_home_high,R.drawable.ico_bottom_class_high,R.drawable.ico_bottom_mall_high, R.drawable.ico_bottom_discover_high, R.drawable.ico_bottom_me_high};
		for(int i=0;i<viewArray.length;i++){
			if(view == viewArray[i]){
				textArray[i].setTextColor(this.getResources().getColor(R.color.bottom_text_selected));
				viewArray[i].setImageResource(selected[i]);
			}
		}
	}
	
	/**
	 * The arrays must keep the same order as those in setBottomUI so each index refers to the same
	 * tab.
	 */
	private void resetBottomUi(){
		final ImageView[] viewArray = new ImageView[]{this.img_home,this.img_class,this.img_shop, this.img_find, this.img_my};
		final TextView[] textArray = new TextView[]{this.tvHome, this.tvClass,this.tvShop, this.tvFind, this.tvMy};
		final int[] nomal = new int[]{R.drawable.ico_bottom_home_normal,R.drawable.ico_bottom_class_normal,R.drawable.ico_bottom_mall_normal, R.drawable.ico_bottom_discover_normal, R.drawable.ico_bottom_me_normal};
		for(int i=0;i<viewArray.length;i++){
			textArray[i].setTextColor(this.getResources().getColor(R.color.bottom_text_nomal));
			viewArray[i].setImageResource(nomal[i]);
		}
	}
	
	

	/* 检查版本更新 */
	public void checkVersion() {
		// The network call runs off the main thread, and the message is obtained from
		// resultHandler so it is handled on the main thread. On ApiException, what keeps its
		// default of 0 and arg1 is 2, so ResultHandler matches no case and drops it.
		new Thread(new Runnable() {
			public void run() {
				Api.UpgradeApi aUpgrade = new Api.UpgradeApi();
				Message msg = resultHandler.obtainMessage();
				VersionInfo vInfo;
				try {
					vInfo = aUpgrade.getVersion();
					msg.obj = vInfo;
					msg.what = CHECK_VERSION;
					msg.arg1 = 1;
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 2;
				}
				resultHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/* 检查开机大图更新 */
	public void checkStartImageUpdate() {
		// Same pattern as checkVersion; obj holds the server response, which ResultHandler
		// converts with toString and parses as a JSON array.
		new Thread(new Runnable() {
			public void run() {
				Api.Oauth oauth = new Api.Oauth();
				Message msg = resultHandler.obtainMessage();
				try {
					msg.obj = oauth.getAdvertiseBackGround(getDensityDpiType());
					msg.what = CHECK_START_IMAGE;
					msg.arg1 = 1;
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 2;
				}
				resultHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Maps the screen's densityDpi to a request value: 160 gives 4, 240 gives 5, 320 gives 6. Any
	 * other density, for example 480, falls back to 4, the same as 160.
	 */
	private int getDensityDpiType(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		switch(metric.densityDpi){
		case 160:
			return 4;
		case 240:
			return 5;
		case 320:
			return 6;
		default:
			return 4;
		}
	}
	


	@Override
	public void doHandlerMessage(Message msg) {
		
	}


	/**
	 * Runs on the looper of the thread that created it, which is the main thread here, so the
	 * managers are only called from the main thread.
	 */
	public class ResultHandler extends Handler {
		private Context context;

		public ResultHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_UIDATA:
				if (type.equals("home")) {
				} else if (type.equals("class")) {
				}
				if (type.equals("shop")) {
				}
				if (type.equals("find")) {
				}
				if (type.equals("my")) {
				}
				break;
			case CHECK_VERSION:
				/* 更新程序 */
				if (msg.arg1 == 1 && msg.obj != null) { // 检查成功
					VersionInfo vInfo = (VersionInfo) msg.obj;
					mg_update.checkUpdateInfo(vInfo);
				}
				break;
			case CHECK_START_IMAGE:
				/* 更新开机大图 */
				if (msg.arg1 == 1) { // 检查成功
					JSONArray imgInfo;
					try {
						// The result is turned into a string and parsed; a response that is not a
						// JSON array is printed and otherwise ignored.
						imgInfo = new JSONArray(msg.obj.toString());
						mg_startAds.checkStartAdsUpdate(imgInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				break;
			}
		}
	}

	/**
	 * 从通知栏进入指定栏目
	 * @param notificationType
	 *            指定栏目
	 */
	public void updateFromNotificationActivity(String notificationType) {
		if (notificationType.equals("home")) {
			selectedHome();
		}else if(notificationType.equals("class")){
			selectedClass();
		}
		if (notificationType.equals("shop")) {
			selectedShop();
		}
		if (notificationType.equals("find")) {
			selectedFind();
		}
		if (notificationType.equals("my")) {
			selectedMy();
		}
	}

	// 显示提示信息
	public void showIMessageIcon() {
		// tv_all_num shows when any of eight unread counters is above zero; a missing key counts
		// as zero, and a null map hides the badge.
		if (AppInfo.rendotMap != null
				&& ((AppInfo.rendotMap.containsKey("unread_digg") && AppInfo.rendotMap
					.get("unread_digg") > 0) || // 评论、
					(AppInfo.rendotMap.containsKey("comment") && AppInfo.rendotMap
							.get("comment") > 0) || // 提到我
					(AppInfo.rendotMap.containsKey("atme") && AppInfo.rendotMap
							.get("atme") > 0) || // 通知
					(AppInfo.rendotMap.containsKey("notify") && AppInfo.rendotMap
							.get("notify") > 0)
					|| 
					(AppInfo.rendotMap.containsKey("unread_badycare_kecheng") && AppInfo.rendotMap
							.get("unread_badycare_kecheng") > 0)
					||
					(AppInfo.rendotMap.containsKey("unread_badycare") && AppInfo.rendotMap
							.get("unread_badycare") > 0)
							||
							(AppInfo.rendotMap.containsKey("unread_badycare_wenhou") && AppInfo.rendotMap
									.get("unread_badycare_wenhou") > 0)
									||
									(AppInfo.rendotMap.containsKey("unread_badycare_youhui") && AppInfo.rendotMap
											.get("unread_badycare_youhui") > 0)


					))
					{
			tv_all_num.setVisibility(View.VISIBLE);
		} else {
			tv_all_num.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示消息小点
	 */
	public void showMsg() {
		// Shows the badge directly; the next setReddotReminder may hide it again according to
		// rendotMap.
		tv_all_num.setVisibility(View.VISIBLE);
	}

	/**
	 * 去掉消息小点
	 */
	public void disMsg() {
		// Hides the badge directly until showIMessageIcon or showMsg shows it again.
		tv_all_num.setVisibility(View.GONE);
	}

}
