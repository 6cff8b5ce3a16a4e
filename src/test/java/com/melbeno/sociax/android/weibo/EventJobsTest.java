/*
 * Drives the event screens through Robolectric against the StandInServer that TestApp.start()
 * returns, checking both what each screen shows and what the server's event records hold
 * afterwards. Setup empties every event's joins, collections, comments, photos and votes, gives
 * mama one baby and signs her in, so each test starts from a known state. Most tests reach
 * UserEventDetailActivity through open(), which taps the event's row in ActionListActivity and
 * waits for the detail to load. Screens started for a result are built from the captured intent
 * with screen(), and result() hands their outcome back to the caller. waitFor polling covers every
 * asynchronous load.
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
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.ActionFilter;
import com.ixlavik.gymboree.FilterType;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.PhotoWallActivity;
import com.ixlavik.gymboree.tertiary.activity.ActionListActivity;
import com.melbeno.sociax.gimgutil.Utils;
import com.melbeno.sociax.modle.ActionClass;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.WeiboCity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Set;

import standin.Accounts.Account;
import standin.Events;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** The event jobs, from the home grid, the find tab's list and the my tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
	private StandInServer server;
	private Account mama;

	/**
	 * Counts such as the "1" later asserted in tv_add start from zero only because these sets are
	 * emptied before any screen opens, whatever an earlier run left in the events.
	 */
	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		for (Events.Event e : server.events.events) {
			e.joined.clear();
			e.collected.clear();
			e.comments.clear();
			e.photos.clear();
			// votes holds one set of voter uids per vote option, by option position, which is how
			// aVoteTakesUpToItsLimitOfOptions reads options 0 to 2.
			for (Set<Integer> v : e.votes) {
				v.clear();
			}
		}
		mama = TestApp.member("mama");
		// babies maps a uid to a JSON array of baby objects; open() compares the presence of this
		// entry with the detail screen's hasBaby, and withoutABabyJoiningFirstAddsOne removes it
		// to take the add-a-baby path.
		server.home.babies.put(mama.uid, new JSONArray().put(new JSONObject().put("id", 1).put("name", "豆豆")));
		TestApp.signIn("mama");
	}

	/**
	 * Throws AssertionError rather than returning null, so a title missing from the server fails
	 * the test the same way an assertion does.
	 */
	private Events.Event event(String title) {
		for (Events.Event e : server.events.events) {
			if (e.title.equals(title)) {
				return e;
			}
		}
		throw new AssertionError("no event " + title);
	}

	/** The titles (events) or names (members) of the list's rows, each row drawn. */
	private static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		// The adapter is checked on every pass, so a list that has no adapter yet gives an empty
		// string and polling callers simply retry.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only model rows are joined; any other item is skipped and never reaches the string.
			if (item instanceof ActionClass || item instanceof User || item instanceof Comment) {
				View row = list.getAdapter().getView(i, null, list);
				// tv_title serves events and tv_friend_name serves members; comments get -1 and
				// take their text from the model instead of the drawn row. Two events titled A and
				// B give "A,B".
				int id = item instanceof ActionClass ? R.id.tv_title : item instanceof User ? R.id.tv_friend_name : -1;
				s.append(s.length() > 0 ? "," : "").append(
						id > 0 ? ((TextView) row.findViewById(id)).getText() : ((Comment) item).getContent());
			}
		}
		return s.toString();
	}

	/**
	 * waitFor keeps polling until the rows match; if it gives up, assertEquals runs once more so
	 * the failure message shows the expected and the actual rows side by side.
	 */
	private static void assertRows(final ListView list, final String expected) throws Exception {
		try {
			waitFor(() -> expected.equals(rows(list)));
		} catch (AssertionError e) {
			assertEquals(expected, rows(list));
		}
	}

	private static void tap(ListView list, int position) {
		// A fresh row view is drawn for the position, and the position is passed again as the row
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Returns the index of the first event row with this title, or -1 while the list has not
	 * loaded it; open() waits for a non-negative index before tapping.
	 */
	private static int row(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ActionClass && title.equals(((ActionClass) item).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** Opens the event from the event list, as a user taps its row, and waits for it to load. */
	private UserEventDetailActivity open(final String title) throws Exception {
		// The list is built directly with setup(), so any test can open an event without going
		// through the home grid.
		ActionListActivity list = Robolectric.buildActivity(ActionListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
		waitFor(() -> row(rows, title) >= 0);
		tap(rows, row(rows, title));
		final UserEventDetailActivity detail = next(list, UserEventDetailActivity.class);
		// Reading the server's baby state before waiting makes the wait also cover the detail's
		// own baby lookup, read from its hasBaby field by reflection, not only its title.
		final boolean baby = server.home.babies.containsKey(mama.uid);
		waitFor(() -> title.equals(text(detail, R.id.tv_title))
				&& baby == (Boolean) ReflectionHelpers.getField(detail, "hasBaby"));
		return detail;
	}

	private static int icon(Activity a, int id) {
		// Compares by the resource id the drawable was created from, which lets tests match the
		// icon against R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends Activity> T screen(Class<T> type, IntentForResult request) {
		// Checking the target class first means a wrong screen fails here; the screen is then
		// built from the caller's own intent so it gets the extras the caller set.
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	private static void clickIn(View parent, int id) {
		parent.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted; this is used on the popup's
		// content view, which is not an activity.
		ShadowLooper.idleMainLooper();
	}

	private static void result(Activity caller, IntentForResult request, Activity screen) {
		// Delivers the finished screen's result code and intent to the caller's onActivityResult
		// as if the screen had returned on its own.
		shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void theHomeGridOpensTheEventListOfAllOfficialOrCentreEvents() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, intent).setup().get();
		// With type "home" the grid's activity tile opens the list of all six official and centre
		// events, before any filter.
		click(home, R.id.rl_activity);
		ActionListActivity list = next(home, ActionListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.swipe_target);
		assertRows(rows, "六一儿童节嘉年华,周末亲子音乐会,新会员体验课优惠,宝宝才艺投票,亲子摄影大赛,春节游园会");
		// title_center opens a popup window, found through the application shadow because it
		// belongs to no activity's view tree.
		click(list, R.id.title_center);
		clickIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.newOfficial);
		assertRows(rows, "宝宝才艺投票,亲子摄影大赛,春节游园会");
		assertEquals("官方", text(list, R.id.title_center));
		click(list, R.id.title_center);
		clickIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.newPopCenter);
		assertRows(rows, "六一儿童节嘉年华,周末亲子音乐会,新会员体验课优惠");
		tap(rows, row(rows, "周末亲子音乐会"));
		final UserEventDetailActivity detail = next(list, UserEventDetailActivity.class);
		// tv_range is waited on because the detail loads asynchronously; the fields asserted after
		// it are filled by the same load.
		waitFor(() -> "范围: 上海浦东中心".equals(text(detail, R.id.tv_range)));
		assertEquals("线下活动", text(detail, R.id.home_title_name));
		assertEquals("发起: 上海浦东中心", text(detail, R.id.tv_user_name));
	}

	@Test
	public void theFilterListsEventsOfOneTypeInOneCity() throws Exception {
		ActionListActivity list = Robolectric.buildActivity(ActionListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.swipe_target);
		waitFor(() -> row(rows, "春节游园会") >= 0);
		// The filter screen opens for a result and itself starts a type screen and a city screen,
		// each of whose results must reach the filter before its ok is pressed.
		click(list, R.id.title_right);
		IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		ActionFilter filter = screen(ActionFilter.class, request);
		click(filter, R.id.action_type);
		IntentForResult typeRequest = shadowOf(filter).getNextStartedActivityForResult();
		FilterType types = screen(FilterType.class, typeRequest);
		click(types, R.id.action_offline);
		result(filter, typeRequest, types);
		click(filter, R.id.action_loc);
		IntentForResult cityRequest = shadowOf(filter).getNextStartedActivityForResult();
		WeiboFeedbackCityListActivity cities = screen(WeiboFeedbackCityListActivity.class, cityRequest);
		final ListView cityRows = (ListView) cities.findViewById(R.id.lvContact);
		// A one-element array lets the lambda write the index; the loop keeps the last matching
		// row, and -1 keeps the wait going.
		final int[] city = { -1 };
		waitFor(() -> {
			for (int i = 0; cityRows.getAdapter() != null && i < cityRows.getAdapter().getCount(); i++) {
				city[0] = "上海市".equals(((WeiboCity) cityRows.getAdapter().getItem(i)).getTitle()) ? i : city[0];
			}
			return city[0] >= 0;
		});
		// Called with a null view and the position passed again as the id.
		cityRows.performItemClick(null, city[0], city[0]);
		result(filter, cityRequest, cities);
		assertEquals("线下活动 上海市", text(filter, R.id.action_type_text) + " " + text(filter, R.id.action_loc_text));
		click(filter, R.id.action_filter_ok);
		result(list, request, filter);
		// Only the offline events in 上海市 remain of the list shown before.
		assertRows(rows, "周末亲子音乐会,春节游园会");
	}

	@Test
	public void joiningShowsInTheMembersAndCancellingTakesItBack() throws Exception {
		final UserEventDetailActivity detail = open("周末亲子音乐会");
		// The canjoin icon marks an event that can still be joined; joining swaps it for hasjoin
		// and a second tap on the same icon cancels.
		assertEquals(R.drawable.action_canjoin, icon(detail, R.id.ivJoin));
		click(detail, R.id.ivJoin);
		waitFor(() -> "1".equals(text(detail, R.id.tv_add)) && icon(detail, R.id.ivJoin) == R.drawable.action_hasjoin);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(event("周末亲子音乐会").joined.contains(mama.uid));
		click(detail, R.id.ll_add_look);
		UserEventMember members = next(detail, UserEventMember.class);
		assertEquals("参加成员", text(members, R.id.home_title_name));
		assertRows((ListView) members.findViewById(R.id.swipe_target), "mama");
		click(detail, R.id.ivJoin);
		waitFor(() -> "0".equals(text(detail, R.id.tv_add)) && icon(detail, R.id.ivJoin) == R.drawable.action_canjoin);
		assertFalse(event("周末亲子音乐会").joined.contains(mama.uid));
	}

	@Test
	public void aVoteTakesUpToItsLimitOfOptions() throws Exception {
		final UserEventDetailActivity detail = open("宝宝才艺投票");
		assertEquals(R.drawable.action_vote, icon(detail, R.id.ivJoin));
		click(detail, R.id.ivJoin);
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		// The detail starts the vote screen with request code 100.
		assertEquals(100, request.requestCode);
		EventVoteActivity vote = screen(EventVoteActivity.class, request);
		assertEquals("(可选 2 个)", text(vote, R.id.tv_answer_num));
		LinearLayout options = (LinearLayout) vote.findViewById(R.id.ll_item);
		assertEquals("1  唱歌 (0票)", ((TextView) options.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Submitting with no option checked only shows a toast.
		click(vote, R.id.grid_right_img);
		assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			((CheckBox) options.getChildAt(i).findViewById(R.id.rb_ck)).setChecked(true);
		}
		click(vote, R.id.grid_right_img);
		// Three checked options exceed the limit of 2 and the vote is refused.
		assertEquals("最多可以选择2选项", ShadowToast.getTextOfLatestToast());
		((CheckBox) options.getChildAt(1).findViewById(R.id.rb_ck)).setChecked(false);
		click(vote, R.id.grid_right_img);
		toast("投票成功");
		assertTrue(vote.isFinishing());
		result(detail, request, vote);
		waitFor(() -> icon(detail, R.id.ivJoin) == R.drawable.action_hasvote);
		Events.Event e = event("宝宝才艺投票");
		assertEquals("[" + mama.uid + "] [] [" + mama.uid + "]", e.votes.get(0) + " " + e.votes.get(1) + " " + e.votes.get(2));
	}

	@Test
	public void aPhotoIsPostedAgainAfterAFailureAndOpensThePhotoWall() throws Exception {
		final UserEventDetailActivity detail = open("亲子摄影大赛");
		click(detail, R.id.ivJoin);
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("addEventImg", request.intent.getStringExtra("act"));
		EventUploadActivity upload = screen(EventUploadActivity.class, request);
		click(upload, R.id.iv_image);
		// Dialog item 1 starts the gallery pick that the next lines answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		// The picked image is a MediaStore row with a real PNG written at its DATA path, so the
		// upload screen can read the file behind the returned URI.
		Uri picked = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = upload.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File photo = new File(row.getString(0));
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), Home.png(0x336699));
		shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		((EditText) upload.findViewById(R.id.et_image_des)).setText("我们的合影");
		Events.Event e = event("亲子摄影大赛");
		LocalDate to = e.to;
		// Ending the event yesterday makes the server refuse the post; the saved end date is put
		// back after the failure toast so the retry can succeed.
		e.to = LocalDate.now().minusDays(1);
		click(upload, R.id.btn_ok);
		toast("发布失败");
		e.to = to;
		// The button must stay clickable after a failed post, otherwise the same screen could not
		// post again.
		assertTrue(upload.findViewById(R.id.btn_ok).isClickable());
		click(upload, R.id.btn_ok);
		toast("发布成功");
		result(detail, request, upload);
		final LinearLayout photos = (LinearLayout) detail.findViewById(R.id.ll_event_image);
		waitFor(() -> photos.getChildCount() == 1 && "1".equals(text(detail, R.id.tv_add)));
		// feed.images is keyed by the photo ids that the event's photos list holds.
		assertEquals("我们的合影", server.feed.images.get(e.photos.get(0)).des);
		click(detail, R.id.ll_event_image);
		Intent wall = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(e.id, wall.getIntExtra("event_id", 0));
	}

	@Test
	public void anOfferIsTakenThenItsPageOpens() throws Exception {
		final UserEventDetailActivity detail = open("新会员体验课优惠");
		// The first tap takes the offer and raises tv_add to 1; only the second tap opens the
		// award page with the event's url.
		click(detail, R.id.ivJoin);
		waitFor(() -> "1".equals(text(detail, R.id.tv_add)));
		click(detail, R.id.ivJoin);
		EventAwardActivity award = next(detail, EventAwardActivity.class);
		assertEquals(event("新会员体验课优惠").url,
				shadowOf((WebView) award.findViewById(R.id.wb_webview)).getLastLoadedUrl());
	}

	@Test
	public void collectingShowsInTheCollectorsAndUncollectingTakesItBack() throws Exception {
		final UserEventDetailActivity detail = open("亲子摄影大赛");
		// Collecting toggles on iv_fav the same way, with the count in tv_fav and a toast for each
		// direction.
		click(detail, R.id.iv_fav);
		waitFor(() -> "1".equals(text(detail, R.id.tv_fav)));
		assertTrue(ShadowToast.showedToast("收藏成功"));
		assertEquals(R.drawable.i_action_fav_y, icon(detail, R.id.iv_fav));
		click(detail, R.id.ll_fav_look);
		UserEventMember members = next(detail, UserEventMember.class);
		assertEquals("收藏成员", text(members, R.id.home_title_name));
		assertRows((ListView) members.findViewById(R.id.swipe_target), "mama");
		click(detail, R.id.iv_fav);
		waitFor(() -> "0".equals(text(detail, R.id.tv_fav)));
		assertTrue(ShadowToast.showedToast("取消成功"));
		assertFalse(event("亲子摄影大赛").collected.contains(mama.uid));
	}

	@Test
	public void aCommentShowsUnderTheEventAndIsRepliedTo() throws Exception {
		UserEventDetailActivity detail = open("周末亲子音乐会");
		click(detail, R.id.ivCom);
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		WeiboSendActivity send = screen(WeiboSendActivity.class, request);
		((EditText) send.findViewById(R.id.send_content)).setText("几点开始？");
		click(send, R.id.send_button);
		toast("发送成功");
		result(detail, request, send);
		ListView comments = (ListView) detail.findViewById(R.id.action_comment_list);
		assertRows(comments, "几点开始？");
		tap(comments, 0);
		// Item 1 of the comment's menu opens a reply screen, whose content the server stores as
		// "回复@mama：" plus the text, with reply_id set to the first comment's comment_id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		WeiboSendActivity reply = next(detail, WeiboSendActivity.class);
		assertEquals("回复", text(reply, R.id.send_title));
		((EditText) reply.findViewById(R.id.send_content)).setText("三点");
		click(reply, R.id.send_button);
		waitFor(() -> event("周末亲子音乐会").comments.size() == 2);
		JSONObject answer = event("周末亲子音乐会").comments.get(1);
		assertEquals("回复@mama：三点", answer.getString("content"));
		assertEquals(event("周末亲子音乐会").comments.get(0).getInt("comment_id"), answer.getInt("reply_id"));
		// my comment is deleted from its menu
		tap(comments, rows(comments).split(",").length - 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		toast("删除成功");
		// After the delete the reply is the only comment left, so it moves to index 0 on the
		// server.
		assertEquals("回复@mama：三点", event("周末亲子音乐会").comments.get(0).getString("content"));
		assertFalse(rows(comments).contains("几点开始？"));
	}

	@Test
	public void anEventWithoutCoverIsShared() throws Exception {
		UserEventDetailActivity detail = open("六一儿童节嘉年华");
		click(detail, R.id.ivShare);
		String url = Utils.getBaseUrl(detail) + "?app=event&mod=Index&act=wap_event&id=" + event("六一儿童节嘉年华").id;
		// The share leaves no screen to inspect, so the test looks in the "Platform" log for the
		// expected url; the spaces on both sides keep a longer url from matching.
		assertTrue(ShadowLog.getLogsForTag("Platform").stream().anyMatch(l -> l.msg.contains(" url=" + url + " ")));
	}

	@Test
	public void withoutABabyJoiningFirstAddsOne() throws Exception {
		// Without a baby, joining first shows a dialog whose "添加" starts the add-baby screen.
		server.home.babies.remove(mama.uid);
		final UserEventDetailActivity detail = open("周末亲子音乐会");
		click(detail, R.id.ivJoin);
		TestApp.clickDialog("添加");
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(WeiboUserBabyAddActivity.class.getName(), request.intent.getComponent().getClassName());
		// The baby is put on the server directly and the add screen's result is faked as
		// RESULT_OK; the detail then reloads and reports hasBaby before joining is tried again.
		server.home.babies.put(mama.uid, new JSONArray().put(new JSONObject().put("id", 2).put("name", "豆豆")));
		shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, null);
		waitFor(() -> (Boolean) ReflectionHelpers.getField(detail, "hasBaby"));
		click(detail, R.id.ivJoin);
		waitFor(() -> event("周末亲子音乐会").joined.contains(mama.uid));
	}

	@Test
	public void myEventsFromTheMyTabAreInProgressCollectedAndPast() throws Exception {
		// State is seeded on the server directly, so no join or collect taps are needed before
		// opening the my tab.
		event("周末亲子音乐会").joined.add(mama.uid);
		event("亲子摄影大赛").collected.add(mama.uid);
		event("春节游园会").joined.add(mama.uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, intent).setup().get();
		click(home, R.id.zhuji);
		UserHuodongActivity mine = next(home, UserHuodongActivity.class);
		assertEquals("成长足迹", text(mine, R.id.home_title_name));
		// Of the two joined events only 周末亲子音乐会 shows on the first tab and 春节游园会 on the third,
		// split between in progress and past as the test name says.
		assertRows((ListView) mine.findViewById(R.id.comment), "周末亲子音乐会");
		click(mine, R.id.tv_at_wb);
		assertRows((ListView) mine.findViewById(R.id.atom), "亲子摄影大赛");
		click(mine, R.id.tv_zan_wb);
		assertRows((ListView) mine.findViewById(R.id.dig), "春节游园会");
	}
}
