/*
 * Drives the app-centre list against the test server through install, uninstall, a failed install
 * and opening apps. The first test toggles one row's check box and checks the toast, the server's
 * record and the local install table after each click. The second test clicks rows and checks
 * which screen or page each one starts. Both tests wait until the adapter holds a row beyond its
 * headers and footers, because the list fills after the screen is set up. They then address rows
 * by their offset from the header count.
 */
package com.melbeno.sociax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.channel.MainChannelActivity;
import com.melbeno.sociax.android.chat.ChatAppActivity;
import com.melbeno.sociax.android.find.FindFirendMainActivity;
import com.melbeno.sociax.android.firend.MyFirendMainActivity;
import com.melbeno.sociax.android.group.GroupMainActivity;
import com.melbeno.sociax.android.user.UserInfoActivity;
import com.melbeno.sociax.android.weibo.WeiboAppActivity;
import com.melbeno.sociax.modle.MobileApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestApp;

/** The app centre: install and remove an app (a refusal is told), open one. */
@RunWith(RobolectricTestRunner.class)
public class MobileAppJobsTest {

	@Test
	public void anAppIsInstalledAndRemovedFromItsRow() throws Exception {
		StandInServer server = TestApp.start();
		int uid = TestApp.signIn("baba").getUid();
		// `misc.installed` is the server's record of installed app ids per user. Clearing it means
		// the first click on the check box is expected to install, not to uninstall.
		server.misc.installed.clear();
		MobileAppListActivity screen = Robolectric.setupActivity(MobileAppListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.mobileapp_list);
		// Polls until at least one data row has arrived, so the adapter holds more than its header
		// and footer views.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The third data row is the channel app. The install assertions below identify it on the
		// server and in the local table by id 3.
		int at = list.getHeaderViewsCount() + 2;
		assertEquals("频道", ((MobileApp) list.getItemAtPosition(at)).getAppName());
		View check = list.getAdapter().getView(at, null, list).findViewById(R.id.mobile_app_check);
		// The application object owns the local install table, which must agree with the server
		// after every toggle.
		Thinksns app = (Thinksns) RuntimeEnvironment.getApplication();
		check.performClick();
		assertEquals("应用已安装", ShadowToast.getTextOfLatestToast());
		assertTrue(server.misc.installed.get(uid).contains(3));
		assertTrue(app.getMobileAppSql().isInstall(3));
		check.performClick();
		assertEquals("应用已卸载", ShadowToast.getTextOfLatestToast());
		assertFalse(server.misc.installed.get(uid).contains(3));
		assertFalse(app.getMobileAppSql().isInstall(3));
		// Without a signed-in user, the next click, which would install again, fails. It shows the
		// failure toast instead.
		Thinksns.setMy(null);
		check.performClick();
		assertEquals("安装失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAppOpensItsScreenOrItsPage() throws Exception {
		TestApp.start();
		TestApp.signIn("baba");
		MobileAppListActivity screen = Robolectric.setupActivity(MobileAppListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.mobileapp_list);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The same third data row as in the first test. Opening it starts the channel screen, not
		// a web page.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertEquals(MainChannelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The fifth data row opens a web page; the assertion expects it to load the club URL in
		// its web view.
		list.performItemClick(null, list.getHeaderViewsCount() + 4, 0);
		SociaxWebView page = next(screen, SociaxWebView.class);
		assertEquals("http://www.portal.example/club", shadowOf((WebView) page.findViewById(R.id.wv_class)).getLastLoadedUrl());
		// Rows from header + 5 onward map, in this order, to these screens.
		Class<?>[] screens = { WeiboAppActivity.class, ChatAppActivity.class, GroupMainActivity.class,
				FindFirendMainActivity.class, MyFirendMainActivity.class, UserInfoActivity.class };
		// Each click is followed by `next` with the expected screen class, so every row must start
		// the screen at its index.
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, list.getHeaderViewsCount() + 5 + i, 0);
			next(screen, screens[i].asSubclass(Activity.class));
		}
	}
}
