/*
 * Shows a launch screen that leads either to a first-run guide pager or to cached start-up
 * advertisement images, and then moves on to the home or login screen. On the first launch, or
 * after the version resource changes, it inflates the guide layout and builds one page and one
 * indicator dot per guide drawable. It then stores the version and a launch counter in
 * preferences. On other launches it reads the ad count from StartAdsManager and either navigates
 * after a delay or starts a chain of 3-second timer threads that post to UiHandler on the main
 * thread, which shows the first and then the second cached ad image. Navigation goes through
 * initApp, which posts INIT_OK to an ActivityHandler running on a Worker's looper; it initialises
 * the API, sleeps, waits while an ad web page is open, starts the next activity and finishes. The
 * ad code and that background loop share state through isShowingWebActivity, adsCount and
 * editorImages.
 */
package com.melbeno.sociax.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.ixlavik.gymboree.tertiary.model_component.StartAdsManager;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.ixlavik.gymboree.tertiary.util.ImageUnits;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.LoginActivity;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.net.HttpHelper;
import com.melbeno.sociax.unit.Anim;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ThinksnsActivity extends InstrumentedActivity implements OnClickListener{

	private final String TAG = "TSTAG_ThinksnsActivity";
	/**
	 * Only INIT_OK is sent and handled in this class; the other codes are not posted here.
	 */
	static protected int INIT_OK = 0;
	static protected int AUTHING = 1;
	static protected int AUTH_DONE = 2;
	static protected int AUTH_ERROR = 3;
	/**
	 * Supplies the looper for ActivityHandler and is quit once navigation has started.
	 */
	private Worker initThread = null;
	protected ActivityHandler handler = null;
	private Button btnGo;
	private LinearLayout ll_start;
	private TextView tv_next;
	/**
	 * Holds the guide page index read when "next" is tapped; the value 3 is the last index of the
	 * four guide images.
	 */
	int select = 0;
	
	//引导页需要显示的图片集合
	private int[] guideImgs = new int[] { 
			R.drawable.guide_bg_1, R.drawable.guide_bg_2,
			R.drawable.guide_bg_3, R.drawable.guide_bg_4, 
	};
	/**
	 * Sets which ads are shown: 0 skips ads, 1 shows the first ad only, and 2 shows the first ad
	 * and then the second.
	 */
	int adsCount;  
	StartAdsManager mStartAdsManager;
	
	private AbscractActivity activity;
	private ViewGroup guide;			//引导页的vg
	/**
	 * An overlay in the guide layout that SET_BG_GONE hides 3 seconds after the guide appears.
	 */
	private LinearLayout bgLayout;

	private ViewPager viewPager;						//引导vp
	private ArrayList<View> pageViews;					//vp上用于滑动显示图片的iv集合
	private ImageView imageView;
	private ImageView[] imageViews;						//vp下面的导航点iv集合
	private ViewGroup group;							//vp下面的导航点集合
	/**
	 * Created lazily by addUmListener on the first ad tap.
	 */
	private UmengStaticManager mg_umeng;

	/**
	 * Message codes handled by UiHandler on the main thread.
	 */
	protected static final int GET_BG_FOR_NET = 4;
	protected static final int SET_BG_GONE = 5;
	protected static final int SHOW_SECOND_IMAGE = 6;
	protected static final int SHOW_FIRST_IMAGE = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		//创建时就与布局中的uiid绑定
		ll_start = (LinearLayout) this.findViewById(R.id.ll_login_2);
		// editorImages is taken from the manager here so that the "missing image" paths can stage
		// cleared ad entries in it.
		mStartAdsManager = new StartAdsManager(this);
		editorImages = mStartAdsManager.getEditorImages();
		
		//友盟开启debug模式
		MobclickAgent.setDebugMode(true);
        // Automatic page-duration tracking is turned off, while onResume and onPause still report
        // sessions to the analytics agent.
        MobclickAgent.openActivityDurationTrack(false);
        //根据友盟的设置开启统计服务
        MobclickAgent.updateOnlineConfig(this);
						
		initGuideOrAdvertiseBackground();
	}
	
	/**
	 * Picks the guide branch or the advertisement branch, based on the stored launch counter and
	 * version.
	 */
	private void initGuideOrAdvertiseBackground() {
		//获取当前最新版本号
		String version = this.getResources().getString(R.string.version);
		
		//获取preferences
		preferences = this.getSharedPreferences("count", Context.MODE_WORLD_READABLE);

		//检查保存的版本号是否正常
		int count = preferences.getInt("count", 0);
		String saveVersion = preferences.getString("version", "版本号：0.0.0");
		// A counter of 0, or a stored version that differs from the resource version, means the
		// first run after install or upgrade. For example, count 5 with a matching version goes to
		// the ad branch.
		if(count == 0 || !saveVersion.equals(version)){
			//如果是第一次启动，则先进入功能引导页

			//获取引导页的vg
			guide = (ViewGroup) ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide, null);
			viewPager = (ViewPager) guide.findViewById(R.id.guidePages);
			//初始化引导所使用的背景
			bgLayout = (LinearLayout)guide.findViewById(R.id.ll_login);
			// Starts the 3-second timer that later hides bgLayout and shows the dots and the next
			// button.
			setAdvertiseBackGroundGoneTask();

			//设定引导所需的各张图片
			pageViews = new ArrayList<View>();
			
			// Adds one full-screen ImageView per guide drawable, so four drawables give four
			// pages.
			for (int i = 0; i < guideImgs.length; i++) {
				ImageView mImageView = new ImageView(this);
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				mImageView.setLayoutParams(params);
				mImageView.setBackgroundResource(guideImgs[i]);
				pageViews.add(mImageView);
			}

			//设定引导页导航点
			imageViews = new ImageView[pageViews.size()];
			group = (ViewGroup)guide.findViewById(R.id.viewGroup);
			
			//初始化最后显示的btn按钮
			btnGo = (Button) guide.findViewById(R.id.btn_go);
			//初始化下一步按钮
			tv_next =(TextView)guide.findViewById(R.id.tv_next);
			//给好每一个导航点，并写道导航点的容器group中
			for (int i = 0; i < pageViews.size(); i++) {
				// Each dot is 30x30 with horizontal padding. Dot 0 starts focused because the
				// pager opens on page 0.
				imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams(30,30));
				imageView.setPadding(20, 0, 20, 0);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.page_indicator);
				}
				group.addView(imageViews[i]);
			}

			//将逻辑导航显示页面
			setContentView(guide);
			
			//设定vp的adapter和监听者，实现滑动切换功能
			viewPager.setAdapter(new GuidePageAdapter());
			// Keeps the indicator dots in step with the selected page.
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			//最后一张图片，按下按钮时，将跳转至主页面，并设定下次不再到达逻辑引导
			
			tv_next.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// On the last page, a tap navigates at once with zero delay; on any other page
					// it moves forward one page, for example from 1 to 2.
					select = viewPager.getCurrentItem();
					if (select == 3) {
						initApp(0);
						HttpHelper.setContext(getApplicationContext());
					}else{
						viewPager.setCurrentItem(select+1);
					}
					
				}
			});
			
			
			//提交一次
			SharedPreferences.Editor editor = preferences.edit();
			// Storing the version and raising the counter makes the next launch take the ad
			// branch; commit writes synchronously.
			editor.putString("version", version);
			editor.putInt("count", ++count);
			editor.commit();
		}else{
			//非第一次启动，从广告页或者主界面进
			adsCount = mStartAdsManager.getStartAdsCount();

			mStartAdsManager.getFirstImageLinkUrl();


			if (isOpenLog)Log.v(TAG,"Advertise open count "+adsCount);
			
			//判断广告页是否直接跳转至主页面
			if (adsCount == 0) {
				// With no ads configured, this waits 3 seconds on the worker thread and then
				// navigates.
				initApp(3000); //延迟3秒跳转
				HttpHelper.setContext(getApplicationContext());
			}else {
					showAdvertise();
			}
		}
	}

	/**
	 * Waits 3 seconds on a timer before the first ad is tried.
	 */
	private void showAdvertise() {
		setDefaultFirstStartImageTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Clearing the flag on resume, when the user returns from the ad web page, ends the
		// polling loop in ActivityHandler.
		isShowingWebActivity = false;
	}  
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		
	}
	
	/**
	 * Posts INIT_OK with the delay in milliseconds in arg1. Because the handler runs on the
	 * Worker's looper, the sleeps that follow do not block the UI thread. Each call creates a new
	 * Worker.
	 */
	private void initApp(int time)
	{	
			initThread = new Worker((Thinksns)getApplicationContext());
			handler = new ActivityHandler(initThread.getLooper());		
			Message msg = handler.obtainMessage(INIT_OK);
			msg.arg1 = time;
			msg.sendToTarget();
		
	}
	
	private final class ActivityHandler extends Handler
	{
		public ActivityHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			
			if(msg.what == INIT_OK)
			{			
				
				// Initialises the API, sleeps for arg1 milliseconds and then polls every 3 seconds
				// while an ad web page is open, all on the worker thread.
				Thinksns app = (Thinksns)getApplicationContext();
				app.initApi();
				try {
					Thread.sleep(msg.arg1);
				} catch (Exception e) {

					e.printStackTrace();
				}
				//当拉起的Activity在显示的时候  不主动进行跳转
				while(isShowingWebActivity){
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Intent intent;
				// A logged-in user goes to the home screen with type "home"; anyone else goes to
				// login with status true.
				if(app.HasLoginUser()){
					intent = new Intent(ThinksnsActivity.this,ThirdHomeActivity.class);
					intent.putExtra("type", "home");

				}else{
					Bundle b = new Bundle();
					b.putBoolean("status",true);
					intent = new Intent(ThinksnsActivity.this,LoginActivity.class);
					intent.putExtras(b);
				}
				startActivity(intent);
				Anim.in(ThinksnsActivity.this);
				// Finishing removes this screen from the back stack, and quitting the looper ends
				// the worker thread once this message is done.
				finish();
				initThread.quit();
			}
		}
	}

	public void onClick(View v) {
		
	}
	
	
	/**
	 * 视图、数据适配器
	 */
	class GuidePageAdapter extends PagerAdapter{

		/**
		 * Returns one page per guide image.
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view serves as its own key object, so the test is identity.
			return arg0==arg1;
		}

		/**
		 * Only detaches the view; it stays in pageViews, so returning to the page reuses the same
		 * instance.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(pageViews.get(arg1));             
		}        
		/**
		 * Attaches the stored view for the position and returns it as the page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {        
			((ViewPager)arg0).addView(pageViews.get(arg1));            
			return pageViews.get(arg1);        
		}

	}

	/**
	 * 引导监听器
	 * 
	 */
	class GuidePageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Every dot is first set to focused and then every dot except the selected one is reset.
		 * For example, selecting page 2 leaves only dot 2 focused.
		 */
		@Override
		public void onPageSelected(int arg0) {
			//设置引导页的导航点状态
			for(int i=0; i < imageViews.length; i++){
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);              
				if(arg0 != i){                  
					imageViews[i].setBackgroundResource(R.drawable.page_indicator);                 
				}             
			}
		}
	}
	/**
	 * Preferences file "count", which holds the launch counter and the last seen version.
	 */
	private SharedPreferences preferences;
	SharedPreferences.Editor editorImages ;
	/**
	 * Turns on the verbose logging in this class.
	 */
	private boolean isOpenLog = true;
	/**
	 * 显示第一张启动广告图片
	 */
	private void showFirstAdvertise() {
		//看本地有没有缓存图片
		SharedPreferences preferencesImages = getSharedPreferences("thinksns.images", Context.MODE_MULTI_PROCESS);
		// Ad image file names and on/off flags are read from the "thinksns.images" preferences. An
		// empty name means no cached image.
		String imageFirst = preferencesImages.getString("imageFirstLocalPath", "");

		if(isOpenLog)Log.v(TAG,"showFirstAdvertise  imageFirst="+ imageFirst);
		boolean isFirstOpen = preferencesImages.getBoolean("firstIsOpen", false);
		// If the first ad is turned off, the code goes straight to the second ad.
		if (isFirstOpen) {
			if(isOpenLog)Log.v(TAG,"First Image status  is Open ,loading ");
			if (!imageFirst.equals("")) {
					File iamgeFile = new File(ImageUnits.IMAGE_CACHE_DIR, imageFirst);
					FileInputStream fileInputStream = null;
					try {
						if (!iamgeFile.exists()) {
							if(isOpenLog)Log.v(TAG,"showFirstAdvertise  imageFirst is missing");
							// A missing file clears the first ad's entries and falls through to
							// the second ad.
							setDefaultFirstStartImageGone();
						}else{
							if(isOpenLog)Log.v(TAG,"showFirstAdvertise find "+ " imageFirst at local path " + iamgeFile + ",set to background"); 
							   
							fileInputStream = new FileInputStream(iamgeFile);   
							Drawable tmp = Drawable.createFromStream(fileInputStream, "bg.png");   
							// The decoded image becomes the start layout's background, and tapping
							// it opens the ad link when one is cached.
							ll_start.setBackgroundDrawable(tmp);  
							ll_start.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									//获取缓存的链接地址
									String firstLink = mStartAdsManager.getFirstImageLinkUrl();
									// An empty link means the tap does nothing.
									if (!firstLink.equals("")) {
										//使用友盟添加广告统计
										addUmListener();

										Thinksns app = (Thinksns)getApplicationContext();
										Intent intent = new Intent(ThinksnsActivity.this, WebViewActivity.class);
										intent.putExtra("url", firstLink);
										intent.putExtra("type", "StartUpAds");
										intent.putExtra("isLoginUser", app.HasLoginUser());
										startActivity(intent);
										// Makes the worker thread wait until onResume clears the
										// flag.
										isShowingWebActivity = true;
									}
								}
							});
							
							fileInputStream.close();
						// After a first ad is shown, adsCount 1 navigates after 3 seconds and
						// adsCount 2 schedules the second ad after 3 seconds.
						if (adsCount == 1) {
							initApp(3000); //延迟3秒跳转
						}else if (adsCount == 2) {
							setDefaultSecondStartImageTask();
						}
						}
					} catch (Exception e) {
						if(isOpenLog)Log.v(TAG,"showFirstAdvertise find "+ " imageFirst at local path " + iamgeFile + ",set to background exception "+e.getMessage()); 
						// Any failure to open or decode the image is handled the same way as a
						// missing file.
						setDefaultFirstStartImageGone();
					}

			}else{
				if(isOpenLog)Log.v(TAG,"showSecondAdvertise  first = null ");
				setDefaultFirstStartImageGone();

			}
		}else{
			showSecondAdvertise();

		}
	}

	/**
	 * A background thread sleeps 3 seconds and then posts SHOW_FIRST_IMAGE, so the ad is shown on
	 * the main thread.
	 */
	private void setDefaultFirstStartImageTask() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					Message msg = handlerUI.obtainMessage();
					msg.what = SHOW_FIRST_IMAGE;
					msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
			}
		}).start();
		
	}
	/**
	 * Same timer as for the first image, but it posts SHOW_SECOND_IMAGE.
	 */
	private void setDefaultSecondStartImageTask() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					Message msg = handlerUI.obtainMessage();
					msg.what = SHOW_SECOND_IMAGE;
					msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
			}
		}).start();
		
	}
	/**
	 * Every path ends by calling initApp: after 3 seconds when the image is shown, or at once
	 * through setDefaultSecondStartImage.
	 */
	private void showSecondAdvertise() {
		//看本地有没有缓存图片
		SharedPreferences preferencesImages = getSharedPreferences("thinksns.images", Context.MODE_MULTI_PROCESS);
		String imageSecond = preferencesImages.getString("imageSecondLocalPath", "");
		if(isOpenLog)Log.v(TAG,"showSecondAdvertise  imageSecond="+ imageSecond);
		
		boolean isSecondOpen = preferencesImages.getBoolean("secondIsOpen", false);
		
		if (isSecondOpen) {
			if(isOpenLog)Log.v(TAG," imageSecond status open,loading");
			if (!imageSecond.equals("")) {
				File iamgeFile = new File(ImageUnits.IMAGE_CACHE_DIR, imageSecond);
				FileInputStream fileInputStream = null;
				try {
					if (!iamgeFile.exists()) {
						if(isOpenLog)Log.v(TAG,"showSecondAdvertise  imageSecond is missing");
						setDefaultSecondStartImage();
					}else{
						if(isOpenLog)Log.v(TAG,"showSecondAdvertise find "+ " imageSecond at local path " + iamgeFile + ",set to background"); 
						   
						fileInputStream = new FileInputStream(iamgeFile);   
						Drawable tmp = Drawable.createFromStream(fileInputStream, "bg.png");   
						ll_start.setBackgroundDrawable(tmp);  
						ll_start.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//获取缓存的链接地址
								String firstLink = mStartAdsManager.getSecondImageLinkUrl();
								if (!firstLink.equals("")) {
									//使用友盟添加广告统计
									addUmListener();
									// Unlike the first ad, this tap does not pass an isLoginUser
									// extra.
									Intent intent = new Intent(ThinksnsActivity.this, WebViewActivity.class);
									intent.putExtra("url", firstLink);
									intent.putExtra("type", "StartUpAds");
									startActivity(intent);
									isShowingWebActivity = true;

								}
								
								
							}
						});
						fileInputStream.close();
						initApp(3000); //延迟3秒跳转

					}
				} catch (Exception e) {
					setDefaultSecondStartImage();
					if(isOpenLog)Log.v(TAG,"showSecondAdvertise find "+ " imageSecond at local path " + iamgeFile + ",set to background exception "+e.getMessage()); 
				}
				
				
			}else{
				if(isOpenLog)Log.v(TAG,"showSecondAdvertise  imageSecond = null ");
				setDefaultSecondStartImage();

			}
		}else{
			setDefaultSecondStartImage();
		}
	}


	/**
	 * Stages cleared first-ad entries in editorImages and then tries the second ad.
	 */
	private void setDefaultFirstStartImageGone() {
		if(isOpenLog)Log.v(TAG,"set First  image is missing preference");
		editorImages.putBoolean("firstExitStatus", false);
		editorImages.putBoolean("firstIsOpen", false);
		editorImages.putString("imageFirstLocalPath", "");
		showSecondAdvertise();

	}
	/**
	 * Stages cleared second-ad entries and navigates with no delay.
	 */
	private void setDefaultSecondStartImage() {
		if(isOpenLog)Log.v(TAG,"set imageSecond missing reference");
		editorImages.putBoolean("secondExitStatus", false);
		editorImages.putBoolean("secondIsOpen", false);
		editorImages.putString("imageSecondLocalPath", "");
		initApp(0);
	}
	/**
	 * Created during construction on the main thread, so it posts to the main looper.
	 */
	UiHandler handlerUI = new UiHandler();
	class UiHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Re-runs the guide or ad choice and then applies a Drawable passed in msg.obj to
				// bgLayout.
				case GET_BG_FOR_NET:
					//加载预览图片
					initGuideOrAdvertiseBackground();

					if (msg.obj != null) {
						bgLayout.setBackgroundDrawable((Drawable) msg.obj);
					}
					break;
				// Shows the dots and the next button and hides bgLayout.
				case SET_BG_GONE: //设置引导页图片消失
					guide.findViewById(R.id.ll_login).setVisibility(View.VISIBLE);
					group.setVisibility(View.VISIBLE);
					tv_next.setVisibility(View.VISIBLE);
					bgLayout.setVisibility(View.GONE);
					break;
				case SHOW_SECOND_IMAGE:
					showSecondAdvertise();
					break;
				case SHOW_FIRST_IMAGE:
					showFirstAdvertise();
					break;
			}
		}

	}
	
	/**
	 * After 3 seconds, posts SET_BG_GONE to reveal the guide controls.
	 */
	private void setAdvertiseBackGroundGoneTask(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);

					Message msg = handlerUI.obtainMessage();
					msg.what = SET_BG_GONE;
					msg.sendToTarget();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				
			}
		}).start();
	};
	
	/**
	 * Set when an ad opens a web page, and cleared in onResume.
	 */
	private boolean isShowingWebActivity;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mStartAdsManager != null) {
			// Lets the ads manager commit its state when the screen is destroyed.
			mStartAdsManager.commit();
		}
	}

	
	/**
	 * Records a "StartUpAds" click event, creating the analytics helper on first use.
	 */
	private void addUmListener() {
		if (mg_umeng == null) {
			mg_umeng = new UmengStaticManager(this);
		}
		mg_umeng.setClickEventToUmengStatic("StartUpAds");
	}
	
}
