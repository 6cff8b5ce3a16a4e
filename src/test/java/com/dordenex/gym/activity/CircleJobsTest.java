/*
 * Drives the friends' circle end to end through real activities and checks it against the
 * StandInServer's feed and circle counters. Each test goes through open(), which starts the find
 * tab and follows the intent that its circle entry fires. Each test then polls the wrapped
 * CircleAdapter with waitForRows or waitFor, because loads finish asynchronously. The shared setup
 * makes cmama the signed-in member, following cpapa and not cnana, so cnana's posts must never
 * show. Rows come newest first, ten to a page.
 */
package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.adapter.CircleAdapter;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.GrowthCreateActivity;
import com.ixlavik.gymboree.activity.GrowthRecordActivity;
import com.ixlavik.gymboree.activity.VaccinRecordActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts.Account;
import standin.Feed;
import standin.StandInServer;
import testsupport.TestApp;

/** The friends' circle, opened from the find tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
	private StandInServer server;
	private Account mama, papa, nana;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		// Cleared so the row counts below see only the posts this test adds.
		server.feed.posts.clear();
		mama = TestApp.member("cmama");
		papa = TestApp.member("cpapa");
		nana = TestApp.member("cnana");
		TestApp.signIn("cmama");
		new Api.Friendships().create(user(papa));
		// Destroying the friendship, rather than just not creating it, keeps cnana unfollowed even
		// if the server already held that relation.
		new Api.Friendships().destroy(user(nana));
	}

	/**
	 * Only the uid goes into the JSON; it is all the Friendships calls here are given to name the
	 * other member.
	 */
	private static User user(Account a) throws Exception {
		return new User(new JSONObject().put("uid", a.uid));
	}

	/** The circle as the user opens it: find tab, then its entry. */
	private static ActivityController<CircleActivity> open() throws Exception {
		Intent find = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "find");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, find).setup().get();
		click(home, R.id.ll_find_circle);
		// The started intent is reused, so CircleActivity gets whatever extras the home screen put
		// on it. The controller is returned so that callers can pause and resume it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CircleActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CircleActivity.class, intent).setup();
	}

	private static CircleAdapter adapter(Activity circle) {
		ListView list = (ListView) circle.findViewById(R.id.swipe_target);
		// The ListView wraps its adapter in a HeaderViewListAdapter because it has header views.
		// Unwrapping gives indexes that count posts only, so index 0 is the newest post.
		return (CircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static List<String> rows(Activity circle) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(circle).getCount(); i++) {
			rows.add(adapter(circle).getItem(i).getContent());
		}
		return rows;
	}

	private static void waitForRows(final Activity circle, final int count) throws Exception {
		// Waits for an exact count, not a minimum, so a load that adds too many rows never
		// satisfies it.
		waitFor(() -> adapter(circle).getCount() == count);
	}

	@Test
	public void friendsPostsPageByPageAndARowOpensItsPost() throws Exception {
		// Thirteen posts are added, but only twelve belong to the signed-in member or a followed
		// member. cpapa's posts are added last, so cpapa's post 11 is the newest.
		server.feed.addPost(mama.uid, "post", "妈妈的分享", null);
		server.feed.addPost(nana.uid, "post", "陌生人的分享", null);
		for (int i = 1; i <= 11; i++) {
			server.feed.addPost(papa.uid, "post", "爸爸的分享" + i, null);
		}
		CircleActivity circle = open().get();
		// The first page holds ten rows: cpapa's posts 11 down to 2.
		waitForRows(circle, 10);
		assertEquals("爸爸的分享11", rows(circle).get(0));
		((SwipeToLoadLayout) circle.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		// Loading more adds the last two: cpapa's post 1 and, as the oldest friend post, cmama's
		// own post at index 11.
		waitForRows(circle, 12);
		assertEquals("妈妈的分享", rows(circle).get(11));
		assertFalse(rows(circle).contains("陌生人的分享"));
		ListView list = (ListView) circle.findViewById(R.id.swipe_target);
		// A ListView position is the header count plus the adapter index. Index 2 is cpapa's post
		// 9, after posts 11 and 10.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		next(circle, WeiboContentList.class);
		// WeiboContentList.chuandi_weibo is a static field, read here to check which post the
		// click handed over.
		assertEquals("爸爸的分享9", WeiboContentList.chuandi_weibo.getContent());
	}

	@Test
	public void aFailedLoadMoreIsRetriedFromTheSamePage() throws Exception {
		// With 25 posts, the first page is cpapa's posts 25 down to 16.
		for (int i = 1; i <= 25; i++) {
			server.feed.addPost(papa.uid, "post", "爸爸的分享" + i, null);
		}
		CircleActivity circle = open().get();
		waitForRows(circle, 10);
		SwipeToLoadLayout layout = (SwipeToLoadLayout) circle.findViewById(R.id.swipeToLoadLayout);
		// Pointing SITE_URL where nothing answers makes the next load fail. commit() writes
		// synchronously, so that load already sees the change.
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		// Taking the toast count first lets the wait tell the new failure toast from earlier ones.
		int toasts = ShadowToast.shownToastCount();
		layout.setLoadingMore(true);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// Starting and signing in again makes loads reach the server once more before the retry.
		TestApp.start();
		TestApp.signIn("cmama");
		layout.setLoadingMore(true);
		waitFor(() -> adapter(circle).getCount() > 10);
		// Index 10 must be post 15, the one right after post 16. Had the failed attempt advanced
		// the page, the retry would fetch the third page and index 10 would be post 5.
		assertEquals("爸爸的分享15", rows(circle).get(10));
	}

	@Test
	public void theCircleLoadsOnceOnOpeningAndAPullOnAShortPageAddsOnlyTheNewPost() throws Exception {
		server.feed.addPost(mama.uid, "post", "妈妈的分享", null);
		server.feed.addPost(papa.uid, "post", "爸爸的分享", null);
		// circlePages counts the circle page requests the server has served, so reading it first
		// makes the check below relative.
		int pages = server.circle.circlePages;
		CircleActivity circle = open().get();
		// Two rows are fewer than a page of ten, which makes the pull below a short-page case.
		waitForRows(circle, 2);
		server.feed.addPost(papa.uid, "post", "新的分享", null);
		((SwipeToLoadLayout) circle.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
		waitFor(() -> "新的分享".equals(rows(circle).get(0)));
		// Three rows, not five, shows that the refresh replaced the list instead of appending a
		// second copy.
		assertEquals(3, adapter(circle).getCount());
		// Exactly two requests: one on opening and one for the pull. A second load on opening, or
		// a load-more after the short page, would raise this.
		assertEquals(pages + 2, server.circle.circlePages);
	}

	@Test
	public void theHeaderShowsMyProfileAndCounts() throws Exception {
		mama.intro = "爱旅行的妈妈";
		server.feed.addPost(mama.uid, "post", "妈妈的分享", null);
		// Signing in as cpapa to follow cmama gives the relation in the other direction too. cmama
		// must sign back in before the circle opens, since the header shows the signed-in member.
		TestApp.signIn("cpapa");
		new Api.Friendships().create(user(mama));
		TestApp.signIn("cmama");
		CircleActivity circle = open().get();
		// Name and count are polled together because the header fills in after setup.
		waitFor(() -> text(circle, R.id.nameView).equals("cmama") && text(circle, R.id.tv_haoyou_num).equals("1"));
		assertEquals("爱旅行的妈妈", text(circle, R.id.signView));
		// tv_fanyan_num tracks the member's own post count, as the later tests show when it moves
		// with an added or deleted post; here it counts the one post.
		assertEquals("1", text(circle, R.id.tv_fanyan_num));
	}

	@Test
	public void theQuickMenuOpensGrowthRecordingRecordsAndTheVaccineCard() throws Exception {
		ActivityController<CircleActivity> controller = open();
		CircleActivity circle = controller.get();
		// Waiting for 0 ensures the first header load is done, so the later change to 1 can only
		// come from the reload.
		waitFor(() -> text(circle, R.id.tv_fanyan_num).equals("0"));
		click(circle, R.id.title_right);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.text_note).performClick();
		ShadowActivity.IntentForResult growth = shadowOf(circle).getNextStartedActivityForResult();
		assertEquals(GrowthCreateActivity.class.getName(), growth.intent.getComponent().getClassName());
		// The grow_record post is put on the server directly, as if the create screen had saved
		// it, so the reload has something new to count.
		server.feed.addPost(mama.uid, "grow_record", "第一次游泳", null);
		// Pausing before the result and resuming after follows the lifecycle order of a real
		// return from a child activity.
		controller.pause();
		shadowOf(circle).receiveResult(growth.intent, Activity.RESULT_OK, null);
		controller.resume();
		waitFor(() -> text(circle, R.id.tv_fanyan_num).equals("1"));
		// The same menu view is used again; its items still start their activities after the first
		// choice.
		menu.findViewById(R.id.text_jilu).performClick();
		assertEquals(GrowthRecordActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.text_yimiao).performClick();
		assertEquals(VaccinRecordActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDeletedPostLeavesTheCircleAndTheCount() throws Exception {
		Feed.Post mine = server.feed.addPost(mama.uid, "post", "要删除的分享", null);
		server.feed.addPost(papa.uid, "post", "爸爸的分享", null);
		CircleActivity circle = open().get();
		// Newest first: cpapa's post is index 0 and cmama's is index 1.
		waitForRows(circle, 2);
		waitFor(() -> text(circle, R.id.tv_fanyan_num).equals("1"));
		ListView list = (ListView) circle.findViewById(R.id.swipe_target);
		// getView on the unwrapped adapter takes adapter indexes, so 1 means cmama's post without
		// adding the header count.
		adapter(circle).getView(1, null, list).findViewById(R.id.iv_itme_more).performClick();
		// Idling the main looper runs the click's posted work, so the options dialog exists before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 of the dialog is the deletion, as the checks after it show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> !rows(circle).contains("要删除的分享"));
		// The server's feed no longer knows the id, so the deletion reached the server and not
		// only the list.
		assertEquals(null, server.feed.post(mine.id));
		waitFor(() -> text(circle, R.id.tv_fanyan_num).equals("0"));
		assertEquals(1, adapter(circle).getCount());
	}
}
