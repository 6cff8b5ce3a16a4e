/*
 * Drives the find-friends screen and the my-follows screen under Robolectric, with accounts and
 * their data seeded directly into the StandInServer. Both tests first build follow links by
 * switching the signed-in account with follows() and then open the screen. Each tab is checked by
 * waiting until its list shows exactly the expected user names. The me field must be set before
 * follows() is called, because follows() ends by signing back in as me.
 */
package com.melbeno.sociax.android.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.text;
import static testsupport.TestApp.users;
import static testsupport.TestApp.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.firend.MyFirendMainActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

/** Finding people by kind and my follow tabs, the screens the app's links "find" and "myFirend" name. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleJobsTest {
	/**
	 * The server returned by TestApp.start(); the first test writes positions, tags, verified
	 * labels and categories straight into its contacts tables.
	 */
	private StandInServer server;
	private Account me;

	@Before
	public void start() throws Exception {
		server = TestApp.start();
	}

	/** The member follows the other through the stand-in; then "me" is signed in. */
	private void follows(String name, Account other) throws Exception {
		// Signs in as the follower so the create call is made on their behalf, then switches back.
		// That is why me must already be assigned: with me still null, me.uname would throw.
		TestApp.signIn(name);
		new Api.Friendships().create(new User(new JSONObject().put("uid", other.uid)));
		TestApp.signIn(me.uname);
	}

	@Test
	public void followersThenPeopleNearbyByTagAreaApprovalAndOfficial() throws Exception {
		me = TestApp.member("fp_me");
		TestApp.member("fp_fan");
		follows("fp_fan", me);
		// fp_near is placed within about a hundredth of a degree of the device position set below
		// (39.9, 116.4), so it is the only member the nearby search should return.
		server.contacts.positions.put(TestApp.member("fp_near").uid, new double[] { 39.91, 116.41 });
		// Tags are stored as one comma-separated string; the tag search below uses the key "绘本",
		// which is the second entry.
		server.contacts.tags.put(TestApp.member("fp_tag").uid, "游泳,绘本");
		TestApp.member("fp_area").city = "440300";
		// The verified label contains "fp", so it matches the key typed before the approval tab is
		// clicked.
		server.contacts.verified.put(TestApp.member("fp_v").uid, "认证老师 fp");
		server.contacts.categories.put(TestApp.member("fp_pub").uid, "public");
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		// Nearby search needs both the fine-location grant and a last known GPS fix. Without them
		// the app has no position to send, and fp_near would not be found.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		FindFirendMainActivity screen = Robolectric.buildActivity(FindFirendMainActivity.class).setup().get();
		final ListView rows = (ListView) screen.findViewById(R.id.find_user_list);
		assertEquals("找朋友", text(screen, R.id.title_center));
		// The screen opens on my followers, and only fp_fan follows fp_me.
		waitFor(() -> "[fp_fan]".equals(users(rows)));
		click(screen, R.id.ly_nearby);
		waitFor(() -> "[fp_near]".equals(users(rows)));
		EditText key = (EditText) screen.findViewById(R.id.et_find_key);
		key.setText("绘本");
		click(screen, R.id.ly_tag);
		waitFor(() -> "[fp_tag]".equals(users(rows)));
		key.setText("深圳");
		// The area search sends the key typed into et_find_key. fp_area is found through the city
		// code stored on its account.
		click(screen, R.id.ly_area);
		waitFor(() -> "[fp_area]".equals(users(rows)));
		key.setText("fp");
		click(screen, R.id.ly_approve);
		waitFor(() -> "[fp_v]".equals(users(rows)));
		click(screen, R.id.ly_official);
		// Uses contains rather than an exact match, so other accounts in the public category may
		// also be listed.
		waitFor(() -> users(rows).contains("fp_pub"));
	}

	@Test
	public void followingFollowersAndMutualTabs() throws Exception {
		me = TestApp.member("fp_me2");
		Account idol = TestApp.member("fp_idol"), pal = TestApp.member("fp_pal");
		TestApp.member("fp_fan2");
		// fp_fan2 and fp_pal follow me, and these calls leave fp_me2 signed in for the two follows
		// made directly below.
		follows("fp_fan2", me);
		follows("fp_pal", me);
		new Api.Friendships().create(new User(new JSONObject().put("uid", idol.uid)));
		new Api.Friendships().create(new User(new JSONObject().put("uid", pal.uid)));
		MyFirendMainActivity screen = Robolectric.buildActivity(MyFirendMainActivity.class).setup().get();
		final ListView following = (ListView) screen.findViewById(R.id.following_list);
		// Following is the tab shown first; the expected string fixes both the members and their
		// order.
		waitFor(() -> "[fp_idol, fp_pal]".equals(users(following)));
		assertEquals("我的关注", text(screen, R.id.title_center));
		click(screen, R.id.firend_follower);
		final ListView followers = (ListView) screen.findViewById(R.id.follower_list);
		// fp_pal both follows me and is followed by me, so it is the only row the mutual tab
		// should keep.
		waitFor(() -> "[fp_pal, fp_fan2]".equals(users(followers)));
		assertEquals("我的粉丝", text(screen, R.id.title_center));
		click(screen, R.id.firend_follow_each);
		final ListView mutual = (ListView) screen.findViewById(R.id.follow_each_list);
		waitFor(() -> "[fp_pal]".equals(users(mutual)));
	}
}
