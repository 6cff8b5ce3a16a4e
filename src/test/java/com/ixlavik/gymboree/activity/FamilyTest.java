/*
 * Tests the family-relations grid reached from the contacts screen. Every test signs in a member
 * who follows nainai. Tapping a cell opens the relation editor for a result. The editor in turn
 * opens a user picker for a result. Each result is handed back by hand to the screen that asked
 * for it, and the grid is then expected to reload. One test links a relative with a searched
 * friend; the other removes a relation added through the API.
 */
package com.ixlavik.gymboree.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.activity.ContactActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.EditCancel;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import testsupport.TestApp;

/** Family relations: the grid from the contacts screen, a relative linked with a friend picked from the contacts, and unlinked. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

	/** Signs in as a member who follows nainai. */
	private static void signIn(String name) throws Exception {
		TestApp.start();
		Account grandma = TestApp.member("nainai");
		TestApp.signIn(name);
		// Following nainai makes her a friend whom the relation picker's search can find.
		Thinksns.getInstance().getFriendships().create(new User(new JSONObject().put("uid", grandma.uid)));
	}

	/**
	 * Opens the grid through the contacts screen's family entry and waits until the grid holds
	 * count cells. This is 7 with only the default relations and 8 once an extra relation exists.
	 */
	private static QinLieBiaoActivity grid(final int count) throws Exception {
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		contacts.findViewById(R.id.framilyLayout).performClick();
		QinLieBiaoActivity grid = next(contacts, QinLieBiaoActivity.class);
		waitFor(() -> cells(grid).getAdapter().getCount() == count);
		return grid;
	}

	private static GridView cells(QinLieBiaoActivity grid) {
		return (GridView) grid.findViewById(R.id.qin_gridView);
	}

	private static String cell(QinLieBiaoActivity grid, int position, int id) {
		// Builds the cell from the adapter rather than from the laid-out grid, so its texts
		// reflect the adapter's current data.
		View cell = cells(grid).getAdapter().getView(position, null, cells(grid));
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	/** Taps the cell and opens the screen it asked for, as the user sees it. */
	private static <T extends Activity> T tap(Activity from, IntentForResult[] request, Class<T> type) {
		// The request is stored in request[0], a one-element out parameter, so the caller can
		// later deliver the result against the same intent.
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		// Fails at once if the tap started some other screen than the one expected.
		assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request[0].intent).setup().get();
	}

	@Test
	public void relativeLinkedWithAFriendPickedFromTheContacts() throws Exception {
		signIn("xiaoma");
		// With seven default cells, position 3 is 奶奶 and position 6, the last, is 其他.
		QinLieBiaoActivity grid = grid(7);
		assertEquals("奶奶", cell(grid, 3, R.id.tv_relationship));
		assertEquals("其他", cell(grid, 6, R.id.tv_relationship));
		IntentForResult[] opened = new IntentForResult[1];
		cells(grid).performItemClick(null, 3, 0);
		AddAndChangeRelaitionShipActivity edit = tap(grid, opened, AddAndChangeRelaitionShipActivity.class);
		assertEquals("奶奶", text(edit, R.id.tv_select_relationship));
		click(edit, R.id.tv_title_right);
		// Saving before a friend is chosen is refused with a toast.
		assertEquals("您还没有选择好友", ShadowToast.getTextOfLatestToast());

		click(edit, R.id.tv_select_uname);
		IntentForResult[] picked = new IntentForResult[1];
		RelaitionShipSelectUserActivity picker = tap(edit, picked, RelaitionShipSelectUserActivity.class);
		((EditCancel) picker.findViewById(R.id.editCancel1)).setText("nai");
		click(picker, R.id.go_for_search);
		ListView users = (ListView) picker.findViewById(R.id.find_userList);
		// Search results start after any header rows, so the first user sits at the header count.
		int row = users.getHeaderViewsCount();
		waitFor(() -> users.getAdapter().getCount() > row && users.getAdapter().getItem(row) instanceof User);
		assertEquals("nainai", ((User) users.getAdapter().getItem(row)).getUserName());
		users.performItemClick(users.getAdapter().getView(row, null, users), row, 0);
		// The picker's result is handed back to the editor by hand, against the editor's own
		// request.
		shadowOf(edit).receiveResult(picked[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("nainai", text(edit, R.id.tv_select_uname));

		click(edit, R.id.tv_title_right);
		waitFor(() -> edit.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The result carries no data; the grid must refresh from the server, and the new link
		// shows as pending.
		shadowOf(grid).receiveResult(opened[0].intent, shadowOf(edit).getResultCode(), null);
		waitFor(() -> "nainai".equals(cell(grid, 3, R.id.tv_uname)));
		assertEquals("正在申请中...", cell(grid, 3, R.id.tv_status));
	}

	@Test
	public void relativeUnlinkedOnTheReply1null() throws Exception {
		signIn("xiaoba");
		// Adds a 干妈 relation to nainai through the API before the grid opens. This gives eight
		// cells, with it at position 6 ahead of 其他.
		Api.addRelationShip("nainai", "0", "干妈");
		QinLieBiaoActivity grid = grid(8);
		IntentForResult[] opened = new IntentForResult[1];
		assertEquals("亲关系: 干妈", cell(grid, 6, R.id.tv_relationship));
		cells(grid).performItemClick(null, 6, 0);
		AddAndChangeRelaitionShipActivity linked = tap(grid, opened, AddAndChangeRelaitionShipActivity.class);
		// A cell with an existing link opens the editor with 删除 as its right action instead of
		// save.
		assertEquals("删除", text(linked, R.id.tv_title_right));
		click(linked, R.id.tv_title_right);
		waitFor(() -> linked.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		shadowOf(grid).receiveResult(opened[0].intent, shadowOf(linked).getResultCode(), null);
		// After deletion the grid shrinks back to 7, and 其他 returns to position 6.
		waitFor(() -> cells(grid).getAdapter().getCount() == 7 && "其他".equals(cell(grid, 6, R.id.tv_relationship)));
	}
}
