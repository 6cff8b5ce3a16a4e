package com.melbeno.sociax.android;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.ixlavik.gymboree.HuDongAtMeActivity;
import com.ixlavik.gymboree.HuDongPingLunActivity;
import com.ixlavik.gymboree.HuDongZanActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.activity.ActiviteActivity;
import com.melbeno.sociax.adapter.MessageRemindAdapter;
import com.melbeno.sociax.android.weibo.NotifyActivity;
import com.melbeno.sociax.android.weibo.UserDongTaiActivity;
import com.melbeno.sociax.android.weibo.UserHudongActivity;
import com.melbeno.sociax.android.weibo.WeiboCreateActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.NotifyItem;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.Accounts.Account;
import standin.Feed;
import standin.StandInServer;
import testsupport.TestApp;

/** Interactions on me: the counts, the comment, @ and like lists, notices and requests, comments I sent, topics. */
@RunWith(RobolectricTestRunner.class)
public class InteractionJobsTest {
	private static int members;
	private StandInServer server;
	private Account me, other;
	private Feed.Post mine;

	/** Me with a post; the other member comments on it, likes it and @s me in a post of his. */
	@Before
	public void interactions() throws Exception {
		server = TestApp.start();
		me = TestApp.member("hu" + ++members);
		other = TestApp.member("hu" + ++members);
		mine = server.feed.addPost(me.uid, "post", "宝宝今天学会了拍手", null);
		TestApp.signIn(other.uname);
		Api.StatusesApi api = new Api.StatusesApi();
		// Each of these calls runs as the other member, so each interaction counts toward me.
		api.comment(mine.id, "真棒", 0);
		api.addDigg(mine.id);
		// An empty file list makes a text-only post; its mention text and `#宝宝游泳#` tag are what
		// the @ list, the topic picker and the message list tests look for.
		api.update("@" + me.uname + " 周末一起去 #宝宝游泳#", new ArrayList<File>());
		// Every test body starts signed in as me.
		TestApp.signIn(me.uname);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// `setClass` replaces any component on the intent, so callers can pass a bare intent that
		// carries only extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The texts of the rows of the list, one line a row. */
	private static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Header, footer and ignored rows report a negative view type and are skipped, so only
			// data rows are read.
			if (adapter.getItemViewType(i) >= 0) {
				texts(adapter.getView(i, null, list), text);
				// Each row ends with '\n' and each visible text is followed by a space, so a row
				// showing "a" and "b" reads "a b \n", as the reminder test's expected string
				// shows.
				text.append('\n');
			}
		}
		return text.toString();
	}

	private static void texts(View v, StringBuilder text) {
		// Visibility is checked only on the `TextView` itself; the children of a hidden
		// `ViewGroup` are still walked and read if they are visible.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			text.append(((TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), text);
		}
	}

	private static ListView shows(Activity screen, int list, final String text) throws Exception {
		final ListView view = (ListView) screen.findViewById(list);
		// Lists load asynchronously, so this polls until the text appears and then returns the
		// list for further checks.
		waitFor(() -> rows(view).contains(text));
		return view;
	}

	/** The row of the list that shows the text. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built afresh from the adapter; the returned view is not on screen,
			// but its buttons still run the listeners the adapter set.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder texts = new StringBuilder();
			texts(row, texts);
			if (texts.toString().contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void tap(View row, int id) {
		row.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted before the caller checks the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void theCountsScreenShowsEachCountAndOpensItsList() throws Exception {
		// Set before the follow below so that the follow appears as a request on the status list;
		// the request is the fourth count of 1 checked later.
		me.privacy.put("follow", "0");
		TestApp.signIn(other.uname);
		new Api.Friendships().create(new User(new JSONObject().put("uid", me.uid)));
		TestApp.signIn(me.uname);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my");
		final ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, intent).create().start()
				.postCreate(null).resume().visible().get();
		final Intent[] started = new Intent[1];
		// The counts load after the home screen opens, so the click is retried until the started
		// intent carries the "huDongNumber" list.
		waitFor(() -> {
			click(home, R.id.my_active);
			started[0] = shadowOf(home).getNextStartedActivity();
			return started[0].getStringArrayListExtra("huDongNumber") != null;
		});
		ActiviteActivity counts = open(ActiviteActivity.class, started[0]);
		// Each count is 1, from the like, the comment, the mention in `@Before`, and the follow
		// request made above.
		assertEquals("1 1 1 1", text(counts, R.id.tv_zan_number) + " " + text(counts, R.id.tv_comment_number) + " "
				+ text(counts, R.id.tv_about_number) + " " + text(counts, R.id.tv_status_number));
		click(counts, R.id.zan);
		HuDongZanActivity likes = next(counts, HuDongZanActivity.class);
		assertEquals("1", text(likes, R.id.tv_zan_wb_num));
		shows(likes, R.id.hudong_dig, other.uname);
		click(counts, R.id.comment);
		// The trailing space matches the commenter's name as a whole word followed by the next
		// text of the row.
		shows(next(counts, HuDongPingLunActivity.class), R.id.comment, other.uname + " ");
		click(counts, R.id.about_me);
		shows(next(counts, HuDongAtMeActivity.class), R.id.atom, "周末一起去");
		click(counts, R.id.status);
		shows(next(counts, UserDongTaiActivity.class), R.id.swipe_target, other.uname + "请求关注你");
	}

	@Test
	public void theListsShowTheCommentTheAtAndTheLikerFromTheStandIn() throws Exception {
		HuDongPingLunActivity comments = open(HuDongPingLunActivity.class, new Intent());
		// The flattened rows are passed as the assertion message, so a failure shows what the list
		// held.
		String comment = rows(shows(comments, R.id.comment, "真棒"));
		assertTrue(comment, comment.contains(other.uname + " 真棒"));
		HuDongAtMeActivity at = open(HuDongAtMeActivity.class, new Intent());
		assertTrue(rows(shows(at, R.id.atom, "#宝宝游泳#")).contains(other.uname));
		Account third = TestApp.member("hu" + ++members);
		TestApp.signIn(third.uname);
		// A second like by a third member: the like list must show both likers, the third above
		// the other, and never me.
		new Api.StatusesApi().addDigg(mine.id);
		TestApp.signIn(me.uname);
		HuDongZanActivity likes = open(HuDongZanActivity.class, new Intent());
		// a row for each like, the newest first
		String rows = rows(shows(likes, R.id.hudong_dig, third.uname + " "));
		assertTrue(rows, rows.contains(other.uname + " ") && !rows.contains(me.uname + " ")
				&& rows.indexOf(third.uname + " ") < rows.indexOf(other.uname + " "));
	}

	@Test
	public void aLongLikedPostOpensInFullFromItsLink() throws Exception {
		// Builds a 150-character post by replacing every '\0' of a new array. The test then taps
		// the row's `tv_link` and expects the whole text to reach `WeiboContentList`.
		String text = new String(new char[150]).replace('\0', '长');
		Feed.Post longer = server.feed.addPost(me.uid, "post", text, null);
		TestApp.signIn(other.uname);
		new Api.StatusesApi().addDigg(longer.id);
		TestApp.signIn(me.uname);
		HuDongZanActivity likes = open(HuDongZanActivity.class, new Intent());
		tap(row(shows(likes, R.id.hudong_dig, "长长长"), "长长长"), R.id.tv_link);
		next(likes, WeiboContentList.class);
		// The content screen is checked through its static `chuandi_weibo` field, which must hold
		// the full text and not a shortened one.
		assertEquals(text, WeiboContentList.chuandi_weibo.getContent());
	}

	@Test
	public void theThreeTabsInOneScreen() throws Exception {
		// The extras give 1 comment and 2 likes. The comment tab shows its number, the @ tab's
		// number is hidden, and opening the comment tab hides its number.
		UserHudongActivity screen = open(UserHudongActivity.class, new Intent().putExtra("com_num", 1).putExtra("digg_num", 2));
		assertEquals("1", text(screen, R.id.tv_bg_s_pl_num));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_at_wb_num).getVisibility());
		shows(screen, R.id.atom, "周末一起去");
		click(screen, R.id.tv_bg_s_pl);
		assertEquals(View.GONE, screen.findViewById(R.id.tv_bg_s_pl_num).getVisibility());
		shows(screen, R.id.comment, "真棒");
		assertEquals(View.GONE, screen.findViewById(R.id.atom).getVisibility());
		click(screen, R.id.tv_zan_wb);
		assertTrue(rows(shows(screen, R.id.hudong_dig, "宝宝今天学会了拍手")).contains(other.uname));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hudong_dig).getVisibility());
	}

	@Test
	public void acceptingARequestLinksUsAndTheRowLeaves() throws Exception {
		Account third = TestApp.member("hu" + ++members);
		// Three notices of different types go to me: two requests, which the test accepts with
		// `btn_plus`, and one system notice, which has no `btn_plus`.
		server.feed.notice(me.uid, other, "follow_validate", "关注请求", "请求关注你，同意");
		server.feed.notice(me.uid, third, "addqin_validate", "亲友请求", "请求成为你的亲友，同意");
		server.feed.notice(me.uid, third, "system", "系统消息", "欢迎加入俱乐部，去看看");
		UserDongTaiActivity screen = open(UserDongTaiActivity.class, new Intent().putExtra("sinceId", me.uid));
		final ListView list = shows(screen, R.id.swipe_target, "欢迎加入俱乐部");
		assertEquals(View.GONE, row(list, "欢迎加入俱乐部").findViewById(R.id.btn_plus).getVisibility());
		tap(row(list, other.uname + "请求关注你"), R.id.btn_plus);
		// Accepting a follow request removes its row, shows the success toast and makes the sender
		// follow me on the server.
		waitFor(() -> !rows(list).contains("请求关注你"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feed.following(other.uid, me.uid));
		tap(row(list, "请求成为你的亲友"), R.id.btn_plus);
		waitFor(() -> !rows(list).contains("请求成为你的亲友"));
		// Accepting the relative request adds the third member to my links.
		assertTrue(server.interactions.links(me.uid).contains(third.uid));
		// `btn_minus` on the system notice deletes it on the server as well, so the list empties
		// and no notice to me remains.
		tap(row(list, "欢迎加入俱乐部"), R.id.btn_minus);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(server.feed.notices.stream().noneMatch(n -> n.optInt("to") == me.uid));
	}

	@Test
	public void rejectingTwoRequestsBeforeAReplyRemovesJustThose() throws Exception {
		Account third = TestApp.member("hu" + ++members);
		server.feed.notice(me.uid, third, "system", "系统消息", "欢迎加入俱乐部，去看看");
		server.feed.notice(me.uid, other, "follow_validate", "关注请求", "请求关注你，同意");
		server.feed.notice(me.uid, third, "addqin_validate", "亲友请求", "请求成为你的亲友，同意");
		UserDongTaiActivity screen = open(UserDongTaiActivity.class, new Intent());
		final ListView list = shows(screen, R.id.swipe_target, "欢迎加入俱乐部");
		// Both row views are taken before any click, because the first reply refreshes the list.
		View upper = row(list, "请求成为你的亲友"), lower = row(list, "请求关注你");
		upper.findViewById(R.id.btn_minus).performClick();
		// the upper row's reply is queued, not yet handled, when the lower row is rejected
		for (long end = System.currentTimeMillis() + 15000; shadowOf(android.os.Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		lower.findViewById(R.id.btn_minus).performClick();
		// Exactly the system notice must remain, both on screen and on the server.
		waitFor(() -> list.getAdapter().getCount() == 1 && server.feed.notices.stream().filter(n -> n.optInt("to") == me.uid).count() == 1);
		String left = rows(list);
		assertTrue(left, left.contains("欢迎加入俱乐部"));
	}

	@Test
	public void aRequestTheServerNoLongerHasStaysWithAFailure() throws Exception {
		server.feed.notice(me.uid, other, "follow_validate", "关注请求", "请求关注你，同意");
		UserDongTaiActivity screen = open(UserDongTaiActivity.class, new Intent());
		ListView list = shows(screen, R.id.swipe_target, "请求关注你");
		// Changes the node of the last-added notice so that the server no longer finds a follow
		// request to accept; the row must stay, a failure toast must appear, and no follow is
		// made.
		server.feed.notices.get(server.feed.notices.size() - 1).put("node", "follow");
		tap(row(list, "请求关注你"), R.id.btn_plus);
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows(list).contains("请求关注你"));
		assertFalse(server.feed.following(other.uid, me.uid));
	}

	@Test
	public void aPullAfterTheNoticesAreGoneCutsTheListToAPage() throws Exception {
		for (int i = 1; i <= 25; i++) {
			server.feed.notice(me.uid, other, "system", "系统消息", "通知" + i);
		}
		// Counted from the server rather than fixed at 25, so that load-more is checked against
		// every notice addressed to me.
		long mine = server.feed.notices.stream().filter(n -> n.optInt("to") == me.uid).count();
		UserDongTaiActivity screen = open(UserDongTaiActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.swipe_target);
		SwipeToLoadLayout swipe = (SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout);
		// The first load shows 20 of the 25 notices; `setLoadingMore` fetches the rest.
		waitFor(() -> list.getAdapter().getCount() == 20);
		swipe.setLoadingMore(true);
		waitFor(() -> list.getAdapter().getCount() == mine);
		server.feed.notices.removeIf(n -> n.optInt("to") == me.uid);
		swipe.setRefreshing(true);
		// With all my notices gone, the refresh leaves exactly 20 rows. Because `getCount` also
		// counts headers and footers, matching 20 shows the list has none.
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals(20, list.getCount());
	}

	@Test
	public void theSystemNoticeList() throws Exception {
		server.feed.notice(me.uid, other, "system", "系统消息", "本周六亲子活动开放报名");
		NotifyActivity screen = open(NotifyActivity.class, new Intent());
		assertTrue(rows(shows(screen, R.id.sys_notify_list, "本周六亲子活动开放报名")).startsWith("系统消息"));
	}

	@Test
	public void commentsISentOpenTheirPost() throws Exception {
		Feed.Post his = server.feed.addPost(other.uid, "post", "爸爸做的早餐", null);
		// Made as me on the other member's post. The sent list must show it but not the "真棒"
		// comment that the other member made on my post.
		new Api.StatusesApi().comment(his.id, "看起来好香", 0);
		// Two same-named activities from different packages are checked with the same
		// expectations.
		for (Class<? extends Activity> type : new Class[] { CommentSendActivity.class,
				com.melbeno.sociax.android.weibo.CommentSendActivity.class }) {
			Activity screen = open(type, new Intent());
			ListView list = shows(screen, R.id.comment_send_list, "看起来好香");
			assertFalse(rows(list).contains("真棒"));
			row(list, "看起来好香").performClick();
			Intent post = shadowOf(screen).getNextStartedActivity();
			assertEquals(WeiboContentList.class.getName(), post.getComponent().getClassName());
			// The clicked row opens the post through its `weiboId` extra.
			assertEquals(his.id, post.getIntExtra("weiboId", 0));
		}
	}

	@Test
	public void aTopicPickedGoesIntoTheNewPost() throws Exception {
		WeiboCreateActivity create = open(WeiboCreateActivity.class, new Intent());
		click(create, R.id.create_topic);
		ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
		AtTopicActivity picker = Robolectric.buildActivity(AtTopicActivity.class, request.intent).setup().get();
		ListView topics = shows(picker, R.id.topic_list, "#宝宝游泳#");
		// Offsets by the header count so that the first data row is the one clicked.
		int at = topics.getHeaderViewsCount();
		topics.performItemClick(topics.getAdapter().getView(at, null, topics), at, at);
		assertTrue(picker.isFinishing());
		// The picker's result is handed back by hand; the create screen must then hold the tag
		// followed by one space.
		shadowOf(create).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("#宝宝游泳# ", ((EditText) create.findViewById(R.id.create_content)).getText().toString());
	}

	@Test
	public void theMessageListShowsAtsOrComments() throws Exception {
		// The `remindType` extra chooses which list the screen fills, and the other list is
		// hidden.
		shows(open(MessageListActivity.class, new Intent().putExtra("remindType", "atme")), R.id.ml_atom_list, "周末一起去");
		MessageListActivity comments = open(MessageListActivity.class, new Intent().putExtra("remindType", "comment"));
		shows(comments, R.id.ml_comment_list, "真棒");
		assertEquals(View.GONE, comments.findViewById(R.id.ml_atom_list).getVisibility());
	}

	@Test
	public void reminderRowsSayWhatIsUnread() throws Exception {
		ListData<SociaxItem> items = new ListData<SociaxItem>();
		items.add(new NotifyItem(new JSONObject().put("type", "notify").put("name", "通知").put("count", 3)));
		items.add(new NotifyItem(new JSONObject().put("type", "new_folower").put("name", "粉丝").put("count", 0)));
		items.add(new NotifyItem(new JSONObject().put("type", "message").put("name", other.uname).put("count", 1)
				.put("content", "明天见")));
		// The adapter starts empty; `changeNew` puts in the three items with counts 3, 0 and 1.
		MessageRemindAdapter adapter = new MessageRemindAdapter(open(NotifyActivity.class, new Intent()), new ListData<SociaxItem>());
		adapter.changeNew(items);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		// The zero-count row contributes no count text, while the other rows end with their count.
		assertEquals("通知 有3条系统通知 3 \n粉丝 您有0位新粉丝 \n" + other.uname + " 明天见 1 \n", rows(list));
		// Deleting the first item leaves the other 2.
		adapter.deleteItem(0);
		assertEquals(2, adapter.getCount());
	}
}
