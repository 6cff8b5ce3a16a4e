/*
 * Robolectric tests of the nearby-centre screens: the find tab's entries load web pages carrying
 * the member's city code, and NearCenter lists the centres ordered by distance from a position
 * given through the LocationManager shadow. Each test signs in nana and sets that member's city on
 * the server to 310100 first.
 */
package com.ixlavik.gymboree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;

import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.activity.HuHuanGYMActivity;
import com.ixlavik.gymboree.tertiary.activity.CallGYMActivity;
import com.ixlavik.gymboree.tertiary.activity.NearCenterActivity;
import com.melbeno.sociax.modle.NbCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import testsupport.TestApp;

/** Nearby centres: the web pages of the find tab, the call-the-club page, the native list by position. */
@RunWith(RobolectricTestRunner.class)
public class NearCenterJobsTest {
	private ShadowLocationManager location;

	@Before
	public void signIn() throws Exception {
		TestApp.start();
		TestApp.signIn("nana");
		// Set on the server's member record after sign-in; the expected page urls carry it as
		// city=310100.
		TestApp.member("nana").city = "310100";
		location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Waits until the WebView has loaded some url, then returns that url.
	 */
	private static String page(android.app.Activity a) throws Exception {
		waitFor(() -> shadowOf((WebView) a.findViewById(R.id.wv_webview)).getLastLoadedUrl() != null);
		return shadowOf((WebView) a.findViewById(R.id.wv_webview)).getLastLoadedUrl();
	}

	@Test
	public void findTabOpensTheNearbyAndCallPagesOfTheMembersCity() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "find");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, intent).setup().get();
		click(home, R.id.ll_find_nearby);
		assertEquals("http://www.portal.example/centers/near?city=310100", page(next(home, NearCenterActivity.class)));
		click(home, R.id.ll_find_call);
		assertEquals("http://www.portal.example/call-the-club?city=310100", page(next(home, CallGYMActivity.class)));
		assertEquals("http://www.portal.example/call-the-club?city=310100",
				page(Robolectric.setupActivity(HuHuanGYMActivity.class)));
	}

	private static String rows(NearCenter screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.centerList);
		// The adapter is set once the centres arrive, so rows are only read after that.
		waitFor(() -> list.getAdapter() != null);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			NbCenter c = (NbCenter) list.getAdapter().getItem(i);
			// A row is the title, a space and the distance when one is known, then a semicolon,
			// e.g. "上海浦东中心 3.1;".
			shown.append(c.getTitle()).append(c.getDistance().isEmpty() ? "" : " " + c.getDistance()).append(';');
		}
		return shown.toString();
	}

	@Test
	public void theCentresAreListedNearestFirstFromThePosition() throws Exception {
		// A position in central Shanghai marked with the current time, given only through the
		// network provider.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		here.setTime(System.currentTimeMillis());
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		NearCenter screen = Robolectric.setupActivity(NearCenter.class);
		// Nearest first: the two Shanghai centres by distance, then Beijing far behind.
		assertEquals("上海浦东中心 3.1;上海徐汇中心 5.9;北京朝阳中心 1065.7;", rows(screen));
	}

	@Test
	public void withLocationOffTheUserIsAskedToTurnItOnAndTheCentresKeepTheirOrder() throws Exception {
		// With both providers off there is no position: the centres stay in the order the server
		// sends, and a dialog asks to turn location on.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		NearCenter screen = Robolectric.setupActivity(NearCenter.class);
		assertEquals("上海徐汇中心;上海浦东中心;北京朝阳中心;", rows(screen));
		TestApp.clickDialog("是");
		// Answering 是 must open the system location source settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
