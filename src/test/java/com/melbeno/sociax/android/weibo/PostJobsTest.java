/*
 * Drives the app's post screens under Robolectric against a local server: each test seeds the
 * server's feed, opens a screen, finds the row showing a given text, taps its controls, and checks
 * both what the UI shows (toasts, counts, rows) and what the server recorded. signIn runs before
 * every test. It empties the feed, signs mama in and unfollows papa, so a test that needs papa
 * followed calls Friendships.create itself. Rows are located by rendering each adapter item afresh
 * and searching its visible text views. tap, choose and the TestApp helpers idle the main looper
 * after each click so the handlers the click posted have run before the next step.
 */
package com.melbeno.sociax.android.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.dordenex.gym.activity.WebViewActivity;
import com.dordenex.gym.activity.WeiboContentList;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.EventImage;
import com.ixlavik.gymboree.tertiary.activity.UserHomeActivity;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.android.ThinksnsTopicActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import standin.Accounts.Account;
import standin.Feed;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** The post jobs, from the rows of the feeds to the post screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
	/**
	 * All reset in signIn; feed is the server's post, comment and report store that tests both
	 * seed and inspect afterwards.
	 */
	private StandInServer server;
	private Feed feed;
	private Account mama, papa;
	private User papaUser;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		feed = server.feed;
		// The server is started once per JVM by TestApp.start, so posts left by an earlier test
		// would otherwise still be listed.
		feed.posts.clear();
		mama = TestApp.member("mama");
		papa = TestApp.member("papa");
		TestApp.signIn("mama");
		// A User built from the uid alone is all the Friendships calls are given here; destroying
		// the friendship makes every test start with mama not following papa, whatever an earlier
		// test did.
		papaUser = new User(new JSONObject().put("uid", papa.uid));
		new Api.Friendships().destroy(papaUser);
	}

	/**
	 * Setting the class on the passed intent lets intents captured from getNextStartedActivity be
	 * replayed; setup takes the activity through create, start and resume.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
	}

	private static ListView homeFeed(ThirdHomeActivity home) {
		return (ListView) home.findViewById(R.id.swipe_target);
	}

	/** The list position of the row that shows the text, once the list has it. */
	private static int position(final ListView list, final String text) throws Exception {
		// A one-element array lets the lambda hand the found index out; waitFor idles the looper
		// between tries so background loads can fill the list, and fails after its 15 s deadline.
		final int[] at = { -1 };
		waitFor(() -> (at[0] = find(list, text)) >= 0);
		return at[0];
	}

	/**
	 * Each row is rebuilt with a null convertView, so it reflects the adapter's current data
	 * rather than a recycled view; header and footer items report a negative view type and are
	 * skipped. Returns -1 when the adapter is null or no row matches.
	 */
	private static int find(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0 && shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String text) {
		// An invisible view ends the search for its whole subtree with false; a visible TextView
		// containing the text ends it with true. Only visible views that are not matching text
		// views fall through to their children.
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

	private static View row(ListView list, int position) {
		// The view is not attached to the list, yet the listeners the adapter sets on it still
		// run, and changes they make show on this same object, which is why tests keep one row
		// across several taps.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(View row, int id) {
		row.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the caller checks anything.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void choose(int item) {
		// Clicks the item at this index in the newest AlertDialog's list; the tests rely on the
		// more-menu order, where index 1 deletes one's own post but reports another's.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static ThirdHomeActivity home() {
		return open(ThirdHomeActivity.class, new Intent().putExtra("type", "home")).get();
	}

	@Test
	public void aCommentSentShowsUnderThePostAndAnEmptyOneIsRefused() throws Exception {
		// Only mama's post is seeded, so tapping its row starts the detail screen, captured below
		// from the home activity's started intents.
		feed.addPost(mama.uid, "post", "宝宝今天会走路了", null);
		ThirdHomeActivity home = home();
		ListView feedList = homeFeed(home);
		int p = position(feedList, "宝宝今天会走路了");
		feedList.performItemClick(row(feedList, p), p, p);
		ActivityController<WeiboContentList> post = open(WeiboContentList.class, shadowOf(home).getNextStartedActivity());
		ListView list = (ListView) post.get().findViewById(R.id.comment_list);
		// Row 0 of the detail list is the post itself, and its comment control opens the send
		// screen.
		tap(row(list, 0), R.id.ll_comment_count);
		WeiboSendActivity send = next(post.get(), WeiboSendActivity.class);
		// The empty first send must be refused at once, with the toast read without waiting.
		click(send, R.id.send_button);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.send_content)).setText("好可爱");
		click(send, R.id.send_button);
		waitFor(send::isFinishing);
		// Pausing and resuming the detail screen makes it reload, so the new comment and the count
		// of 1 on row 1's comment tab come from the server.
		post.pause().resume();
		position(list, "好可爱");
		waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.tv_comment_tab)).getText().toString().equals("评论 1"));
	}

	@Test
	public void aLikeCountsOnceAndOnesOwnPostIsRefused() throws Exception {
		feed.addPost(mama.uid, "post", "妈妈的分享", null);
		Feed.Post his = feed.addPost(papa.uid, "post", "爸爸的分享", null);
		// papa is followed so that his post appears in mama's home feed.
		new Api.Friendships().create(papaUser);
		ListView list = homeFeed(home());
		final View row = row(list, position(list, "爸爸的分享"));
		tap(row, R.id.ll_dig_count);
		// The same row object is polled because the like handler updates the count on that view.
		waitFor(() -> ((TextView) row.findViewById(R.id.tv_dig_count)).getText().toString().equals("1"));
		tap(row, R.id.ll_dig_count);
		toast("您已经赞过了!");
		// The second tap must not reach the server: the post still holds exactly one dig.
		assertEquals(1, his.diggs.size());
		tap(row(list, position(list, "妈妈的分享")), R.id.ll_dig_count);
		toast("不能赞自己");
	}

	@Test
	public void aDeletedPostLeavesTheList() throws Exception {
		Feed.Post mine = feed.addPost(mama.uid, "post", "要删除的分享", null);
		// The user's own post list, opened for mama's uid, has the more menu that offers delete at
		// index 1.
		UserFayanActivity fayan = open(UserFayanActivity.class, new Intent().putExtra("uid", mama.uid)).get();
		ListView list = (ListView) fayan.findViewById(R.id.user_weibo_list);
		tap(row(list, position(list, "要删除的分享")), R.id.iv_itme_more);
		choose(1);
		waitFor(() -> find(list, "要删除的分享") < 0);
		// feed.post returns null once the server has removed the post.
		assertEquals(null, feed.post(mine.id));
	}

	@Test
	public void aPostDeletedInTheHomeFeedOrItsDetailLeavesTheFeed() throws Exception {
		Feed.Post first = feed.addPost(mama.uid, "post", "在列表里删除", null);
		feed.addPost(mama.uid, "post", "在详情里删除", null);
		// The controller is kept so the home screen can be paused and resumed after the detail
		// screen deletes the second post.
		ActivityController<ThirdHomeActivity> home = open(ThirdHomeActivity.class, new Intent().putExtra("type", "home"));
		ListView list = homeFeed(home.get());
		tap(row(list, position(list, "在列表里删除")), R.id.iv_itme_more);
		choose(1);
		waitFor(() -> find(list, "在列表里删除") < 0);
		assertEquals(null, feed.post(first.id));
		int p = position(list, "在详情里删除");
		list.performItemClick(row(list, p), p, p);
		WeiboContentList post = open(WeiboContentList.class, shadowOf(home.get()).getNextStartedActivity()).get();
		tap(row((ListView) post.findViewById(R.id.comment_list), 0), R.id.iv_itme_more);
		choose(1);
		// Deleting from the detail screen finishes it; the home feed only drops the row after it
		// reloads on resume.
		waitFor(post::isFinishing);
		home.pause().resume();
		waitFor(() -> find(list, "在详情里删除") < 0);
	}

	@Test
	public void theDetailPagesCommentsAfterTheForwardsCountsADeletionAndFavourites() throws Exception {
		Feed.Post mine = feed.addPost(mama.uid, "post", "很多评论", null);
		// 21 comments are added through the app's own API as the signed-in mama, indices 0 to 20.
		for (int i = 0; i < 21; i++) {
			new Api.StatusesApi().comment(mine.id, "评论" + i, 0);
		}
		// The detail screen reads its post from this static field, so it opens with an empty
		// intent.
		WeiboContentList.chuandi_weibo = new Weibo(feed.json(mine, mama));
		WeiboContentList post = open(WeiboContentList.class, new Intent()).get();
		ListView list = (ListView) post.findViewById(R.id.comment_list);
		// The newest comment must show on first load, while the oldest only appears after the last
		// item is clicked.
		position(list, "评论20");
		click(post, R.id.tv_forward_tab);
		// Switching to the forwards tab, which has none, must leave the list with no footer before
		// switching back.
		waitFor(() -> list.getFooterViewsCount() == 0);
		click(post, R.id.tv_comment_tab);
		position(list, "评论20");
		// The last adapter item is the one that loads the older comments; clicking it brings the
		// oldest comment in.
		int more = list.getAdapter().getCount() - 1;
		list.performItemClick(row(list, more), more, 0);
		position(list, "评论0");
		row(list, position(list, "评论0")).performClick();
		// Tapping a comment row opens its menu, where index 2 deletes; the tab label then counts
		// 21 - 1 = 20.
		choose(2);
		toast("删除成功");
		waitFor(() -> TestApp.text(post, R.id.tv_comment_tab).equals("评论 20"));
		tap(row(list, 0), R.id.iv_itme_more);
		// Index 0 in the post's more menu favourites it, checked on the server's favourites for
		// the post.
		choose(0);
		toast("收藏成功");
		assertTrue(mine.favorites.contains(mama.uid));
	}

	@Test
	public void anAtNameOpensThatUsersProfile() throws Exception {
		feed.addPost(mama.uid, "post", "@papa 快来看", null);
		// The growth diary screen lists mama's posts here; the title extra keeps its surrounding
		// spaces as given.
		GrowRecordActivity growth = open(GrowRecordActivity.class, new Intent().putExtra("title_name", " 成长志 ").putExtra("index", 0)).get();
		ListView list = (ListView) growth.findViewById(R.id.chengzhangzhi);
		TextView text = (TextView) row(list, position(list, "快来看")).findViewById(R.id.weibo_content_text);
		Spanned spanned = (Spanned) text.getText();
		// The first clickable span in the text is the one the tests expect for the @name, and
		// calling it directly stands in for a tap on the link.
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
		UserHomeActivity profile = next(growth, UserHomeActivity.class);
		waitFor(() -> TestApp.text(profile, R.id.tv_gb_zy_name).equals("papa"));
	}

	@Test
	public void anEventPhotoIsSavedFromTheThirdPage() throws Exception {
		ArrayList<EventImage> photos = new ArrayList<EventImage>();
		// Three images are stored on the server, each used both as id and in the file name; the
		// activity gets "2" with the list and must start the full-screen pager.
		for (int colour : new int[] { 0xff0000, 0x00ff00, 0x0000ff }) {
			photos.add(new EventImage(new JSONObject().put("uid", papa.uid).put("id", colour)
					.put("attachurl", server.store(colour + ".png", Home.png(colour))).put("des", "活动照片")));
		}
		home().getEventImageFullScreen("2", photos);
		PhotoViewPagerActivity pager = open(PhotoViewPagerActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
		View screen = pager.getWindow().getDecorView();
		// The pager's pages are only waited for after the window is measured and laid out at 480
		// by 800, which Robolectric does not do for it here.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		ViewGroup pages = (ViewGroup) pager.findViewById(R.id.view_pager);
		// Both page views must exist and carry a tag before saving.
		waitFor(() -> pages.getChildCount() == 2 && pages.getChildAt(0).getTag() != null && pages.getChildAt(1).getTag() != null);
		// External storage is marked mounted so the save proceeds and shows its success toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(pager, R.id.tv_title_right);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功, 目录"));
	}

	@Test
	public void aNewPostWithAPhotoHeadsTheFeeds() throws Exception {
		feed.addPost(mama.uid, "post", "早先的分享", null);
		ActivityController<UserFayanActivity> fayan = open(UserFayanActivity.class, new Intent().putExtra("uid", mama.uid));
		click(fayan.get(), R.id.grid_right_img);
		WeiboCreateActivity create = next(fayan.get(), WeiboCreateActivity.class);
		((EditText) create.findViewById(R.id.create_content)).setText("新照片");
		click(create, R.id.create_photo);
		Uri photo = Uri.parse("content://media/external/images/1");
		byte[] png = Home.png(0x336699);
		// The content resolver will hand these PNG bytes to the app for the picked URI, and
		// receiveResult delivers that URI as if the picker returned it.
		shadowOf(create.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(photo));
		click(create, R.id.create_send);
		waitFor(create::isFinishing);
		// The newest post is the last in the server's list; its first photo's stored bytes must
		// equal the picked PNG.
		Feed.Post post = feed.posts.get(feed.posts.size() - 1);
		assertEquals("新照片", post.content);
		assertTrue(java.util.Arrays.equals(png, server.file(Uri.parse(post.photos.get(0)).getPath())));
		fayan.pause().resume();
		ListView list = (ListView) fayan.get().findViewById(R.id.user_weibo_list);
		// After a reload the new post must be the first row after the list headers.
		waitFor(() -> find(list, "新照片") == list.getHeaderViewsCount());
		ListView home = homeFeed(home());
		// Both texts are in the home feed, the new one above the earlier one.
		assertTrue(position(home, "新照片") < position(home, "早先的分享"));
	}

	@Test
	public void aCardOpensItsTopicWhoseAuthorIsFollowedFromHisProfile() throws Exception {
		feed.addPost(papa.uid, "post", "#宝宝第一步# 爸爸拍的", null);
		ThirdHomeActivity home = home();
		ListView list = homeFeed(home);
		int card = position(list, "宝宝第一步");
		// Clicking the row with the hashtag opens the topic screen rather than the post detail.
		list.performItemClick(row(list, card), card, card);
		ThinksnsTopicActivity topic = next(home, ThinksnsTopicActivity.class);
		ListView posts = (ListView) topic.findViewById(R.id.topic_weibo_list);
		// The avatar in a topic row opens the author's profile, whose follow button the server
		// must record.
		tap(row(posts, position(posts, "爸爸拍的")), R.id.user_header);
		OtherUserInfoActivity profile = next(topic, OtherUserInfoActivity.class);
		waitFor(() -> TestApp.text(profile, R.id.tv_gb_zy_name).equals("papa"));
		click(profile, R.id.btn_follow);
		toast("关注成功");
		assertTrue(feed.following(mama.uid, papa.uid));
	}

	@Test
	public void aPostIsFavouritedAndAnothersReported() throws Exception {
		Feed.Post his = feed.addPost(papa.uid, "post", "值得收藏", null);
		// papa is followed so his post appears in the home feed with the more menu for others'
		// posts.
		new Api.Friendships().create(papaUser);
		ListView list = homeFeed(home());
		tap(row(list, position(list, "值得收藏")), R.id.iv_itme_more);
		choose(0);
		toast("收藏成功");
		assertTrue(his.favorites.contains(mama.uid));
		UserFavoriteActivity favorites = open(UserFavoriteActivity.class, new Intent()).get();
		// The favourites screen must list the post as well.
		position((ListView) favorites.findViewById(R.id.swipe_target), "值得收藏");
		// The home list is still usable after opening another screen; for another's post, index 1
		// of the menu reports, and the last report saved names this post.
		tap(row(list, position(list, "值得收藏")), R.id.iv_itme_more);
		choose(1);
		toast("举报成功，我们会尽快处理");
		assertEquals(his.id, feed.reports.get(feed.reports.size() - 1).getInt("feed_id"));
	}

	@Test
	public void photosOpenFullScreenAndAnImageIsLikedOnce() throws Exception {
		Feed.Post post = feed.addPost(papa.uid, "post", "两张照片", null);
		// Two photos are attached directly to the server's post before the home feed loads it.
		post.photos.add(server.store("a.png", Home.png(0xff0000)));
		post.photos.add(server.store("b.png", Home.png(0x00ff00)));
		new Api.Friendships().create(papaUser);
		ThirdHomeActivity home = home();
		ListView list = homeFeed(home);
		ViewGroup images = (ViewGroup) row(list, position(list, "两张照片")).findViewById(R.id.image_layout);
		((ViewGroup) ((ViewGroup) images.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		ViewPagerActivity pager = next(home, ViewPagerActivity.class);
		View screen = pager.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
		// The save button is pressed only once the shown page view exists and carries a tag.
		waitFor(() -> pager.mPagerAdapter.getPrimaryItem() != null && pager.mPagerAdapter.getPrimaryItem().getTag() != null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(pager, R.id.tv_title_right);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功, 目录"));
		// The image is registered separately with the server; its returned id is what the image
		// screen likes.
		int image = feed.addImage(papa.uid, post.photos.get(0), "宝宝的照片");
		ThinksnsImageView view = open(ThinksnsImageView.class, new Intent().putExtra("id", image)
				.putExtra("url", post.photos.get(0)).putExtra("des", "宝宝的照片").putExtra("uid", papa.uid)).get();
		// The like button only becomes visible once the screen has loaded, so the click waits for
		// it.
		waitFor(() -> view.findViewById(R.id.iv_img_digg).getVisibility() == View.VISIBLE);
		click(view, R.id.iv_img_digg);
		toast("操作成功");
		assertTrue(feed.images.get(image).diggs.contains(mama.uid));
	}

	@Test
	public void aPrivatePostIsNeitherCommentedOnNorForwarded() throws Exception {
		// is_close set to "1" marks the post private, and both the comment and forward controls
		// must refuse it with toasts.
		Feed.Post closed = feed.addPost(mama.uid, "post", "只给自己看", new JSONObject().put("is_close", "1"));
		ListView list = homeFeed(home());
		View row = row(list, position(list, "只给自己看"));
		tap(row, R.id.ll_comment_count);
		assertEquals("私密日志不能评论", ShadowToast.getTextOfLatestToast());
		tap(row, R.id.ll_transpond_count);
		assertEquals("私密日志不能转发", ShadowToast.getTextOfLatestToast());
		// Opening the send screen directly for a forward of the private post must finish it
		// straight away.
		WeiboSendActivity.chuandi = new Weibo(feed.json(closed, mama));
		assertTrue(open(WeiboSendActivity.class, new Intent().putExtra("send_type", 1)).get().isFinishing());
	}

	@Test
	public void aForwardHeadsTheFeedAndIsListedUnderTheOriginal() throws Exception {
		Feed.Post his = feed.addPost(papa.uid, "post", "爸爸的原文", null);
		new Api.Friendships().create(papaUser);
		ThirdHomeActivity home = home();
		ListView list = homeFeed(home);
		tap(row(list, position(list, "爸爸的原文")), R.id.ll_transpond_count);
		// The forward control starts the send screen for a result; its intent is replayed to open
		// it.
		WeiboSendActivity send = open(WeiboSendActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).get();
		((EditText) send.findViewById(R.id.send_content)).setText("转给大家看");
		click(send, R.id.send_button);
		waitFor(send::isFinishing);
		// A new home screen is opened so the feed is fetched again with the forward in it.
		ListView feedNow = homeFeed(home());
		// the forward comes first, quoting the original
		assertEquals(position(feedNow, "爸爸的原文"), position(feedNow, "转给大家看"));
		// The original's detail screen must list the forward under its forwards tab.
		WeiboContentList.chuandi_weibo = new Weibo(feed.json(his, mama));
		WeiboContentList post = open(WeiboContentList.class, new Intent()).get();
		click(post, R.id.tv_forward_tab);
		position((ListView) post.findViewById(R.id.comment_list), "转给大家看");
	}

	@Test
	public void aCommentIsRepliedToAndOnesOwnCommentDeleted() throws Exception {
		Feed.Post mine = feed.addPost(mama.uid, "post", "求育儿经验", null);
		// papa is signed in only to post the comment, then mama again, so the reply and delete run
		// as the post's author.
		TestApp.signIn("papa");
		new Api.StatusesApi().comment(mine.id, "多陪孩子玩", 0);
		TestApp.signIn("mama");
		WeiboContentList.chuandi_weibo = new Weibo(feed.json(mine, mama));
		WeiboContentList post = open(WeiboContentList.class, new Intent()).get();
		ListView list = (ListView) post.findViewById(R.id.comment_list);
		row(list, position(list, "多陪孩子玩")).performClick();
		// A comment row's menu replies at index 1; the server stores the reply text prefixed with
		// the replied-to name.
		choose(1);
		WeiboSendActivity send = next(post, WeiboSendActivity.class);
		((EditText) send.findViewById(R.id.send_content)).setText("谢谢");
		click(send, R.id.send_button);
		waitFor(send::isFinishing);
		assertEquals("回复@papa：谢谢", feed.comments.get(feed.comments.size() - 1).getString("content"));
		// A second detail screen opens for the same post, still set in the static field, and shows
		// the reply.
		WeiboContentList again = open(WeiboContentList.class, new Intent()).get();
		ListView comments = (ListView) again.findViewById(R.id.comment_list);
		row(comments, position(comments, "回复@papa：谢谢")).performClick();
		// Index 2 deletes the comment; the row must be gone right after the toast, with no wait.
		choose(2);
		toast("删除成功");
		assertTrue(find(comments, "回复@papa：谢谢") < 0);
	}

	@Test
	public void aWebLinkInAPostOpensItsPage() throws Exception {
		// The link in the text must become the first clickable span of the post's text.
		feed.addPost(mama.uid, "post", "报名看这里 http://www.portal.example/open-day", null);
		GrowRecordActivity growth = open(GrowRecordActivity.class, new Intent().putExtra("title_name", " 成长志 ").putExtra("index", 0)).get();
		ListView list = (ListView) growth.findViewById(R.id.chengzhangzhi);
		TextView text = (TextView) row(list, position(list, "报名看这里")).findViewById(R.id.weibo_content_text);
		Spanned spanned = (Spanned) text.getText();
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
		WebViewActivity page = next(growth, WebViewActivity.class);
		// The web screen must load exactly the URL from the post.
		assertEquals("http://www.portal.example/open-day", shadowOf((WebView) page.findViewById(R.id.wv_class)).getLastLoadedUrl());
	}
}
