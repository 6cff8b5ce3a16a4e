/*
 * Robolectric tests that sign in a fresh member fj_me before each test and drive the follow list
 * with its name search and the InterestArea screen for cities (type 1) and centres (type 2). Items
 * are chosen through picker screens with TestApp.pick, and lists are checked by reading each row's
 * title from the adapter, so the expected values are joined strings.
 */
package com.ixlavik.gymboree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.pick;
import static testsupport.TestApp.users;
import static testsupport.TestApp.waitFor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.gymboree.tertiary.activity.ChatListActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackListActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import testsupport.TestApp;

/** My follow list with its search, and my cities and centres of interest, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	@Before
	public void signIn() throws Exception {
		TestApp.start();
		TestApp.member("fj_me");
		TestApp.signIn("fj_me");
	}

	@Test
	public void myFollowingsFromTheChatListAreSearchedByName() throws Exception {
		for (String name : new String[] { "fj_anna", "fj_bert" }) {
			// Follows each new member through the app's Api, building the User from just its uid.
			new Api.Friendships().create(new User(new JSONObject().put("uid", TestApp.member(name).uid)));
		}
		ChatListActivity chats = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		click(chats, R.id.title_right);
		final MyFriend friends = next(chats, MyFriend.class);
		// The list must first show both follows, then only fj_bert once "bert" is searched.
		waitFor(() -> "[fj_anna, fj_bert]".equals(users((ListView) friends.findViewById(R.id.friendList))));
		((EditText) friends.findViewById(R.id.myfriend_search_ed)).setText("bert");
		click(friends, R.id.friendSearchButton);
		waitFor(() -> "[fj_bert]".equals(users((ListView) friends.findViewById(R.id.friendList))));
	}

	/** The titles the list of the interest screen shows. */
	private static String titles(InterestArea screen) {
		// Each adapter item is a Map read by its "title" key; two rows give "a;b;", no rows an
		// empty string.
		ListView rows = (ListView) screen.findViewById(R.id.areaList);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			titles.append(((java.util.Map<?, ?>) rows.getAdapter().getItem(i)).get("title")).append(';');
		}
		return titles.toString();
	}

	private static ActivityController<InterestArea> interests(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestArea.class).putExtra("type", type);
		return Robolectric.buildActivity(InterestArea.class, intent).setup();
	}

	/** A long press on the first row, then 删除. */
	private static void deleteFirst(InterestArea screen) throws Exception {
		ListView rows = (ListView) screen.findViewById(R.id.areaList);
		// Calls the long-press listener directly with a null view for position 0.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		// Clears earlier toasts so the wait below only sees the delete's own 删除成功.
		ShadowToast.reset();
		// Item 0 of the dialog that opens is 删除.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void interestCitiesAndCentresAreAddedAndDeleted() throws Exception {
		ActivityController<InterestArea> cities = interests(1);
		click(cities.get(), R.id.addArea);
		pick(cities.get(), WeiboFeedbackCityListActivity.class, R.id.lvContact, "广州市");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Pausing and resuming makes the screen load its list again after the save.
		cities.pause().resume();
		waitFor(() -> "广州市;".equals(titles(cities.get())));
		deleteFirst(cities.get());
		assertEquals("", titles(cities.get()));

		ActivityController<InterestArea> centres = interests(2);
		click(centres.get(), R.id.addArea);
		// Picks a city, then a centre of that city, before saving the centre.
		AddCenter add = next(centres.get(), AddCenter.class);
		click(add, R.id.tv_city);
		pick(add, WeiboFeedbackCityListActivity.class, R.id.lvContact, "北京市");
		click(add, R.id.tv_center);
		pick(add, WeiboFeedbackListActivity.class, R.id.lv_feedback, "北京朝阳中心");
		click(add, R.id.addArea);
		// The result code and intent AddCenter set are handed to the interest screen by hand with
		// receiveResult.
		shadowOf(centres.get()).receiveResult(new Intent(centres.get(), AddCenter.class),
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		centres.pause().resume();
		waitFor(() -> "北京朝阳中心;".equals(titles(centres.get())));
		deleteFirst(centres.get());
		assertEquals("", titles(centres.get()));
	}
}
