/*
 * Robolectric tests that sign a member in against the StandInServer started by TestApp.start and
 * then drive ThirdHomeActivity, picking its tab with the "type" extra. Tests that change the
 * server's start ads, version or banners restore them in finally, because later tests reuse the
 * same server data. Results are read from shared preferences, started intents, dialogs, toasts and
 * what the server recorded, waiting with waitFor wherever the app works in the background.
 */
package com.dordenex.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.clickDialog;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dordenex.gym.activity.CircleActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.dordenex.gym.activity.ReadingAlbumActivity;
import com.ixlavik.gymboree.tertiary.activity.ActionListActivity;
import com.ixlavik.gymboree.tertiary.activity.CallGYMActivity;
import com.ixlavik.gymboree.tertiary.activity.ChatListActivity;
import com.ixlavik.gymboree.tertiary.activity.ContactActivity;
import com.ixlavik.gymboree.tertiary.activity.InterestListActivity;
import com.ixlavik.gymboree.tertiary.activity.NearCenterActivity;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.ErWeiMaActivity;
import com.ixlavik.gymboree.activity.MusicHomeActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.service.MyJPushService;
import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;
import com.melbeno.sociax.android.ThinksnsActivity;
import com.melbeno.sociax.android.checkin.CheckInMainActivity;
import com.melbeno.sociax.android.mylist.ChildViewPager;
import com.melbeno.sociax.android.weibo.WeiboUserBabyActivity;
import com.melbeno.sociax.android.weibo.WeiboUserInfoActivity;
import com.melbeno.sociax.db.ExceptionSqlHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** The home screen's own jobs: start ads, check-in, version prompt, a push opening the my tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Runs the whole launch sequence through visible, so work the screen starts when it appears
	 * also runs.
	 */
	private static ActivityController<ThirdHomeActivity> home(String type) {
		return created(type).start().postCreate(null).resume().visible();
	}

	/**
	 * Stops after create, for tests that only check whether onCreate already finishes the
	 * activity.
	 */
	private static ActivityController<ThirdHomeActivity> created(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(ThirdHomeActivity.class, intent).create();
	}

	@Test
	public void startAdsFetchedByHomeShowOnTheNextLaunch() throws Exception {
		StandInServer server = TestApp.start();
		// The PNG is stored on the server and its returned link goes into the ad, so the app
		// downloads a real image.
		server.accounts.startAds.put(new JSONObject().put("img", server.store("open_day.png", Home.png(0xff0000)))
				.put("url", "http://www.portal.example/open-day").put("title", "开放日"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("count", 0).edit().putInt("count", 1)
					.putString("version", app.getString(R.string.version)).commit();
			TestApp.signIn("papa");
			home("home");
			final SharedPreferences ads = app.getSharedPreferences("thinksns.images", 0);
			// The home fetches the ad in the background; firstIsOpen turning true in
			// "thinksns.images" shows the first slot was filled.
			waitFor(() -> ads.getBoolean("firstIsOpen", false));
			final ThinksnsActivity launcher = Robolectric.buildActivity(ThinksnsActivity.class).setup().get();
			// The click listener on ll_login_2 is set some time after setup, so the test waits for
			// it before clicking.
			waitFor(() -> launcher.findViewById(R.id.ll_login_2).hasOnClickListeners());
			click(launcher, R.id.ll_login_2);
			WebViewActivity page = next(launcher, WebViewActivity.class);
			assertEquals("http://www.portal.example/open-day", shadowOf((WebView) page.findViewById(R.id.wv_class)).getLastLoadedUrl());
			// Back from the ad page must lead on to the home with type "home", the page's url
			// having been the ad's.
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("home", next(page, ThirdHomeActivity.class).getIntent().getStringExtra("type"));
		} finally {
			// Puts the server's start ad list back to how it was for the next test.
			server.accounts.startAds.remove(0);
		}
	}

	@Test
	public void twoNewStartAdsTakeBothSlotsWhenTheFirstHoldsAnOldOne() throws Exception {
		StandInServer server = TestApp.start();
		server.accounts.startAds.put(new JSONObject().put("img", server.store("spring_day.png", Home.png(0x00ff00)))
				.put("url", "http://www.portal.example/spring").put("title", "春游"));
		server.accounts.startAds.put(new JSONObject().put("img", server.store("autumn_day.png", Home.png(0x0000ff)))
				.put("url", "http://www.portal.example/autumn").put("title", "秋游"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("count", 0).edit().putInt("count", 1)
					.putString("version", app.getString(R.string.version)).commit();
			final SharedPreferences ads = app.getSharedPreferences("thinksns.images", 0);
			// An older ad already fills the first slot: the expected outcome is the first new ad
			// (spring) in the second slot and the second (autumn) in the first.
			ads.edit().putString("imageFirstLocalPath", "old_day").commit();
			TestApp.signIn("papa");
			home("home");
			waitFor(() -> ads.getBoolean("firstIsOpen", false) && ads.getBoolean("secondIsOpen", false));
			assertEquals("http://www.portal.example/spring", ads.getString("secondImageUrl", ""));
			assertEquals("http://www.portal.example/autumn", ads.getString("firstImageUrl", ""));
		} finally {
			// Index 1 goes before index 0; removing 0 first would shift the second ad down and
			// leave the wrong entry to remove.
			server.accounts.startAds.remove(1);
			server.accounts.startAds.remove(0);
		}
	}

	@Test
	public void checkInFromTheHomeTab() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ThirdHomeActivity home = home("home").get();
		click(home, R.id.im_right);
		final CheckInMainActivity checkIn = next(home, CheckInMainActivity.class);
		// The check-in button is only clicked once it is enabled, then the info text must start
		// with one day in a row and the button reads as done for today.
		waitFor(() -> checkIn.findViewById(R.id.woyaoqiandao).isEnabled());
		click(checkIn, R.id.woyaoqiandao);
		waitFor(() -> text(checkIn, R.id.tv_check_info).startsWith("已连续签到1天"));
		assertEquals("今日已签到", ((Button) checkIn.findViewById(R.id.woyaoqiandao)).getText().toString());
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		StandInServer server = TestApp.start();
		// Kept so finally can restore the server's usual version answer.
		JSONObject current = server.accounts.version;
		// A version_code of 2 with version "2.0" must bring up an AlertDialog titled with that
		// version among the shown dialogs.
		server.accounts.version = new JSONObject().put("version_code", 2).put("version", "2.0")
				.put("download_url", "http://www.portal.example/app.apk").put("info", "新增签到");
		try {
			TestApp.signIn("papa");
			home("home");
			waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
					&& "发现新版本 2.0".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
		} finally {
			server.accounts.version = current;
		}
	}

	@Test
	public void openedPushShowsTheMyTab() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ActivityController<ThirdHomeActivity> home = home("home");
		// The opened-notification broadcast goes straight to MyJPushService; pausing and resuming
		// the home then makes it show the my tab, with JPUSH_NOTIFICATION back at 0 afterwards.
		new MyJPushService().onReceive(home.get(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		home.pause().resume();
		assertEquals("我家", text(home.get(), R.id.home_title_name));
		assertEquals(0, MyJPushService.JPUSH_NOTIFICATION);
	}

	@Test
	public void menuAndMyTabEntriesOpenTheirScreens() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ThirdHomeActivity home = home("my").get();
		// The left button opens a popup window; its ll_pop_baby entry is clicked in the latest
		// popup's content view.
		click(home, R.id.im_left);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_baby).performClick();
		assertEquals(WeiboUserBabyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.zhanghaoxinxi);
		assertEquals("papa", text(next(home, WeiboUserInfoActivity.class), R.id.tv_info_uname));
		click(home, R.id.iv_user_erweima);
		// The QR screen must have a drawable set on its image view.
		assertTrue(((ImageView) next(home, ErWeiMaActivity.class).findViewById(R.id.iv_erweima)).getDrawable() != null);
	}

	@Test
	public void backAsksThenExits() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ThirdHomeActivity home = home("home").get();
		// Back shows a confirm dialog; only after 确定 does the home finish.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog("确定");
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWithoutUserOrTypeCloses() throws Exception {
		TestApp.start();
		// Before any sign-in the home finishes in create; signed in but with an empty type it also
		// finishes, toasting 读取错误.
		assertTrue(created("home").get().isFinishing());
		TestApp.signIn("papa");
		assertTrue(created("").get().isFinishing());
		assertEquals("读取错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCrashIsKeptAndSentByTheNextHome() throws Exception {
		StandInServer server = TestApp.start();
		TestApp.signIn("papa");
		int before = server.accounts.crashLogs.size();
		// Calls the app's default handler directly, which must store exactly one record in
		// ExceptionSqlHelper.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
		assertEquals(1, ExceptionSqlHelper.getInstance(RuntimeEnvironment.getApplication()).getExceptionRecordList().size());
		home("home");
		// The next home sends the stored crash records and empties the table; the server then
		// holds one more crash log whose reason carries the message.
		waitFor(() -> ExceptionSqlHelper.getInstance(RuntimeEnvironment.getApplication()).getExceptionRecordList().isEmpty());
		assertEquals(before + 1, server.accounts.crashLogs.size());
		assertTrue(server.accounts.crashLogs.get(before).getString("reason").contains("坏了"));
	}

	@Test
	public void theBannerOpensItsPageAndTheGridItsScreens() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ThirdHomeActivity home = home("home").get();
		final ChildViewPager ads = (ChildViewPager) home.findViewById(R.id.vp_ads);
		// Waits until the banner pager has loaded both banners from the server.
		waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
		ads.setCurrentItem(0);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart count as a tap on page 0, which starts a
		// page with that banner's url and title extras.
		ads.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ads.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("http://www.portal.example/music-class", page.getStringExtra("url"));
		assertEquals("亲子音乐课开放体验", page.getStringExtra("title"));
		click(home, R.id.rl_music);
		assertEquals(MusicHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.rl_growth);
		assertEquals("课程信息", text(next(home, GrowRecordActivity.class), R.id.CZZText));
	}

	@Test
	public void noBannersLeaveTheAdPagerStill() throws Exception {
		StandInServer server = TestApp.start();
		// Copies the banners through toString, so the copy is a separate array that survives
		// emptying the server's list.
		JSONArray banners = new JSONArray(server.home.banners.toString());
		while (server.home.banners.length() > 0) {
			server.home.banners.remove(0);
		}
		try {
			TestApp.signIn("papa");
			ThirdHomeActivity home = home("home").get();
			final ChildViewPager ads = (ChildViewPager) home.findViewById(R.id.vp_ads);
			waitFor(() -> ads.getAdapter() != null);
			// Five seconds of main looper time give any timed page change the chance to run; the
			// adapter must still count zero pages.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(0, ads.getAdapter().getCount());
		} finally {
			for (int i = 0; i < banners.length(); i++) {
				server.home.banners.put(banners.get(i));
			}
		}
	}

	@Test
	public void eachFindEntryOpensItsScreenAndClearsItsDot() throws Exception {
		TestApp.start();
		TestApp.signIn("papa");
		ThirdHomeActivity home = home("find").get();
		// A fresh map with 3 unread messages; after all nine entries are clicked its count must be
		// 0.
		AppInfo.rendotMap = new java.util.HashMap<String, Integer>();
		AppInfo.rendotMap.put("unread_message", 3);
		Object[][] entries = { { R.id.ll_find_circle, CircleActivity.class }, { R.id.ll_find_read, ReadingAlbumActivity.class },
				{ R.id.ll_find_activity, ActionListActivity.class }, { R.id.ll_find_topic, InterestListActivity.class },
				{ R.id.ll_find_chat, ChatListActivity.class }, { R.id.ll_find_contact, ContactActivity.class },
				{ R.id.ll_find_music, MusicHomeActivity.class }, { R.id.ll_find_nearby, NearCenterActivity.class },
				{ R.id.ll_find_call, CallGYMActivity.class } };
		// Each entry id must start its paired activity class, checked one click at a time through
		// the next started intent.
		for (Object[] entry : entries) {
			click(home, (Integer) entry[0]);
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(0, (int) AppInfo.rendotMap.get("unread_message"));
	}
}
