/*
 * Covers the baby records of a signed-in account. The home screen prompts an account with no baby
 * to add one, and the add form checks the birth date. Babies are listed, the birth date can be
 * edited only once, an unreachable server leaves the list empty, and a long press deletes a baby.
 * The list is reached from a popup on the home screen. Dialogs are driven through Robolectric's
 * latest-dialog shadows, so each step reads the dialog the previous click opened.
 */
package com.melbeno.sociax.android.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.StandInServer;
import testsupport.TestApp;

/** My babies: added from the home screen's check, listed, edited (birth date once) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BabiesTest {

	private static ThirdHomeActivity home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home");
		// Runs create, start, postCreate, resume and visible one after another, so the home screen
		// is fully shown before the baby check or the popup is used.
		return Robolectric.buildActivity(ThirdHomeActivity.class, intent).create().start().postCreate(null).resume().visible().get();
	}

	private static WeiboUserBabyActivity babies(ThirdHomeActivity home) throws Exception {
		click(home, R.id.im_left);
		// im_left opens a popup window; its baby entry is found in the application's latest popup
		// and tapped.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_baby).performClick();
		return next(home, WeiboUserBabyActivity.class);
	}

	private static ListView rows(final WeiboUserBabyActivity list, final int count) throws Exception {
		final ListView rows = (ListView) list.findViewById(R.id.list_baby);
		// Polls until the adapter holds exactly count rows, because the babies arrive from the
		// server after the screen opens.
		waitFor(() -> rows.getAdapter().getCount() == count);
		return rows;
	}

	private static void pickDate(LocalDate day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so May 20 is set as month 4. The looper is idled so the
		// date listener's posted work runs.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickItem(Activity screen, int row, int item) {
		click(screen, row);
		// Opens the row's choice dialog and picks the item at that index; the tests use 0 for both
		// sex and relation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void babyAddedFromTheHomeCheckIsListedAndNoLongerAskedFor() throws Exception {
		TestApp.start();
		TestApp.signIn("newpapa");
		ThirdHomeActivity home = home();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TestApp.clickDialog("去添加");
		WeiboUserBabyAddActivity add = next(home, WeiboUserBabyAddActivity.class);

		((EditText) add.findViewById(R.id.tv_name)).setText("小宝");
		pickItem(add, R.id.ll_sex, 0);
		click(add, R.id.ll_birth);
		// A date two days ahead is refused with a toast, and the birth field stays empty.
		pickDate(LocalDate.now().plusDays(2));
		assertEquals("生日不符合", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.tv_birth));
		click(add, R.id.ll_birth);
		pickDate(LocalDate.of(2023, 5, 20));
		pickItem(add, R.id.ll_relation, 0);
		click(add, R.id.grid_right_img);
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		ListView rows = rows(babies(home), 1);
		int[] ids = { R.id.tv_name, R.id.tv_sex, R.id.tv_birth, R.id.tv_relation };
		String shown = "";
		for (int id : ids) {
			shown += ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText() + " ";
		}
		// Item 0 of each choice dialog gives "男" and "爸爸", and the date shows as yyyy-MM-dd.
		assertEquals("小宝 男 2023-05-20 爸爸 ", shown);

		// If the same dialog is still the latest after a new home screen has had time to load, the
		// add prompt was not shown again.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		home();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(asked == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void birthDateChangesOnceAndOnlyAfterTheBabyHasLoaded() throws Exception {
		StandInServer server = TestApp.start();
		int uid = TestApp.signIn("twinmama").getUid();
		// The fields go in the order the API takes them; the last one is the owner's uid.
		Api.addBaby(new String[] { "小米", "2", "2022-01-02", "2", String.valueOf(uid) });
		WeiboUserBabyActivity list = babies(home());
		ListView rows = rows(list, 1);
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		WeiboUserBabyInfoActivity info;
		Dialog before = ShadowDialog.getLatestDialog();
		// The block holds the server object's lock. The test expects the baby's details not to
		// have arrived inside it, so tapping the birth row must open no dialog.
		synchronized (server) {
			info = Robolectric.buildActivity(WeiboUserBabyInfoActivity.class, open).setup().get();
			click(info, R.id.ll_birth);
			assertTrue(before == ShadowDialog.getLatestDialog());
		}
		final WeiboUserBabyInfoActivity shown = info;
		waitFor(() -> "2022-01-02".equals(text(shown, R.id.tv_birth)));
		click(info, R.id.ll_birth);
		assertEquals("2022-01-02", text(info, R.id.tv_birth));
		pickDate(LocalDate.of(2022, 1, 3));
		click(info, R.id.grid_right_img);
		waitFor(() -> shown.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Delivers the info screen's OK result to the list, which then reloads and shows the new
		// date.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		waitFor(() -> "2022-01-03".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_birth)).getText().toString()));

		// A new info screen is built from the same intent, to check the saved date and the
		// one-change limit.
		final WeiboUserBabyInfoActivity again = Robolectric.buildActivity(WeiboUserBabyInfoActivity.class, open).setup().get();
		waitFor(() -> "2022-01-03".equals(text(again, R.id.tv_birth)));
		Dialog picker = ShadowDialog.getLatestDialog();
		click(again, R.id.ll_birth);
		assertEquals("出生日期只能修改一次,不能修改了 ", ShadowToast.getTextOfLatestToast());
		// The second change is refused with a toast, and no picker dialog is opened.
		assertTrue(picker == ShadowDialog.getLatestDialog());
	}

	@Test
	public void anUnreachableServerLeavesTheBabyListEmpty() throws Exception {
		StandInServer server = TestApp.start();
		TestApp.signIn("duanwangmama");
		ThirdHomeActivity home = home();
		SharedPreferences site = RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0);
		// Port 1 makes the list request fail. The finally block restores the server address so
		// later tests can reach it.
		site.edit().putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		try {
			WeiboUserBabyActivity list = babies(home);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ((ListView) list.findViewById(R.id.list_baby)).getAdapter().getCount());
		} finally {
			site.edit().putString(Thinksns.SITE_URL, server.address()).commit();
		}
	}

	@Test
	public void longPressDeletesABaby() throws Exception {
		StandInServer server = TestApp.start();
		int uid = TestApp.signIn("twinpapa").getUid();
		Api.addBaby(new String[] { "大宝", "1", "2020-03-01", "1", String.valueOf(uid) });
		Api.addBaby(new String[] { "二宝", "2", "2021-04-01", "1", String.valueOf(uid) });
		WeiboUserBabyActivity list = babies(home());
		ListView rows = rows(list, 2);
		// The listener is called directly for row 0. Item 0 of the dialog it opens deletes that
		// baby, so only "二宝" should stay on the server.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		rows(list, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		JSONArray left = server.home.babies.get(uid);
		assertEquals(1, left.length());
		assertEquals("二宝", left.getJSONObject(0).getString("name"));
	}
}
