/*
 * Runs the app's home screen: it loads unread counts, builds a scrolling page from an ad carousel,
 * a welcome line and a grid of section tiles, then wires their clicks and a fan-out menu of five
 * buttons. The shared flag isIn records whether that fan menu is collapsed, and every tile,
 * carousel or menu click while it is expanded collapses it instead of navigating. The carousel's
 * auto-advance runnable is posted on a main-looper handler in onResume and removed in onPause. A
 * background thread checks for a new version and hands the result to ResultHandler. onCreate must
 * run init before initAnimation and initPathButtonClick, because init fills the button lists and
 * fields those two read.
 */
package com.melbeno.sociax.android.weibo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.NearCenter;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.GrowthCreateActivity;
import com.ixlavik.gymboree.activity.HuHuanGYMActivity;
import com.ixlavik.gymboree.activity.MusicHomeActivity;
import com.ixlavik.gymboree.model.NotifyUnreadCount;
import com.ixlavik.gymboree.service.MyJPushService;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.GuidePageAdapter;
import com.melbeno.sociax.android.checkin.CheckInMainActivity;
import com.melbeno.sociax.android.mylist.ChildViewPager;
import com.melbeno.sociax.android.mylist.ChildViewPager.OnSingleTouchListener;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.ActButton;
import com.melbeno.sociax.component.HomeImage;
import com.melbeno.sociax.component.LaixinButton;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask.Type;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.fragment.Adv;
import com.melbeno.sociax.fragment.TjAdv;
import com.melbeno.sociax.modle.VersionInfo;
import com.melbeno.sociax.unit.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	/**
	 * Message code set by checkVersion and matched in ResultHandler.handleMessage; other codes are
	 * ignored there.
	 */
	public static final int CHECK_VERSION = 104;
	// 第一步 变量设置
	private BroadcastReceiver myJPushService = new MyJPushService();
	/**
	 * True while the fan menu is collapsed, its buttons at their origin. It starts true to match
	 * the first layout. Each listener that collapses or expands the menu flips it right after
	 * starting the animation.
	 */
	private boolean isIn = true;
	/**
	 * 轮播 添加的布局
	 */
	private RelativeLayout rlTjAdv;
	/**
	 * 轮播文字个图片
	 */
	private ChildViewPager viewPager;
	/**
	 * 存放没有广告的时候的广告图
	 */
	private ImageView advImg;
	/**
	 * 欢迎文字 上面图片 中间文字
	 */
	private TextView wel;
	private TextView tvAdvName;
	private LinearLayout group;
	private ImageView img_left_title;
	/**
	 * The tiles are sized and labelled in initData and given click handlers in
	 * initOnClickListener.
	 */
	private HomeImage homeAction;
	private HomeImage homeGrow;
	private HomeImage homeClass;
	private HomeImage homeNew;
	private HomeImage homeCircle;
	private LaixinButton homeMyhome;
	private LaixinButton laixin;
	private ActButton huodong;

	/**
	 * 轮播广告的集合
	 */
	private List<Adv> tjadvList;
	/**
	 * Holds the last ad parsed by setTjAdvData. The carousel click handler reads its own local
	 * copy from tjadvList instead.
	 */
	private TjAdv adv;
	/**
	 * 轮播文字 图片对应种类
	 */
	private ArrayList<View> pageViews;
	/**
	 * 轮播图片 点点
	 */
	private ImageView[] imageViews;

	/**
	 * 轮播广告自动翻页任务
	 */
	private TrunToPage turnToPage;
	/**
	 * 版本更新
	 */
	private UpdateManager mUpdateManager;

	/**
	 * 通知
	 */
	private NotifyUnreadCount notifyCount;

	/**
	 * 版本更新事件处理handler
	 */
	private static ResultHandler resultHandler;

	/**
	 * Filled in onCreate before init runs, because initData and setTjAdvData size views from its
	 * widthPixels.
	 */
	DisplayMetrics dm;
	// 第二步onCreate 初始化方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		try {
			// If the call fails, notifyCount stays null and init logs this instead of setting the
			// badge.
			notifyCount = apiUser.getUnReadCount();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// Must run first: it assigns the fan buttons and fills mList and myList, which
		// initAnimation and initPathButtonClick index.
		init();

		qiandao();
		initAnimation();
		initPathButtonClick();
	}

	public void qiandao() {
		// Check-in button: if the menu is expanded it only collapses it; otherwise it opens the
		// check-in screen.
		woyaoqiandao = (ImageButton) findViewById(R.id.woyaoqiandao);
		woyaoqiandao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isIn) {
					startInAnimation();
					isIn = true;
				} else {
					Intent intent = new Intent(HomeActivity.this,
							CheckInMainActivity.class);
					HomeActivity.this.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 广告循环停止
		if (isStarting) {
			isStarting = false;
			// 注销移除广告循环
			viewPagerHandler.removeCallbacks(turnToPage);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 广告循环开始
		if (!isStarting) {
			isStarting = true;
			// The first page turn comes 2000 ms after resume; TrunToPage then reposts itself every
			// 2500 ms.
			viewPagerHandler.postDelayed(turnToPage, 2000);
		}

	}

	// 图片轮播初始化 过程
	/**
	 * 轮播图片
	 * 
	 */
	private void setTjAdvData() {
		// A new runnable is made on each call, so onResume posts and onPause removes this
		// instance.
		turnToPage = new TrunToPage();
		Object object = null;
		try {
			object = ((Thinksns) getApplicationContext()).getApiNotifytion()
					.getTjAdbList();
		} catch (ApiException e1) {
			e1.printStackTrace();
		}
		try {
			// A null or literal "null" response hides the carousel area.
			if (object == null || object.toString().equals("null")) {

				rlTjAdv.setVisibility(View.GONE);

			}
			// An empty array means there are no ads: the placeholder image is shown and the
			// carousel is hidden.
			JSONArray ja = new JSONArray(object.toString());
			if (ja == null || ja.length() == 0) {// 没有广告的情况下
				advImg.setVisibility(View.VISIBLE);
				rlTjAdv.setVisibility(View.GONE);
			} else {
				advImg.setVisibility(View.GONE);
				rlTjAdv.setVisibility(View.VISIBLE);
			}
			tjadvList = new ArrayList<Adv>();
			pageViews = new ArrayList<View>();
			// Each ad gets an ImageView tagged with its TjAdv, so the tag's toString can later be
			// shown as the caption. The banner drawable shows until the download, at full screen
			// width, finishes.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				adv = new TjAdv(jo);
				tjadvList.add(adv);
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.banner);
				imageView.setTag(adv);
				dowloaderTask(adv.getImageUrl(), imageView,
						BitmapDownloaderTask.Type.OTHER, dm.widthPixels);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				pageViews.add(imageView);
			}

			// 下面圆点
			imageViews = new ImageView[pageViews.size()];
			for (int i = 0; i < pageViews.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageViews[i] = imageView;
				if (i == 0) {
					tvAdvName.setText(pageViews.get(i).getTag().toString());
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
				group.addView(imageViews[i]);
			}
			// Page i of the adapter, dot i and tjadvList entry i all refer to the same ad, an
			// order the click and page listeners rely on.
			viewPager.setAdapter(new GuidePageAdapter(pageViews));
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		} catch (Exception e) {
			// Any parse or view failure is only logged; the visibility set before it stays.
			Log.e("", "get system tj adv " + e.toString());
		}

	}

	/**
	 * Starts an asynchronous BitmapDownloaderTask that fills the given ImageView, scaled for
	 * showWidth.
	 */
	protected final void dowloaderTask(String url, ImageView image,
			Type microblog, float showWidth) {
		BitmapDownloaderTask task = new BitmapDownloaderTask(image, microblog);
		task.setWidth(showWidth);
		task.execute(new String[] { url });
	}

	/**
	 * 初始化一些值
	 * 
	 */
	public void init() {
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.jpush.android.intent.REGISTRATION");
		intentFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
		registerReceiver(myJPushService, intentFilter);

		// Created on the main thread, so the handler runs its messages on the main looper even
		// though checkVersion sends from a worker thread.
		resultHandler = new ResultHandler(HomeActivity.this);
		mUpdateManager = new UpdateManager(HomeActivity.this);
		DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// The fan radius is a quarter of the screen width, e.g. 1080 px gives 270. initAnimation
		// reads it, so it must be set before that runs.
		RADIUS = width / 4;
		ScrollView view = (ScrollView) findViewById(R.id.scrollView1);
		LinearLayout main = (LinearLayout) findViewById(R.id.scroll);
		View view1 = LayoutInflater.from(this).inflate(R.layout.home_head, null);
		wel = (TextView) view1.findViewById(R.id.welText);
		try {
			wel.setText(api.getWelcomeStr());
		} catch (ApiException e) {
			e.printStackTrace();
		}
		img_left_title = (ImageView) findViewById(R.id.leftImgButton);
		View view3 = View.inflate(this, R.layout.weibo_viewpage, null);
		advImg = (ImageView) view3.findViewById(R.id.nullViewPager);
		tvAdvName = (TextView) view3.findViewById(R.id.tv_adv_name);
		group = (LinearLayout) view3.findViewById(R.id.viewGroup1);
		rlTjAdv = (RelativeLayout) view3.findViewById(R.id.rl_tj_adv);


		viewPager = (ChildViewPager) view3.findViewById(R.id.vp_adv);


		View view2 = LayoutInflater.from(this).inflate(R.layout.homeitem, null);

		homeClass = (HomeImage) view2.findViewById(R.id.home_class);
		homeNew = (HomeImage) view2.findViewById(R.id.home_new);
		homeGrow = (HomeImage) view2.findViewById(R.id.home_grow);
		homeCircle = (HomeImage) view2.findViewById(R.id.home_circle);
		homeAction = (HomeImage) view2.findViewById(R.id.home_action);
		homeMyhome = (LaixinButton) view2.findViewById(R.id.home_myhome);
		// 计算布局宽高设置
		initData();
		// 将部分控件用linearlayout包裹
		main.addView(view3);
		main.addView(view1);
		main.addView(view2);

		if (notifyCount != null) {
			// The "my home" badge shows the sum of four unread counters, e.g. 2+0+1+3 gives 6.
			int count = notifyCount.getClassNum() + notifyCount.getGhNum()
					+ notifyCount.getYhNum() + notifyCount.getWhNum();
			homeMyhome.setCount(count);
		} else {
			Log.v("HomeActivity-->init-->err", "notifyCount equals  null");
		}
		// 取得是否有网络信息
		if (!SociaxUIUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "暂无网络，请打开网络", Toast.LENGTH_SHORT).show();
			advImg.setVisibility(View.VISIBLE);
			rlTjAdv.setVisibility(View.GONE);
			initOnClickListener();
		} else {
			advImg.setVisibility(View.GONE);
			rlTjAdv.setVisibility(View.VISIBLE);
			setTjAdvData();
			initOnClickListener();

			checkVersion();
		}
		
		// mList holds the visible fan buttons and myList their clickable twins. Both use the same
		// order: home, near, voice, photo, music. initAnimation pairs the two lists by that index.
		bt_yinyue =(Button) findViewById(R.id.yinyue);
		bt_photo = (Button) findViewById(R.id.photo);
		bt_yuyin = (Button) findViewById(R.id.yuyin);
		bt_near = (Button) findViewById(R.id.near);
		bt_home = (Button) findViewById(R.id.home);
		
		bt_myyinyue = (Button) findViewById(R.id.bt_myyinyue);
		bt_myphoto = (Button) findViewById(R.id.bt_myphoto);
		bt_myyuyin = (Button) findViewById(R.id.bt_myyuyin);
		bt_mynear = (Button) findViewById(R.id.bt_mynear);
		bt_myhome = (Button) findViewById(R.id.bt_myhome);
		myList.add(bt_myhome);
		myList.add(bt_mynear);
		myList.add(bt_myyuyin);
		myList.add(bt_myphoto);
		myList.add(bt_myyinyue);
		mList.add(bt_home);
		mList.add(bt_near);
		mList.add(bt_yuyin);
		mList.add(bt_photo);
		mList.add(bt_yinyue);
		fl_activity_main = (FrameLayout) findViewById(R.id.fl_actvity_main);
		// Touching the background collapses an expanded menu. Returning false leaves the touch
		// unconsumed, so child views still get it.
		fl_activity_main.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				return false;
			}
		});
	}

	/**
	 * 检查更新
	 */
	private void checkVersion() {
		// 取得版本信息
		new Thread(new Runnable() {
			// The request runs off the main thread. arg1 1 means success, with the VersionInfo in
			// obj. On failure what stays at the obtained message's default, so ResultHandler
			// ignores it.
			public void run() {
				Api.UpgradeApi aUpgrade = new Api.UpgradeApi();
				Message msg = resultHandler.obtainMessage();
				try {
					VersionInfo vInfo = aUpgrade.getVersion();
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

	/**
	 * 初始化首页控件属性 w
	 */
	private void initData() {

		// Usable width is the screen width minus 26 dp of margins. With 1000 px: class 666x666,
		// new 666x333, grow 333x333, circle 333 wide at full height, action and my-home 500x500.
		int width = dm.widthPixels - SociaxUIUtils.dip2px(this, 26);
		homeClass.setTxt("早教课");
		homeClass.setImg(R.drawable.home_class);
		homeClass.setColor(R.drawable.classcolor);
		homeClass.setLayoutParams(new LayoutParams(2 * width / 3,
				2 * width / 3));
		homeNew.setTxt("新鲜事");
		homeNew.setImg(R.drawable.home_new);
		homeNew.setColor(R.drawable.newcolor);
		homeNew.setLayoutParams(new LayoutParams(2 * width / 3,
				2 * width / 3 / 2));

		homeGrow.setTxt("成长志");
		homeGrow.setImg(R.drawable.home_grow);
		homeGrow.setColor(R.drawable.growcolor);
		homeGrow.setLayoutParams(new LayoutParams(width / 3, width / 3));

		homeCircle.setTxt("金宝圈");
		homeCircle.setImg(R.drawable.home_circle);
		homeCircle.setColor(R.drawable.circlecolor);
		homeCircle.setLayoutParams(new LayoutParams(width / 3,
				LayoutParams.FILL_PARENT));

		homeAction.setTxt("活动");
		homeAction.setImg(R.drawable.home_action);
		homeAction.setColor(R.drawable.actioncolor);
		homeAction.setLayoutParams(new LayoutParams(width / 2, width / 2));

		homeMyhome.setLayoutParams(new LayoutParams(width / 2, width / 2));
	}

	private void initOnClickListener() {
		// Carousel tap: if the menu is expanded it only collapses it; otherwise it opens the
		// current ad's link.
		viewPager.setOnSingleTouchListener(new OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					// The pager index selects the ad because tjadvList and the pages were built in
					// the same order.
					int page = viewPager.getCurrentItem();
					TjAdv adv = (TjAdv) tjadvList.get(page);
					if (adv.getUrl().equals("") || adv == null) {
					Toast.makeText(HomeActivity.this, "对不起，该图片无链接~", Toast.LENGTH_LONG).show();
					return;
				}

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri url;
				String url1 = adv.getUrl();
				if (url1.contains(".com") || url1.contains(".cn")) {
					if ((!url1.startsWith("http") && url1.startsWith("www.")) || Uri.parse(url1).getScheme() == null) {
						url = Uri.parse("http://" + url1);
					} else {
						url = Uri.parse(adv.getUrl());
					}
				} else {
					if (!url1.contains("club-site.example")) {
						url = Uri.parse("http://www.club-site.example/" + url1);
					} else {
						if ((!url1.startsWith("http") && url1.startsWith("www.")) || Uri.parse(url1).getScheme() == null) {
							url = Uri.parse("http://" + url1);
						} else {
							url = Uri.parse(adv.getUrl());
						}
					}
				}
				// The link opens in whichever app handles ACTION_VIEW for it.
				intent.setData(url);
				startActivity(intent);
				}
			}
		});

		// Each tile collapses an expanded menu on its first click. Otherwise it opens
		// WeiboAppActivity with a section key in the "type" extra: "chengzhangzhi" here, and
		// "zaojiaoke", "xinxianshi", "laixin", "hudong" and "jinbaoquan" for the tiles below.
		homeGrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "chengzhangzhi");

					HomeActivity.this.startActivity(intent);
				}
			}
		});
		// 早教课程
		homeClass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "zaojiaoke");

					HomeActivity.this.startActivity(intent);
				}
			}
		});
		// 新鲜事
		homeNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "xinxianshi");

					HomeActivity.this.startActivity(intent);
				}
			}
		});

		homeMyhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "laixin");

					HomeActivity.this.startActivity(intent);
				}
			}
		});

		// 活动
		homeAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "hudong");

					HomeActivity.this.startActivity(intent);
				}
			}
		});

		// 金宝圈
		homeCircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this,
							WeiboAppActivity.class);
					intent.putExtra("type", "jinbaoquan");
	
					HomeActivity.this.startActivity(intent);
				}
			}
		});

		// 展开/收起菜单按钮
		img_left_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isIn)
				{
					startOutAnimation();
					isIn = false;
				}
				else
					{
					    startInAnimation();
					    isIn = true;
					}
		}
		});

	}

	/**
	 * Exit confirmation. Confirming cancels notification 20418 and ends the app.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认退出程序?");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				NotificationManager mNM = (NotificationManager) getSystemService(HomeActivity.this.NOTIFICATION_SERVICE);
				mNM.cancel(20418);
				// Above API level 7 the app's own exit routine runs; otherwise the package is
				// restarted and the process exits.
				if (Build.VERSION.SDK_INT > 7) {
					Thinksns.exitApp();
				} else {
					ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					manager.restartPackage("com.melbeno.sociax.android");
					System.exit(0);
				}
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();		

	}
	// 第三步 BACK事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key while the menu is expanded collapses it and then still falls through to the
		// default key handling.
		if(!isIn)
		{
			HomeActivity.this.startInAnimation();
			isIn = true;
		}
		else
		{
			// With the menu collapsed, Back shows the exit dialog and returns false instead of
			// taking the default back action.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;

	}

	// 轮播广告 自动切换广告Handler
	private Handler viewPagerHandler = new Handler(Looper.getMainLooper());
	// 轮播广告 开始轮播标志，true是开始，false是停止
	private boolean isStarting = false;
	// 轮播广告 当前广告计数器
	private AtomicInteger currentPageNo = new AtomicInteger();
	private ApiStatuses api = new Api.StatusesApi();
	private ApiUsers apiUser = new Api.Users();
	// 轮播广告 自动翻页任务
	private class TrunToPage implements Runnable {
		private boolean isCancled = false;

		@Override
		public void run() {
			// Reposts itself only while the pager has at least one page and the task is not
			// cancelled. If either fails, the chain stops until onResume posts it again.
			if (viewPager != null && !isCancled
					&& viewPager.getAdapter() != null
					&& viewPager.getAdapter().getCount() > 0) {
				viewPager.setCurrentItem(currentPageNo.getAndIncrement()
						% viewPager.getAdapter().getCount());
				viewPagerHandler.postDelayed(this, 2500);
			}
		}

		/**
		 * Sets a flag that the next run checks; it does not remove callbacks already posted.
		 */
		public void cancle() {
			isCancled = true;

		}
	}

	// 轮播广告 页面切换监听
	class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Every dot is first set focused, then the unselected ones are reset, leaving only dot
			// arg0 focused. The caption follows the selected page's tag.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				tvAdvName.setText(pageViews.get(arg0).getTag().toString());
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}
	// 轮播广告 结束
	// 版本更新
	public class ResultHandler extends Handler {

		private Context context;

		public ResultHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 检查新版本
			case CHECK_VERSION:
				if (msg.arg1 == 1) {
					VersionInfo vInfo = (VersionInfo) msg.obj;
					mUpdateManager.checkUpdateInfo(vInfo);
				}
				break;
			}

		}

	}

	// 第六步，finish 时注销广播接收者
	@Override
	public void finish() {
		// Unregistering here pairs with the registration in init.
		super.finish();
		unregisterReceiver(myJPushService);
	}
	/**
	 * Replaced in init by a quarter of the screen width before initAnimation reads it.
	 */
	private int RADIUS = 200;
	/**背景层**/
	private FrameLayout fl_activity_main;
	/**中间按钮**/
	private Button bt_home,bt_myhome;
	/**人圈**/
	private Button bt_mynear,bt_near;
	/**语音**/
	private Button bt_myyuyin,bt_yuyin;
	/**拍照**/
	private Button bt_myphoto,bt_photo;
	/**音乐**/
	private Button bt_myyinyue,bt_yinyue;
	/**按钮容器**/
	private List<Button> mList = new ArrayList<Button>();
	/**动画容器**/
	private List<ValueAnimator> myValueAnimatorlist =  new ArrayList<ValueAnimator>();
	private List<ValueAnimator> myoutValueAnimatorlist =  new ArrayList<ValueAnimator>();
	/**myList容器**/
	private List<Button> myList = new ArrayList<Button>();
	/**
	 * Button i animates for 300 - 30*i ms, so the five buttons take 300, 270, 240, 210 and 180 ms.
	 */
	private final long ANIMATION_TIME = 300;
	private final long TIME_INTERVAL = 30;
	private List<AnimationSet> mOutAnimatinSets = new ArrayList<AnimationSet>();
	private List<AnimationSet> mInAnimatinSets = new ArrayList<AnimationSet>();
	private boolean touch = false;
	private ImageButton woyaoqiandao;
	//开启进入动画
	private void startOutAnimation() {
		// Expands the menu: each visible button plays its outward translate, and its value
		// animator moves the clickable twin to the same resting offset. It relies on the lists
		// built by initAnimation having the same size as mList.
		for (int i = 0; i < mList.size(); i++) {
			Button mButton = mList.get(i);
			mButton.startAnimation(mOutAnimatinSets.get(i));
			myValueAnimatorlist.get(i).start();
		}
		touch = true;
	}

	//开始退出动画
	private void startInAnimation() {
		// Collapses the menu: each visible button slides back to its origin, and its twin is reset
		// to position 0,0.
		for (int i = 0; i < mList.size(); i++) {
			Button mButton = mList.get(i);
			mButton.startAnimation(mInAnimatinSets.get(i));
			myoutValueAnimatorlist.get(i).start();
		}
		touch = false;
	}
	
	/**
	 * Rewritten in each iteration of initAnimation; each listener copies the current values into
	 * locals so it keeps its own offset.
	 */
	int finalx;
	int finaly;
	private void initAnimation() {
		RotateAnimation outRotaAni = new RotateAnimation(0, 720, 0, 0);
		outRotaAni.setDuration(ANIMATION_TIME);
		RotateAnimation inRotaAni = new RotateAnimation(720, 0, 0, 0);
		inRotaAni.setDuration(ANIMATION_TIME);
		int size = mList.size();
		// Builds one outward, one settle and one inward animation per button, plus two animators
		// that move its twin.
		for (int i = 0; i < size; i++) {
			final Button button = mList.get(i);
			final Button buttoni = myList.get(i);
			final ValueAnimator mValueAnimator = ValueAnimator.ofInt(1, 100);
			final ValueAnimator miValueAnimator = ValueAnimator.ofInt(1, 100);
			//x,y表示每个button移动的位置距那个原点
			int x = 0, y = 0;
			// Button 0 moves straight down by RADIUS and the last straight right. The others lie
			// at evenly spaced angles: with 5 buttons the step is 22.5°, so button 2 at 45° with
			// RADIUS 270 gets x = y = 190.
			if (i == 0) {
				x = 0;
				y = (int) (RADIUS);
			} else if (i == mList.size() - 1) {
				x = (int) (RADIUS);
				y = 0;
			} else {
				//计算每个点离原始的位置的距离
				double angle = 90.0 / (size - 1) * i;
				x = (int) (RADIUS * Math.sin(Math.toRadians(angle)));
				y = (int) (RADIUS * Math.cos(Math.toRadians(angle)));
			}
			//每个按钮的动画时长依次递减
			final long time = ANIMATION_TIME - i * TIME_INTERVAL;
			//移动动画
			TranslateAnimation outTranAni = new TranslateAnimation(0, x, 0, y);
			outTranAni.setDuration(time);
			//组合动画，加入移动动画
			final AnimationSet outSet = new AnimationSet(true);
			outSet.addAnimation(outTranAni);
			outSet.setFillAfter(true);
			mOutAnimatinSets.add(outSet);

			final AnimationSet outAfterSet = new AnimationSet(true);
			// Settle step from the full offset to 8/9 of it, e.g. 270 to 240. This is the resting
			// spot the twin is placed at.
			TranslateAnimation outAfterTranAni = new TranslateAnimation(x, x * 8 / 9, y, y * 8 / 9);
			finalx = x * 8 / 9;
			finaly = y * 8 / 9;
			outAfterTranAni.setDuration(time);
			outAfterSet.addAnimation(outAfterTranAni);
			outAfterSet.setFillAfter(true);

			// When the outward move ends, the settle animation starts on the same button, giving
			// the bounce.
			outSet.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//移出动画结束后回弹到 8/9 的位置
					button.startAnimation(outAfterSet);
				}
			});

			final int i1 = finalx;
			final int i2 = finaly;
			
			// Each frame of this 2000 ms animator sets the twin's absolute x and y to the resting
			// offset; the 1..100 values themselves are not read.
			mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator va) {
					buttoni.setX(i1);
					buttoni.setY(i2);
				}
			});
			mValueAnimator.setDuration(2000);
			mValueAnimator.setRepeatCount(0);
			mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
			mValueAnimator.setTarget(buttoni);
			myValueAnimatorlist.add(mValueAnimator);
			
			// Same timing, but places the twin back at 0,0 when the menu collapses.
			miValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator va) {
					buttoni.setX(0);
					buttoni.setY(0);
				}
			});
			miValueAnimator.setDuration(2000);
			miValueAnimator.setRepeatCount(0);
			miValueAnimator.setRepeatMode(miValueAnimator.REVERSE);
			miValueAnimator.setTarget(buttoni);
			myoutValueAnimatorlist.add(miValueAnimator);
			//推出动画 为进入动画
			TranslateAnimation inTranAni = new TranslateAnimation(x * 8 / 9, 0, y * 8 / 9, 0);
			inTranAni.setDuration(time);
			final AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inTranAni);
			inSet.setFillAfter(true);
			mInAnimatinSets.add(inSet);
		}
	}
	public void initPathButtonClick()
	{
		// Each twin collapses an expanded menu and then navigates anyway, unlike the tiles, which
		// only collapse.
		bt_myyinyue.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				Intent intent =new Intent(HomeActivity.this,MusicHomeActivity.class);
				startActivity(intent);
			}
			
		});
		
		bt_myyuyin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				
				Intent intent =new 	Intent(HomeActivity.this, HuHuanGYMActivity.class);
				startActivityForResult(intent, 10086);
			}
		});
		
		// The home twin has no destination; it only collapses an expanded menu.
		bt_myhome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
			}
		});
		bt_mynear.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				Intent intent = new Intent(HomeActivity.this,NearCenter.class);
				startActivity(intent);
			}
		});
		
		
		bt_myphoto.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!isIn)
				{
					startInAnimation();
					isIn = true;
				}
				
				Intent intent1 = new Intent(HomeActivity.this,
						GrowthCreateActivity.class);
				startActivityForResult(intent1, 10086);
			}
		});
		
	}
	
}
