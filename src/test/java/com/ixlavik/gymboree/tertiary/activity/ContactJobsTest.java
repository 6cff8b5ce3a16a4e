/*
 * Drives the contacts screen, its public-accounts page, the two partner finders and the
 * follow-instructions page through Robolectric, against a StandInServer seeded by each test. Setup
 * starts the server and signs in ct_me. Each test then gives ct_me its own centre before creating
 * classmates, because classmate() copies that centre. The server data (categories, babies,
 * positions) and the phone-book cursor are put in place before the activity is built, since the
 * screens load while being set up. Assertions then read the list rows and the intent of the next
 * started activity.
 */
package com.ixlavik.gymboree.tertiary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.users;
import static testsupport.TestApp.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.view.stickylistheaders.StickyListHeadersListView;
import com.melbeno.sociax.modle.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

/** Classmates' contacts, public accounts and the partner finders, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
	/**
	 * Kept so tests can seed server.contacts, server.home and server.feed, and read following
	 * state back from them.
	 */
	private StandInServer server;
	private Account me;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		me = TestApp.member("ct_me");
		TestApp.signIn("ct_me");
	}

	/** A member of my centre, which each test names anew. */
	private Account classmate(String name) {
		// The account gets the centre ct_me has at this moment, so each test sets me.center before
		// calling this. A later change to me.center does not move classmates that already exist.
		Account a = TestApp.member(name);
		a.center = me.center;
		return a;
	}

	private static String name(ListView rows, int position) {
		// Casts the item at the wrapped list's position to User, so the position must hold a user
		// row.
		return ((User) rows.getItemAtPosition(position)).getUserName();
	}

	private static void touchLetter(View bar, int index) {
		// Splits the bar's height into 27 equal bands and aims at the middle of band index. For
		// example, with a height of 270, index 25 gives y = 25.5 * 270 / 27 = 255.
		float y = (index + 0.5f) * bar.getHeight() / 27;
		// Only an ACTION_DOWN is sent, at x = 2. The test expects the selection to change on the
		// down event alone.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, y, 0));
	}

	@Test
	public void classmatesByLetterJumpToTheirSectionAndOpenTheirHome() throws Exception {
		me.center = "ct1";
		// Zoe is added first and the rest out of order, so the positions asserted below show that
		// the list sorts by name and does not keep the order of creation.
		for (String name : new String[] { "Zoe", "Amy", "Ben", "Bob", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ian" }) {
			classmate(name);
		}
		// Pat is categorised public. The 12 rows counted next are position 0 plus the 11 names at
		// positions 1 to 11, so neither Pat nor ct_me is among them.
		server.contacts.categories.put(classmate("Pat").uid, "public");
		// Built visible so the list and the letter bar are laid out with real heights, which
		// touchLetter needs for its y.
		ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().visible().get();
		final ListView rows = ((StickyListHeadersListView) screen.findViewById(R.id.lv_friend)).getWrappedList();
		waitFor(() -> rows.getCount() == 12);
		assertEquals("Amy", name(rows, 1));
		assertEquals("Zoe", name(rows, 11));

		// Band 25 is expected to select the section holding Zoe, which is the last row, position
		// 11.
		touchLetter(screen.findViewById(R.id.my_letter_list_view), 25);
		assertEquals(11, rows.getSelectedItemPosition());

		// Position 2 is Ben, because Amy is 1 and Ben sorts before Bob.
		rows.performItemClick(null, 2, 2);
		UserHomeActivity home = next(screen, UserHomeActivity.class);
		// Looks Ben up again by name only to compare his uid with the extra the contacts screen
		// put into the intent.
		assertEquals(TestApp.member("Ben").uid, home.getIntent().getIntExtra("uid", 0));
		waitFor(() -> "Ben".equals(TestApp.text(home, R.id.tv_gb_zy_name)));
	}

	@Test
	public void publicAccountsListOnlyThemAndOpenTheirHome() throws Exception {
		me.center = "ct2";
		classmate("Kim");
		// Club is public and Kim is not, so the public list below must hold exactly one row.
		server.contacts.categories.put(classmate("Club").uid, "public");
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		ListView contactRows = ((StickyListHeadersListView) contacts.findViewById(R.id.lv_friend)).getWrappedList();
		// Row 0 of the contacts list carries publicLayout. The row is built straight from the
		// adapter, so this screen needs no visible().
		contactRows.getAdapter().getView(0, null, contactRows).findViewById(R.id.publicLayout).performClick();
		PublicContactsActivity screen = next(contacts, PublicContactsActivity.class);
		final ListView rows = ((StickyListHeadersListView) screen.findViewById(R.id.lv_friend)).getWrappedList();
		waitFor(() -> rows.getCount() == 1);
		assertEquals("Club", name(rows, 0));
		rows.performItemClick(null, 0, 0);
		assertEquals(TestApp.member("Club").uid, next(screen, UserHomeActivity.class).getIntent().getIntExtra("uid", 0));
	}

	/** The row of the partner list that shows the name, laid out. */
	private static View row(ListView rows, String name) {
		// Searches only rows laid out as children of the list, which is why the partner screen is
		// built visible().
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i).findViewById(R.id.username);
			if (v != null && name.equals(((android.widget.TextView) v).getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void partnersAreRecommendedFollowedFromARowAndFoundBySameCentreAgeAndName() throws Exception {
		me.center = "ct3";
		me.city = "pt-city";
		// ann shares ct_me's centre. bo is in another centre but the same city, so the finder's
		// two searches below can tell them apart.
		Account ann = classmate("pt_ann"), bo = TestApp.member("pt_bo");
		bo.city = "pt-city";
		// Only ct_me and bo get a baby record, and ann has none. The same-age search is expected
		// to find bo and not ann.
		server.home.babies.put(me.uid, new org.json.JSONArray("[{\"id\":1,\"birth\":\"2015-05-01\"}]"));
		server.home.babies.put(bo.uid, new org.json.JSONArray("[{\"id\":2,\"birth\":\"2015-11-30\"}]"));
		FindFriendActivity_New screen = Robolectric.buildActivity(FindFriendActivity_New.class).setup().visible().get();
		final ListView rows = (ListView) screen.findViewById(R.id.find_userList);
		// Both rows must be laid out before the follow buttons can be reached through row().
		waitFor(() -> row(rows, "pt_ann") != null && row(rows, "pt_bo") != null);

		row(rows, "pt_ann").findViewById(R.id.follow_button).performClick();
		waitFor(() -> server.feed.following(me.uid, ann.uid) && ShadowToast.showedToast("操作成功"));
		// A second tap on the same row unfollows, but only after the confirmation dialog is
		// accepted.
		row(rows, "pt_ann").findViewById(R.id.follow_button).performClick();
		TestApp.clickDialog("确定");
		waitFor(() -> !server.feed.following(me.uid, ann.uid));

		// The centre and age links are taken from whichever row is first. Each one opens a
		// SearchResultActivity.
		rows.getChildAt(0).findViewById(R.id.ll_center).performClick();
		SearchResultActivity centre = next(screen, SearchResultActivity.class);
		final ListView found = (ListView) centre.findViewById(R.id.find_userList);
		waitFor(() -> users(found).contains("pt_ann"));
		assertEquals("同中心", centre.getIntent().getStringExtra("title"));
		assertTrue(users(found).contains("pt_ann") && !users(found).contains("pt_bo"));

		rows.getChildAt(0).findViewById(R.id.ll_age).performClick();
		SearchResultActivity age = next(screen, SearchResultActivity.class);
		final ListView sameAge = (ListView) age.findViewById(R.id.find_userList);
		waitFor(() -> users(sameAge).contains("pt_bo"));
		assertTrue(!users(sameAge).contains("pt_ann"));

		EditText box = (EditText) age.findViewById(R.id.et_baby_search);
		box.setText("pt_a");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView byName = (ListView) age.findViewById(R.id.find_userList);
		// users() returns a bracketed list, so this equality means the name search left pt_ann as
		// the only row.
		waitFor(() -> users(byName).equals("[pt_ann]"));
	}

	@Test
	public void olderFinderFromContactsFindsByKindNearbyPhoneBookAndName() throws Exception {
		me.center = "ct4";
		me.city = "of-city";
		classmate("of_rec");
		Account near = TestApp.member("of_near"), tel = TestApp.member("of_tel");
		// near is placed near the last known location set below. The offsets are about 0.01
		// degrees of latitude and 0.04 of longitude, a few kilometres apart.
		server.contacts.positions.put(near.uid, new double[] { 31.21, 121.46 });
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		here.setTime(System.currentTimeMillis());
		// Without this permission, reading the last known location would be refused and there
		// would be no position to send.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Inserts a dash after the third digit, for example 12345678 becomes 123-45678. The finder
		// must therefore match the number even with a separator in it.
		final String phone = tel.phone.substring(0, 3) + "-" + tel.phone.substring(3);
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
			// The cursor yields exactly one row: moveToNext moves at from -1 to 0 and returns
			// true, then to 1 and returns false. close resets at so the phone book can be read
			// again.
			private int at = -1;

			public boolean moveToNext() {
				return ++at < 1;
			}

			public String getString(int column) {
				// Every column returns the phone number, whatever column the screen asks for.
				return phone;
			}

			public void close() {
				at = -1;
			}
		});

		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		click(contacts, R.id.title_right);
		FindFriendActivity screen = next(contacts, FindFriendActivity.class);
		final ListView rows = (ListView) screen.findViewById(R.id.find_userList);
		// The first list holds only of_rec, the classmate who shares ct_me's centre.
		waitFor(() -> users(rows).equals("[of_rec]"));
		click(screen, R.id.btn_near);
		waitFor(() -> users(rows).equals("[of_near]"));
		assertTrue(screen.findViewById(R.id.btn_near).isSelected());
		click(screen, R.id.btn_tel);
		waitFor(() -> users(rows).equals("[of_tel]"));
		click(screen, R.id.btn_all);
		// A comma followed by a space in users() means at least two rows, so the all-kinds tab is
		// not narrowed to one kind.
		waitFor(() -> users(rows).contains(", "));
		((EditText) screen.findViewById(R.id.et_baby_search)).setText("of_ne");
		click(screen, R.id.btn_baby_search);
		waitFor(() -> users(rows).equals("[of_near]"));
	}

	@Test
	public void weixinPageTellsHowToFollowAndGoesBack() throws Exception {
		WeixinAttentionActivity page = Robolectric.buildActivity(WeixinAttentionActivity.class).setup().get();
		assertEquals("微信关注", TestApp.text(page, R.id.title_center));
		java.util.ArrayList<View> tip = new java.util.ArrayList<View>();
		// Counts the views whose text contains the tip string, so the tip must be shown exactly
		// once.
		page.getWindow().getDecorView().findViewsWithText(tip, page.getString(R.string.weixin_attention_tip),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, tip.size());
		click(page, R.id.title_left);
		assertTrue(page.isFinishing());
	}
}
