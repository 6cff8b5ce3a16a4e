/*
 * Exercises the vaccination record screens against the server from TestApp.start. Each test signs
 * in a new member with babies, seeds records through Api.addBabyVaccineRecord, opens
 * VaccinRecordActivity from the growth menu and reads its list past the header and footer.
 * VaccinRecordInfoActivity appears here as the catalogue, as the add form started for a result,
 * and as the edit form opened from a row. After each action the test checks the records list
 * again. The controller from open() is kept so that @After can destroy the screen.
 */
package com.ixlavik.gymboree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestApp;

/** Vaccination records from the growth diary: paged per baby, the catalogue, a record added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class VaccineRecordsTest {
	private StandInServer server;
	/**
	 * It is set only by open(), so it stays null when a test fails before opening.
	 */
	private ActivityController<VaccinRecordActivity> opened;

	/** Signs in a new member with babies of these names; returns their ids. */
	private String[] babies(String member, String... names) throws Exception {
		// The server starts here rather than in a @Before method, because each test signs in its
		// own member.
		server = TestApp.start();
		return TestApp.signInWithBabies(member, names);
	}

	/** The growth diary's "+" menu, then 疫苗接种, as the user opens the records. */
	private VaccinRecordActivity open() throws Exception {
		opened = Robolectric.buildActivity(VaccinRecordActivity.class, TestApp.growthMenu(R.id.text_yimiao)).setup();
		return opened.get();
	}

	/** The records screen goes, so that no later exit of the app finishes it again. */
	@After
	public void close() {
		if (opened != null) {
			opened.destroy();
		}
	}

	/** The rows of a list under its header and footer, each as its texts. */
	private static String rows(View screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// The wrapped adapter is read so that the header and footer count neither as rows nor in
		// count().
		ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		String shown = "";
		// Each row becomes its texts, trimmed and ended by a newline, so an empty list gives "".
		// For example, a row of "卡介苗", "2023-02-01" and "未接种" becomes "卡介苗 2023-02-01 未接种\n".
		for (int i = 0; i < rows.getCount(); i++) {
			shown += texts(rows.getView(i, null, view)).trim() + "\n";
		}
		return shown;
	}

	private static String texts(View view) {
		// Each TextView's text is followed by a space, collected depth first; rows() trims the
		// last space.
		String shown = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += texts(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}

	private static int count(View screen, int list) {
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	private static VaccinRecordInfoActivity tapRecord(VaccinRecordActivity records) throws Exception {
		// The click uses position 1, since position 0 of the list is its header.
		waitFor(() -> count(records.getWindow().getDecorView(), R.id.swipe_target) == 1);
		((ListView) records.findViewById(R.id.swipe_target)).performItemClick(null, 1, 0);
		return next(records, VaccinRecordInfoActivity.class);
	}

	@Test
	public void eachBabysRecordsPageBySwitchingAndRefreshing() throws Exception {
		String[] ids = babies("yimiaomama", "甲甲", "乙乙");
		// Eleven records for the first baby, dated 2023-01-01 to 2023-01-11, give one page of ten
		// plus one more.
		for (int v = 1; v <= 11; v++) {
			Api.addBabyVaccineRecord(String.valueOf(v), ids[0], "1", String.format("2023-01-%02d", v));
		}
		Api.addBabyVaccineRecord("2", ids[1], "0", "2023-02-01");
		VaccinRecordActivity records = open();
		View screen = records.getWindow().getDecorView();
		waitFor(() -> count(screen, R.id.swipe_target) == 10);
		assertEquals("甲甲", text(records, R.id.title));
		// Records are listed newest first, so the page starts with the 2023-01-11 record, and the
		// footer offers more.
		assertTrue(rows(screen, R.id.swipe_target).startsWith("A群流脑疫苗（第一剂） 2023-01-11 已接种\n"));
		assertEquals("更多", text(records, R.id.tv_foot));

		SwipeToLoadLayout swipe = (SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout);
		// Loading more adds the one remaining record, the oldest, and the footer then says there
		// is no more.
		swipe.setLoadingMore(true);
		waitFor(() -> count(screen, R.id.swipe_target) == 11);
		assertTrue(rows(screen, R.id.swipe_target).endsWith("乙肝疫苗（第一剂） 2023-01-01 已接种\n"));
		assertEquals("没有更多数据", text(records, R.id.tv_foot));

		click(records, R.id.title);
		ViewGroup babies = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.linearlayout);
		assertEquals("乙乙", ((TextView) babies.getChildAt(1)).getText().toString());
		// Picking the second baby in the title popup replaces the list with only that baby's
		// record.
		babies.getChildAt(1).performClick();
		waitFor(() -> "卡介苗 2023-02-01 未接种\n".equals(rows(screen, R.id.swipe_target)));

		Api.addBabyVaccineRecord("3", ids[1], "1", "2023-03-01");
		// A refresh after a new record for the same baby shows both records, newest first.
		swipe.setRefreshing(true);
		waitFor(() -> count(screen, R.id.swipe_target) == 2);
		assertEquals("乙肝疫苗（第二剂） 2023-03-01 已接种\n卡介苗 2023-02-01 未接种\n", rows(screen, R.id.swipe_target));
	}

	@Test
	public void switchingToABabyWhoseRecordsFailEmptiesTheList() throws Exception {
		String[] ids = babies("qiehuanmama", "丙丙", "丁丁");
		Api.addBabyVaccineRecord("1", ids[0], "1", "2023-01-01");
		VaccinRecordActivity records = open();
		View screen = records.getWindow().getDecorView();
		waitFor(() -> count(screen, R.id.swipe_target) == 1);
		// The second baby is deleted on the server before it is picked, so loading its records
		// fails.
		Api.delBaby(TestApp.member("qiehuanmama").uid, Integer.parseInt(ids[1]));
		click(records, R.id.title);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.linearlayout)).getChildAt(1).performClick();
		waitFor(() -> "返回数据错误".equals(ShadowToast.getTextOfLatestToast()));
		View list = records.findViewById(R.id.swipe_target);
		list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
		assertEquals(0, count(screen, R.id.swipe_target));
	}

	@Test
	public void vaccineAddedFromTheCatalogueClosesItAndIsListed() throws Exception {
		babies("kajiemama", "卡卡");
		VaccinRecordActivity records = open();
		// A baby with no records shows its name and a toast saying so.
		waitFor(() -> "卡卡".equals(text(records, R.id.title)) && "该宝宝暂无接种记录".equals(ShadowToast.getTextOfLatestToast()));
		click(records, R.id.tv_title_right);
		VaccinRecordInfoActivity catalogue = next(records, VaccinRecordInfoActivity.class);
		View shown = catalogue.getWindow().getDecorView();
		waitFor(() -> count(shown, R.id.mlistview) == 12);
		// The catalogue holds twelve vaccines, each shown with its name and description.
		assertTrue(rows(shown, R.id.mlistview).startsWith("乙肝疫苗（第一剂） 出生24小时内接种，预防乙型病毒性肝炎。\n卡介苗 出生时接种，预防结核病。\n"));

		((ListView) catalogue.findViewById(R.id.mlistview)).performItemClick(null, 2, 0);
		// Robolectric only records the for-result start, so the add form is built from the
		// recorded intent.
		IntentForResult request = shadowOf(catalogue).getNextStartedActivityForResult();
		VaccinRecordInfoActivity add = Robolectric.buildActivity(VaccinRecordInfoActivity.class, request.intent).setup().get();
		assertEquals("卡介苗", text(add, R.id.home_title_name));
		// One tap on the status switches it to 已接种.
		click(add, R.id.tv_vcstatus);
		assertEquals("已接种", text(add, R.id.tv_vcstatus));
		click(add, R.id.tv_title_right);
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The add form's result is handed back by hand, and the catalogue must then finish.
		shadowOf(catalogue).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(catalogue.isFinishing());
		// A record added without picking a date carries today's date.
		String today = java.time.LocalDate.now().toString();
		waitFor(() -> ("卡介苗 " + today + " 已接种\n").equals(rows(records.getWindow().getDecorView(), R.id.swipe_target)));

		// The same request run again is refused as a record that already exists.
		VaccinRecordInfoActivity again = Robolectric.buildActivity(VaccinRecordInfoActivity.class, request.intent).setup().get();
		click(again, R.id.tv_title_right);
		waitFor(() -> "该接种信息已存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recordEditedAndSavedWithTheBackArrow() throws Exception {
		String[] ids = babies("gaimama", "改改");
		Api.addBabyVaccineRecord("4", ids[0], "0", "2023-04-01");
		VaccinRecordActivity records = open();
		VaccinRecordInfoActivity edit = tapRecord(records);
		assertEquals("未接种", text(edit, R.id.tv_vcstatus));
		assertEquals("2023-04-01", text(edit, R.id.tv_vctime));
		click(edit, R.id.tv_vcstatus);
		click(edit, R.id.tv_vctime);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 3 is April and the record becomes 2023-04-03.
		picker.updateDate(2023, 3, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Leaving with the back arrow saves the edits; the list then shows the new status and
		// date.
		click(edit, R.id.img_title_left);
		waitFor(() -> edit.isFinishing());
		waitFor(() -> "脊灰疫苗（第一剂） 2023-04-03 已接种\n".equals(rows(records.getWindow().getDecorView(), R.id.swipe_target)));
	}

	@Test
	public void recordDeletedAfterConfirming() throws Exception {
		String[] ids = babies("shanmama", "删删");
		Api.addBabyVaccineRecord("5", ids[0], "1", "2023-05-01");
		VaccinRecordActivity records = open();
		VaccinRecordInfoActivity edit = tapRecord(records);
		assertEquals("删除", text(edit, R.id.tv_title_right));
		click(edit, R.id.tv_title_right);
		// Deleting needs the 确定 confirmation, and afterwards both the list and the server's
		// records for the baby are empty.
		TestApp.clickDialog("确定");
		waitFor(() -> edit.isFinishing());
		assertTrue(ShadowToast.showedToast("删除成功"));
		waitFor(() -> count(records.getWindow().getDecorView(), R.id.swipe_target) == 0);
		assertEquals(0, server.babies.records(Integer.parseInt(ids[0])).size());
	}
}
