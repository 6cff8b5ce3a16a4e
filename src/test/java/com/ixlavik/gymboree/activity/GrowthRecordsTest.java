/*
 * Tests the growth records screen for each baby and an event's photo wall. The records list is
 * read through its HeaderViewListAdapter. The first test checks paging and switching between
 * babies. The second starts with no baby: it adds one, adds a record, has the server refuse a
 * second record on the same day, then views and deletes the record. The photo wall test pages 23
 * photos, retries after a failed load, and opens a photo full screen.
 */
package com.ixlavik.gymboree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.android.weibo.WeiboUserBabyAddActivity;
import com.melbeno.sociax.api.Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.Events;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** Height and weight records from the growth diary, and an event's photo wall, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordsTest {
	private StandInServer server;
	private ActivityController<GrowthRecordActivity> opened;

	/** Signs in a new member with babies of these names; returns their ids. */
	private String[] babies(String member, String... names) throws Exception {
		server = TestApp.start();
		return TestApp.signInWithBabies(member, names);
	}

	/** The growth diary's "+" menu, then 生长记录, as the user opens the records. */
	private GrowthRecordActivity open() throws Exception {
		// The intent comes from TestApp.growthMenu for the text_jilu item, the same way the diary
		// menu opens the records screen.
		opened = Robolectric.buildActivity(GrowthRecordActivity.class, TestApp.growthMenu(R.id.text_jilu)).setup();
		return opened.get();
	}

	/** The records screen goes, so that its receiver does not outlive the test. */
	@After
	public void close() {
		// Null when a test never opened the records screen, as in the photo wall test.
		if (opened != null) {
			opened.destroy();
		}
	}

	/** The rows of the records list under its header, each as its texts. */
	private static String rows(GrowthRecordActivity records) {
		ListView view = (ListView) records.findViewById(R.id.swipe_target);
		// The list carries a header, so the record rows are counted and built from the wrapped
		// adapter.
		ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		String shown = "";
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row becomes its texts trimmed and ended with a newline, e.g. "2024-01-11 身高 81
			// cm 体重 9 kg\n".
			shown += texts(rows.getView(i, null, view)).trim() + "\n";
		}
		return shown;
	}

	private static String texts(View view) {
		// Depth first: each TextView adds its text and a space, children are visited in order, and
		// other leaf views add nothing.
		String shown = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += texts(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}

	private static int count(GrowthRecordActivity records) {
		return ((HeaderViewListAdapter) ((ListView) records.findViewById(R.id.swipe_target)).getAdapter())
				.getWrappedAdapter().getCount();
	}

	@Test
	public void eachBabysRecordsPageAndSwitch() throws Exception {
		String[] ids = babies("shengmama", "禾禾", "苗苗");
		for (int d = 1; d <= 11; d++) {
			// Eleven records for the first baby: heights 71 to 81 on 2024-01-01 to 2024-01-11.
			Api.addBabyGrowthRecord(ids[0], String.valueOf(70 + d), "9", String.format("2024-01-%02d", d));
		}
		Api.addBabyGrowthRecord(ids[1], "66", "7.5", "2024-02-01");
		GrowthRecordActivity records = open();
		// The first page shows 10 rows, newest first, so row 0 is 2024-01-11 with height 81 and
		// the footer offers 更多.
		waitFor(() -> count(records) == 10);
		assertEquals("禾禾", text(records, R.id.title));
		assertTrue(rows(records).startsWith("2024-01-11 身高 81 cm 体重 9 kg\n"));
		assertEquals("更多", text(records, R.id.tv_foot));
		((SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		waitFor(() -> count(records) == 11);
		assertTrue(rows(records).endsWith("2024-01-01 身高 71 cm 体重 9 kg\n"));
		assertEquals("没有更多数据", text(records, R.id.tv_foot));

		click(records, R.id.title);
		// The baby popup lists the names in linearlayout, and child 1 is the second baby, 苗苗.
		ViewGroup names = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.linearlayout);
		// While the popup is open the title's right drawable is the up arrow; after a pick it
		// returns to the down arrow.
		assertSame(records.nav_arrowup, ((TextView) records.findViewById(R.id.title)).getCompoundDrawables()[2]);
		names.getChildAt(1).performClick();
		waitFor(() -> "2024-02-01 身高 66 cm 体重 7.5 kg\n".equals(rows(records)));
		assertEquals("苗苗", text(records, R.id.title));
		assertSame(records.nav_arrowdown, ((TextView) records.findViewById(R.id.title)).getCompoundDrawables()[2]);
	}

	@Test
	public void theNoBabyPanelAddsABabyWhoseRecordIsAddedViewedAndDeleted() throws Exception {
		babies("wubaomama");
		GrowthRecordActivity records = open();
		// With no baby the title reads 暂无宝宝, the no-baby panel is visible and the add-record
		// button cannot be clicked.
		waitFor(() -> "暂无宝宝".equals(text(records, R.id.home_title_name)));
		assertEquals(View.VISIBLE, records.findViewById(R.id.rl_nobaby).getVisibility());
		assertFalse(records.findViewById(R.id.tv_title_right).isClickable());
		click(records, R.id.bt_add_baby);
		IntentForResult request = shadowOf(records).getNextStartedActivityForResult();
		WeiboUserBabyAddActivity add = Robolectric.buildActivity(WeiboUserBabyAddActivity.class, request.intent).setup().get();
		((EditText) add.findViewById(R.id.tv_name)).setText("小禾");
		click(add, R.id.ll_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(add, R.id.ll_birth);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 5 is June.
		picker.updateDate(2023, 5, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(add, R.id.ll_relation);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(add, R.id.grid_right_img);
		waitFor(add::isFinishing);
		shadowOf(records).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
		// After the add screen's result, the new baby is selected and a toast says it has no
		// growth records.
		waitFor(() -> "小禾".equals(text(records, R.id.title)) && "该宝宝暂无生长记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, records.findViewById(R.id.rl_nobaby).getVisibility());

		click(records, R.id.tv_title_right);
		GrowthRecordInfoActivity info = next(records, GrowthRecordInfoActivity.class);
		((EditText) info.findViewById(R.id.ed_height)).setText("75.5");
		((EditText) info.findViewById(R.id.ed_weight)).setText(".");
		click(info, R.id.tv_title_right);
		// A weight of "." is rejected locally, and the screen stays open.
		assertEquals("您输入的体重有误", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		((EditText) info.findViewById(R.id.ed_weight)).setText("10");
		click(info, R.id.tv_title_right);
		waitFor(info::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// A new record is dated today, so its row shows today's ISO date.
		String today = LocalDate.now().toString();
		waitFor(() -> (today + " 身高 75.5 cm 体重 10 kg\n").equals(rows(records)));
		// Reopening the same intent adds a second record for the same day, which the server
		// refuses with a toast.
		GrowthRecordInfoActivity again = Robolectric.buildActivity(GrowthRecordInfoActivity.class, info.getIntent()).setup().get();
		((EditText) again.findViewById(R.id.ed_height)).setText("76");
		((EditText) again.findViewById(R.id.ed_weight)).setText("10");
		click(again, R.id.tv_title_right);
		waitFor(() -> "该日已存在成长记录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		((ListView) records.findViewById(R.id.swipe_target)).performItemClick(null, 1, 0);
		// The item click was at position 1 because position 0 is the list header. It opens the
		// record for viewing, with 删除 as the right action.
		GrowthRecordInfoActivity shown = next(records, GrowthRecordInfoActivity.class);
		assertEquals("75.5", text(shown, R.id.ed_height));
		assertEquals(today, text(shown, R.id.ed_time));
		assertEquals("删除", text(shown, R.id.tv_title_right));
		click(shown, R.id.tv_title_right);
		TestApp.clickDialog("确定");
		waitFor(shown::isFinishing);
		// showedToast checks that the toast appeared at some point, not that it was the latest.
		assertTrue(ShadowToast.showedToast("删除成功"));
		waitFor(() -> count(records) == 0);
		// The only baby's record list on the server must now be empty.
		assertEquals(0, server.growth.records.values().iterator().next().size());
	}

	@Test
	public void anEventsPhotoWallPagesAgainAfterAFailureAndOpensAPhotoFullScreen() throws Exception {
		server = TestApp.start();
		TestApp.signIn("zhaopianmama");
		int uid = TestApp.member("zhaopianmama").uid;
		Events.Event e = server.events.events.get(0);
		// The first event's photos are replaced with 23 images captioned 照片1 to 照片23.
		e.photos.clear();
		for (int i = 1; i <= 23; i++) {
			e.photos.add(server.feed.addImage(uid, server.store(i + ".png", Home.png(0x101010 * (i % 15))), "照片" + i));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("event_id", e.id);
		PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
		View grid = wall.findViewById(R.id.swipe_target2);
		// Counts occurrences of 照片 by splitting: the number of pieces minus one. The first page
		// holds 20 photos.
		waitFor(() -> texts(grid).split("照片").length - 1 == 20);
		// The first page includes 照片23, so the newest photos come first.
		assertTrue(texts(grid).contains("照片23"));
		assertEquals("更多", text(wall, R.id.tv_foot));
		// With the event removed, the next page request fails, and the footer must return to 更多 so
		// the load can be retried.
		server.events.events.remove(e);
		click(wall, R.id.footer_view);
		waitFor(() -> "更多".equals(text(wall, R.id.tv_foot)));
		// Put back at index 0, the event is found again on retry, and the remaining 3 photos load.
		server.events.events.add(0, e);
		click(wall, R.id.footer_view);
		waitFor(() -> texts(grid).split("照片").length - 1 == 23);
		// Once all 23 photos are shown, the footer is hidden.
		assertEquals(View.GONE, wall.findViewById(R.id.footer_view).getVisibility());

		// The grid's first child holds columns; the first view of the first column is the top
		// photo, 照片23.
		ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) grid).getChildAt(0)).getChildAt(0);
		column.getChildAt(0).performClick();
		Intent photo = shadowOf(wall).getNextStartedActivity();
		assertEquals(ThinksnsImageView.class.getName(), photo.getComponent().getClassName());
		assertEquals("照片23", photo.getStringExtra("des"));
		// photos.get(22) is the id of the 23rd photo added, the one the first cell shows.
		assertEquals(e.photos.get(22).intValue(), photo.getIntExtra("id", 0));
	}
}
