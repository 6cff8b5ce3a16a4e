/*
 * Exercises the growth diary reached from the my tab, against the server's feed and baby records.
 * open() follows the my tab's intent into GrowRecordActivity, and title() switches feeds through
 * the title popup. rows(), first() and texts() read what the lists render, skipping header views.
 * baby() adds babies through Api and reads their ids back from the server. The Api growth and
 * vaccine calls add the typed posts that the filtered feeds show, and every check polls with
 * waitFor because feeds load asynchronously.
 */
package com.dordenex.gym.activity;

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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.GrowthCreateActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import standin.Accounts.Account;
import standin.Feed;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** The growth diary from the my tab: its four feeds, care lists, refresh, paging, deletion; recording growth. */
@RunWith(RobolectricTestRunner.class)
public class GrowthDiaryTest {
	private StandInServer server;
	private Feed feed;
	private Account me;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		feed = server.feed;
		// Cleared so the counts, and the post found at size - 3 below, see only this test's posts.
		feed.posts.clear();
		me = TestApp.member("zhimama");
		TestApp.signIn("zhimama");
	}

	/** The my tab's 成长志 entry, as the user opens the diary. */
	private ActivityController<GrowRecordActivity> open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, intent).setup().get();
		click(home, R.id.chengzhangzhi);
		Intent diary = shadowOf(home).getNextStartedActivity();
		assertEquals(GrowRecordActivity.class.getName(), diary.getComponent().getClassName());
		return Robolectric.buildActivity(GrowRecordActivity.class, diary).setup();
	}

	/** The texts of the list's rows below its head row, one line each. */
	private static String rows(ListView list) {
		String shown = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header and footer positions of a HeaderViewListAdapter report a negative view type,
			// so they are skipped without building a view.
			View row = list.getAdapter().getItemViewType(i) < 0 ? null : list.getAdapter().getView(i, null, list);
			if (row == null) {
				continue;
			}
			CharSequence text = ((TextView) row.findViewById(R.id.weibo_content_text)).getText();
			// Rows with empty content text, such as the head row, add nothing. The result is only
			// post texts, each followed by a newline, and an empty list gives "".
			shown += text.length() > 0 ? text + "\n" : "";
		}
		return shown;
	}

	/** Adds the signed-in member a baby born on 2023-01-01 for each name; returns their ids. */
	private String[] baby(String... names) throws Exception {
		String[] ids = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// The last array element is the member's uid, which ties the baby to this member.
			Api.addBaby(new String[] { names[i], "1", "2023-01-01", "2", String.valueOf(me.uid) });
			JSONArray mine = server.home.babies.get(me.uid);
			// The new baby is taken as the last one in the server's array for this uid, so babies
			// must be added one at a time, as the loop does.
			ids[i] = mine.getJSONObject(mine.length() - 1).getString("id");
		}
		return ids;
	}

	private static String texts(View view) {
		// Each TextView's text is followed by a space and children are visited depth first, so
		// texts come out in layout order.
		String shown = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += texts(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}

	/** The content of the first post under the head row when it is of the type; null else. */
	private static String first(ListView list, String type) {
		// The wrapped adapter's first item is a head row, so the first post sits one past the
		// header views.
		int at = list.getHeaderViewsCount() + 1;
		// A list still empty, or holding only non-post rows, gives null instead of an index error,
		// so waitFor can poll it before loading ends.
		Object item = list.getAdapter().getCount() > at ? list.getAdapter().getItem(at) : null;
		return item instanceof Weibo && type.equals(((Weibo) item).getType()) ? ((Weibo) item).getContent() : null;
	}

	private static void title(GrowRecordActivity diary, int item) {
		click(diary, R.id.CZZText);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		// Idling the main looper runs work posted by the item click before the caller reads the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDiarySwitchesFeedsRefreshesPagesAndLosesADeletedPost() throws Exception {
		for (int i = 1; i <= 21; i++) {
			feed.addPost(me.uid, "post", "日记" + i, null);
		}
		GrowRecordActivity diary = open().get();
		ListView list = (ListView) diary.findViewById(R.id.chengzhangzhi);
		// 22 is the 20 posts of the first page plus two non-post rows, leaving one of the 21 posts
		// for loading more.
		waitFor(() -> list.getAdapter().getCount() == 22);
		assertTrue(rows(list).startsWith("日记21\n日记20\n"));
		SwipeToLoadLayout swipe = (SwipeToLoadLayout) diary.findViewById(R.id.swipeToLoadLayout);
		swipe.setLoadingMore(true);
		// Load more adds exactly the last post, so the rows end with the two oldest.
		waitFor(() -> list.getAdapter().getCount() == 23);
		assertTrue(rows(list).endsWith("日记2\n日记1\n"));
		feed.addPost(me.uid, "post", "新的一天", null);
		swipe.setRefreshing(true);
		// After the refresh, the new post must sit at the head, right below the head row, which
		// first() reads.
		waitFor(() -> "新的一天".equals(first(list, "post")));

		// The baby and its growth and vaccine records also add grow_record and vaccine posts to
		// the feed, which the filtered feeds below show.
		String[] baby = baby("小树");
		Api.addBabyGrowthRecord(baby[0], "80", "11", "2024-03-01");
		Api.addBabyVaccineRecord("2", baby[0], "1", "2024-03-02");
		title(diary, R.id.tv_szjl);
		waitFor(() -> first(list, "grow_record") != null);
		// The growth row is built from the baby's name, the age and the record's figures. With one
		// record of each, both measures read as first records.
		assertEquals("小树，1岁2个月，身高80cm，体重11kg。身高首次记录，体重首次记录。\n", rows(list));
		assertEquals("生长记录", text(diary, R.id.CZZText));
		title(diary, R.id.tv_ymjj);
		waitFor(() -> first(list, "vaccine") != null);
		assertEquals("小树，2024-03-02，接种了\"卡介苗\"疫苗\n", rows(list));
		title(diary, R.id.kechengxinxi);
		// kechengxinxi shows a separate ListView, guanhuai, and hides the post list, so both
		// visibilities are checked.
		ListView care = (ListView) diary.findViewById(R.id.guanhuai);
		// texts() gathers every TextView of the last care row, so the phrase is found wherever it
		// sits in that row.
		waitFor(() -> care.getVisibility() == View.VISIBLE && care.getAdapter().getCount() > 0
				&& texts(care.getAdapter().getView(care.getAdapter().getCount() - 1, null, care)).contains("本周课程安排"));
		assertEquals(View.GONE, list.getVisibility());
		title(diary, R.id.tv_czrj);
		// Going back to tv_czrj must show the post list again and hide the care list.
		waitFor(() -> list.getVisibility() == View.VISIBLE && first(list, "post") != null);
		assertTrue(rows(list).startsWith("新的一天\n日记21\n"));
		assertEquals(View.GONE, care.getVisibility());

		title(diary, R.id.tv_czz);
		// With all types mixed, the vaccine post is the newest and comes first.
		waitFor(() -> first(list, "vaccine") != null);
		// Feed posts are kept oldest first, so counting back three skips the vaccine and
		// grow_record posts and lands on the post added before the refresh.
		Feed.Post gone = feed.posts.get(feed.posts.size() - 3);
		assertEquals("新的一天", gone.content);
		int at = 0;
		// The position is searched for because the mixed feed puts the newer typed posts ahead of
		// it.
		while (!(list.getAdapter().getItem(at) instanceof Weibo) || !"新的一天".equals(((Weibo) list.getAdapter().getItem(at)).getContent())) {
			at++;
		}
		list.getAdapter().getView(at, null, list).findViewById(R.id.iv_itme_more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The copy exists because the lambda can only capture an effectively final variable. The
		// wait ends once another item fills that position.
		int deleted = at;
		waitFor(() -> !"新的一天".equals(((Weibo) list.getAdapter().getItem(deleted)).getContent()));
		assertFalse(rows(list).contains("新的一天"));
		assertEquals(null, feed.post(gone.id));
	}

	@Test
	public void growthRecordedWithAPhotoAndATagHeadsTheDiaryAndTheCircle() throws Exception {
		feed.addPost(me.uid, "post", "早先的日记", null);
		ActivityController<GrowRecordActivity> controller = open();
		GrowRecordActivity diary = controller.get();
		ListView list = (ListView) diary.findViewById(R.id.chengzhangzhi);
		// One exact row confirms the diary has loaded before the create flow starts.
		waitFor(() -> "早先的日记\n".equals(rows(list)));
		click(diary, R.id.grid_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_note).performClick();
		IntentForResult request = shadowOf(diary).getNextStartedActivityForResult();
		// The request is kept so that its intent can be answered later with the create screen's
		// own result code.
		assertEquals(10086, request.requestCode);
		// GrowthCreateActivity is built from the diary's intent, so it gets the extras the diary
		// sent.
		GrowthCreateActivity create = Robolectric.buildActivity(GrowthCreateActivity.class, request.intent).setup().get();
		click(create, R.id.tv_title_right);
		// Submitting with no content only shows this toast and leaves the screen open.
		assertEquals("请输入成长记录", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.ed_content)).setText("宝宝会走路了");
		click(create, R.id.create_photo);
		Uri photo = Uri.parse("content://media/external/images/7");
		byte[] png = Home.png(0x66cc99);
		// Registering the PNG bytes under the content URI lets the create screen read the picked
		// photo through its ContentResolver.
		shadowOf(create.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
		// The picker request started by the photo click is answered with RESULT_OK and the URI as
		// data.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(photo));
		GridView tags = (GridView) create.findViewById(R.id.gv_tags);
		// All five tags must load before one is chosen. Position 2 is the tag whose text the diary
		// row shows below.
		waitFor(() -> tags.getAdapter().getCount() == 5);
		tags.performItemClick(null, 2, 2);
		click(create, R.id.tv_title_right);
		waitFor(create::isFinishing);
		// Once the screen finishes, the save is done, so the newest server post is this one.
		Feed.Post post = feed.posts.get(feed.posts.size() - 1);
		// Comparing the stored file with the PNG shows the photo reached the server byte for byte.
		assertTrue(Arrays.equals(png, server.file(Uri.parse(post.photos.get(0)).getPath())));

		controller.pause();
		// The create screen's own result code is passed on, between pause and resume, as a real
		// return would deliver it.
		shadowOf(diary).receiveResult(request.intent, shadowOf(create).getResultCode(), null);
		controller.resume();
		waitFor(() -> "宝宝会走路了\n早先的日记\n".equals(rows(list)));
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("学会走路", ((TextView) row.findViewById(R.id.tv_weibo_tag)).getText().toString());
		// One attachment shows the photo is listed with the post.
		assertEquals(1, ((Weibo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getAttachs().size());

		// A freshly opened circle must also put the new post first, since it is the member's own.
		Intent find = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "find");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, find).setup().get();
		click(home, R.id.ll_find_circle);
		CircleActivity circle = next(home, CircleActivity.class);
		ListView circleList = (ListView) circle.findViewById(R.id.swipe_target);
		waitFor(() -> circleList.getAdapter().getCount() > circleList.getHeaderViewsCount()
				&& circleList.getAdapter().getItem(circleList.getHeaderViewsCount()) instanceof Weibo
				&& "宝宝会走路了".equals(((Weibo) circleList.getAdapter().getItem(circleList.getHeaderViewsCount())).getContent()));
	}
}
