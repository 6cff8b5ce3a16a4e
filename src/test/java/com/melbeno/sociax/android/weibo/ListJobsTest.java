/*
 * Drives list screens reached from the my tab, a user's profile, the letters screen, the older
 * home screen and the baby circle, checking the rows shown and what the server's Feed holds
 * afterwards. Setup empties every post, signs mama in and has her stop following papa, so follow
 * state starts off. Rows are found by drawing each adapter view and searching its visible text
 * recursively, with position() polling until the text appears. After each test the static
 * WeiboAppActivity.choosed is reset so it cannot carry into the next one.
 */
package com.melbeno.sociax.android.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.dordenex.gym.activity.HaveALookActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.ixlavik.gymboree.NearCenter;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.user.UserWbPhotoListActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Accounts.Account;
import standin.Feed;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** My lists: favourites, a user's posts and album, care notices, the older home screen and its parts. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
	private StandInServer server;
	private Feed feed;
	private Account mama, papa;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		feed = server.feed;
		feed.posts.clear();
		mama = TestApp.member("mama");
		papa = TestApp.member("papa");
		TestApp.signIn("mama");
		// With papa unfollowed, the first follow tap in aUsersPostsWithHisHeaderAndAlbum adds a
		// friend instead of removing one.
		new Api.Friendships().destroy(new User(new JSONObject().put("uid", papa.uid)));
	}

	@After
	public void noPartInFront() {
		// choosed is static, so without this reset a value set by one test would still be in place
		// when the next test opens WeiboAppActivity.
		WeiboAppActivity.choosed = -1;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass is applied to the caller's intent, so callers only pass the extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static ThirdHomeActivity myTab() {
		return open(ThirdHomeActivity.class, new Intent().putExtra("type", "my"));
	}

	/** The list position of the row that shows the text, once the list has it. */
	private static int position(final ListView list, final String text) throws Exception {
		final int[] at = { -1 };
		// Each poll stores the latest find() result; the wait ends on the first non-negative
		// index, which is returned.
		waitFor(() -> (at[0] = find(list, text)) >= 0);
		return at[0];
	}

	private static int find(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Items with a negative view type, as ListView reports for header and footer rows, are
			// skipped.
			if (list.getAdapter().getItemViewType(i) >= 0 && shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String text) {
		// A hidden view returns false for itself and all of its children; a visible TextView
		// containing the text returns true; any other visible view searches its children in order.
		if (v.getVisibility() != View.VISIBLE || v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v.getVisibility() == View.VISIBLE;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static View row(ListView list, String text) throws Exception {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	private static void tap(View row, int id) {
		row.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUnfavouritedPostLeavesMyFavourites() throws Exception {
		Feed.Post first = feed.addPost(papa.uid, "post", "收藏的第一篇", null);
		Feed.Post second = feed.addPost(papa.uid, "post", "收藏的第二篇", null);
		// Both posts are favourited through the API as mama, so the favourites list starts with
		// two rows.
		new Api.Favorites().create(new Weibo(feed.json(first, mama)));
		new Api.Favorites().create(new Weibo(feed.json(second, mama)));
		ThirdHomeActivity home = myTab();
		click(home, R.id.shoucang);
		UserFavoriteActivity favorites = next(home, UserFavoriteActivity.class);
		ListView list = (ListView) favorites.findViewById(R.id.swipe_target);
		tap(row(list, "收藏的第二篇"), R.id.iv_itme_more);
		// Item 0 of the row's more menu removes the favourite; the second post's row then goes
		// while the first stays.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		toast("取消收藏成功");
		waitFor(() -> find(list, "收藏的第二篇") < 0);
		position(list, "收藏的第一篇");
		assertFalse(second.favorites.contains(mama.uid));
	}

	@Test
	public void aUsersPostsWithHisHeaderAndAlbum() throws Exception {
		Feed.Post post = feed.addPost(papa.uid, "post", "爸爸的照片", null);
		post.photos.add(server.store("p.png", Home.png(0x00ff00)));
		OtherUserInfoActivity profile = open(OtherUserInfoActivity.class, new Intent().putExtra("uid", papa.uid));
		waitFor(() -> text(profile, R.id.tv_gb_zy_name).equals("papa"));
		// btn_class_msg opens papa's post list, whose header counts his single post.
		click(profile, R.id.btn_class_msg);
		UserFayanActivity fayan = next(profile, UserFayanActivity.class);
		waitFor(() -> text(fayan, R.id.tv_user_name).equals("papa"));
		assertEquals("共1条发言", text(fayan, R.id.tv_weibo_num));
		position((ListView) fayan.findViewById(R.id.user_weibo_list), "爸爸的照片");
		// The same follow button adds and then removes papa, each change checked on the server.
		click(fayan, R.id.button_follow);
		toast("添加好友成功");
		assertTrue(feed.following(mama.uid, papa.uid));
		click(fayan, R.id.button_follow);
		toast("取消好友成功");
		assertFalse(feed.following(mama.uid, papa.uid));
		click(fayan, R.id.at_he);
		assertEquals("@papa ", next(fayan, WeiboCreateActivity.class).getIntent().getStringExtra("topic"));
		click(fayan, R.id.send_chat);
		Intent chat = shadowOf(fayan).getNextStartedActivity();
		// The chat intent carries send_type 3 and papa's uid in to_uid.
		assertEquals(3, chat.getIntExtra("send_type", -1));
		assertEquals(papa.uid, chat.getIntExtra("to_uid", -1));
		click(fayan, R.id.photos);
		UserWbPhotoListActivity album = next(fayan, UserWbPhotoListActivity.class);
		AbsListView photos = (AbsListView) album.findViewById(R.id.list);
		// The album should list the one photo stored on papa's post.
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
	}

	@Test
	public void theCountersDoNothingWhenTheUserFailedToLoad() throws Exception {
		// An unreachable site url makes the user load fail; the toast marks that failure, after
		// which neither counter tap may start a screen.
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		UserFayanActivity fayan = open(UserFayanActivity.class, new Intent().putExtra("uid", papa.uid));
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		click(fayan, R.id.weibo_app_following);
		click(fayan, R.id.weibo_app_follower);
		assertEquals(null, shadowOf(fayan).getNextStartedActivity());
	}

	@Test
	public void careNoticesOpenTheirPostAndShareFromTheMyTabAndTheLetters() throws Exception {
		Feed.Post post = feed.addPost(papa.uid, "post", "本周课程回顾", null);
		// The notice holds a link to the post's wap_feed page, which tvDetail follows to that
		// post.
		server.lists.addNotice("2", "课后关怀", "宝宝这周表现很棒 <a href=\"" + server.url("/index.php?app=public&mod=Profile&act=wap_feed&feed_id=")
				+ post.id + "\">详文</a>");
		ThirdHomeActivity home = myTab();
		click(home, R.id.btn_guanhuai);
		GrowRecordActivity care = next(home, GrowRecordActivity.class);
		View notice = row((ListView) care.findViewById(R.id.guanhuai), "宝宝这周表现很棒");
		tap(notice, R.id.tvDetail);
		next(care, WeiboContentList.class);
		// The opened post is read from the static chuandi_weibo rather than from the screen's
		// intent.
		assertEquals("本周课程回顾", WeiboContentList.chuandi_weibo.getContent());
		WeiboAppActivity letters = open(WeiboAppActivity.class, new Intent().putExtra("type", "laixin"));
		((ViewGroup) letters.findViewById(R.id.ll_laixin)).getChildAt(1).performClick();
		UserGuanHuaiActivity list = next(letters, UserGuanHuaiActivity.class);
		assertEquals("宝贝关怀", text(list, R.id.tv_gh_title));
		tap(row((ListView) list.findViewById(R.id.gh_list), "课后关怀"), R.id.message_share);
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("Platform");
		// Only the newest "Platform" log entry is checked, which is the one this share wrote.
		assertTrue(shares.get(shares.size() - 1).msg.contains("act=wap_shareText&id="));
	}

	@Test
	public void theOlderHomeScreenGreetsShowsTheBannerAndOpensItsParts() throws Exception {
		Account neighbour = TestApp.member("centreNeighbour");
		// Both members share centre "11", so the neighbour's post is the one expected in the
		// centre lists below.
		TestApp.member("oldHomeUser").center = "11";
		neighbour.center = "11";
		TestApp.signIn("oldHomeUser");
		feed.addPost(papa.uid, "post", "广场上的分享", null);
		// is_close "1" makes this post private, and it must stay out of the xinxianshi list
		// checked after the loop.
		feed.addPost(papa.uid, "post", "爸爸的私密", new JSONObject().put("is_close", "1"));
		feed.addPost(neighbour.uid, "post", "同中心妈妈的分享", null);
		new Api.Friendships().create(new User(new JSONObject().put("uid", neighbour.uid)));
		// The expected unread count is summed from the server's care notices of types 1 to 4, so
		// it follows whatever notices the server holds.
		int unread = 0;
		for (String type : new String[] { "1", "2", "3", "4" }) {
			unread += feed.care.getJSONArray(type).length();
		}
		HomeActivity home = open(HomeActivity.class, new Intent());
		assertEquals("oldHomeUser，欢迎回来！今天也和宝宝一起快乐成长", text(home, R.id.welText));
		assertEquals("亲子音乐课开放体验", text(home, R.id.tv_adv_name));
		assertEquals(String.valueOf(unread), text(home, R.id.laixin_count));
		View banner = home.findViewById(R.id.vp_adv);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart reads as a tap on the banner, not a
		// swipe.
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().endsWith("music-class"));
		// Each entry is a home button, a post text that must appear, and the list that should show
		// it on the WeiboAppActivity that button opens.
		Object[][] parts = { { R.id.home_new, "广场上的分享", R.id.recommendList }, { R.id.home_grow, "同中心妈妈的分享", R.id.commonShareList },
				{ R.id.home_class, "同中心妈妈的分享", R.id.list_center } };
		for (Object[] part : parts) {
			click(home, (Integer) part[0]);
			WeiboAppActivity screen = next(home, WeiboAppActivity.class);
			position((ListView) screen.findViewById((Integer) part[2]), (String) part[1]);
		}
		assertTrue(find((ListView) open(WeiboAppActivity.class, new Intent().putExtra("type", "xinxianshi"))
				.findViewById(R.id.recommendList), "爸爸的私密") < 0);
		click(home, R.id.bt_mynear);
		assertEquals(3, ((ListView) next(home, NearCenter.class).findViewById(R.id.centerList)).getCount());
	}

	@Test
	public void aGuestSeesTheSquareButMustSignInToAct() throws Exception {
		feed.addPost(papa.uid, "post", "给大家看看", null);
		// Clearing the signed-in user lets the square load while any action on a row answers with
		// the sign-in toast.
		Thinksns.setMy(null);
		HaveALookActivity square = open(HaveALookActivity.class, new Intent());
		View row = row((ListView) square.findViewById(R.id.square_weibo_list), "给大家看看");
		tap(row, R.id.ll_dig_count);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void babiesAreFoundByNameAndFilterAndFollowedFromTheCircle() throws Exception {
		Account finder = TestApp.member("finder");
		// finder and finderClassmate share centre "12", while otherCentreBaby has none set, so
		// only the classmate is left once btn_center narrows the list.
		finder.center = "12";
		TestApp.member("finderClassmate").center = "12";
		Account other = TestApp.member("otherCentreBaby");
		TestApp.signIn("finder");
		WeiboAppActivity circle = open(WeiboAppActivity.class, new Intent().putExtra("type", "jinbaoquan"));
		((RadioGroup) circle.findViewById(R.id.tabs_rg)).check(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView users = (ListView) circle.findViewById(R.id.find_userList);
		// Waits until the list holds at least one user row beyond its headers and footers, so the
		// search below replaces loaded rows rather than an empty list.
		waitFor(() -> users.getAdapter() != null && users.getCount() > users.getHeaderViewsCount() + users.getFooterViewsCount());
		((EditText) circle.findViewById(R.id.et_baby_search)).setText("otherCentreBaby");
		click(circle, R.id.btn_baby_search);
		View found = row(users, "otherCentreBaby");
		// the rows found take the place of those shown before
		assertEquals(1, users.getCount() - users.getHeaderViewsCount() - users.getFooterViewsCount());
		tap(found, R.id.follow_button);
		toast("操作成功");
		assertTrue(feed.following(finder.uid, other.uid));
		click(circle, R.id.btn_center);
		position(users, "finderClassmate");
		assertTrue(find(users, "otherCentreBaby") < 0);
	}
}
