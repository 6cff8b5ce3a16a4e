package com.melbeno.sociax.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.clickDialog;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.MyFriend;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.activity.ChatListActivity;
import com.melbeno.sociax.android.group.ChooseMemberActivity;
import com.melbeno.sociax.android.group.GroupMainActivity;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.MessageInboxList;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.Chat;
import standin.StandInServer;
import testsupport.TestApp;

/** Private messages: the conversations, one conversation, recent chats and contacts, a group's chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * Static, so member names keep increasing across tests in one run. The first test gets chat1
	 * to chat3, the next chat4 to chat6, and no name is reused.
	 */
	private static int members;
	private StandInServer server;
	private Account me, other, friend;
	/**
	 * The conversation `other` opens with me in setup. Several tests open it by its id or expect
	 * it as a row.
	 */
	private Chat.Conversation asked;

	/** Me, following a friend, and another member who has written to me. */
	@Before
	public void members() throws Exception {
		server = TestApp.start();
		me = TestApp.member("chat" + ++members);
		other = TestApp.member("chat" + ++members);
		friend = TestApp.member("chat" + ++members);
		TestApp.signIn(me.uname);
		new Api.Friendships().create(new User(new JSONObject().put("uid", friend.uid)));
		asked = server.chat.send(other, me.uid, "周末去游泳吗");
	}

	private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
		// Retargets the given intent at `type`, keeping its extras, and runs the full setup so the
		// screen is resumed before the test uses it.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
	}

	/** The rows of the list once it shows these: "name:content" for conversations, else the name or content. */
	private static void rows(final ListView list, final String expected) throws Exception {
		// Polls until the flattened rows equal `expected`. An empty string matches an empty list
		// or one without an adapter.
		waitFor(() -> expected.equals(rows(list)));
	}

	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		// The adapter is checked on each pass, so a list that has no adapter yet yields "".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Items that are neither users nor messages, such as header placeholders, leave `row`
			// null and are skipped.
			String row = item instanceof User ? ((User) item).getUserName() : null;
			if (item instanceof Message) {
				Message m = (Message) item;
				row = list instanceof MessageInboxList ? (m.getFromUid() == Thinksns.getMy().getUid() ? m.getToNmae()
						: m.getFromUname()) + ":" + m.getContent() : m.getContent();
			}
			if (row != null) {
				// The comma separator is added only before the second and later rows.
				rows.append(rows.length() > 0 ? "," : "").append(row);
			}
		}
		return rows.toString();
	}

	/** Long-presses the row (counted from 1) and confirms the deletion. */
	private static void delete(ListView list, int row) throws Exception {
		// Calls the listener directly with the row number as both position and id. Rows count from
		// 1, the same positions the item clicks use.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		clickDialog("确定");
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void conversationsAreOpenedStartedWithAFriendAndDeleted() throws Exception {
		Intent find = new Intent().putExtra("type", "find");
		// The "find" type makes the home screen open on the find tab, where the chat entry lives.
		ThirdHomeActivity home = build(ThirdHomeActivity.class, find).get();
		click(home, R.id.ll_find_chat);
		// Builds the chat list from the intent the home screen started, so the extras set by home
		// are the ones the screen receives.
		ActivityController<ChatListActivity> screen = build(ChatListActivity.class, shadowOf(home).getNextStartedActivity());
		ChatListActivity chats = screen.get();
		ListView list = (ListView) chats.findViewById(R.id.swipe_target);
		rows(list, other.uname + ":周末去游泳吗");
		// Position 1 is the first conversation, the one `other` started. The opened intent must
		// carry its id and the sender's name.
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(chats).getNextStartedActivity();
		assertEquals(ChatInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(asked.id, opened.getIntExtra("messageId", 0));
		assertEquals(other.uname, opened.getStringExtra("chat_name"));

		chats.getCustomTitle().getRight().performClick();
		Intent friends = shadowOf(chats).getNextStartedActivity();
		assertEquals(MyFriend.class.getName(), friends.getComponent().getClassName());
		// The title's right button opens the friend list with type 1.
		assertEquals(1, friends.getIntExtra("type", 0));
		// the friend's home sends the private message (its button starts this screen with to_uid and send_type 3)
		WeiboSendActivity send = build(WeiboSendActivity.class, new Intent().putExtra("to_uid", friend.uid).putExtra(
				"send_type", 3)).get();
		((EditText) send.findViewById(R.id.send_content)).setText("明天见");
		click(send, R.id.send_button);
		// The send screen finishes once the server has accepted the message.
		waitFor(() -> send.isFinishing());
		// Pausing and resuming makes the list reload, and the newly started conversation with the
		// friend then appears first.
		screen.pause().resume();
		rows(list, friend.uname + ":明天见," + other.uname + ":周末去游泳吗");

		// Row 2 is the conversation with `other`. Deleting it hides it for me only: `other`'s
		// inbox still holds one conversation afterwards.
		delete(list, 2);
		rows(list, friend.uname + ":明天见");
		TestApp.signIn(other.uname);
		assertEquals(1, new Api.Messages().inbox(1, 20).size());
	}

	@Test
	public void aConversationSendsWithFacesReceivesAndIsDeleted() throws Exception {
		// `position` is passed as a string, the type the screen reads it as.
		ActivityController<ChatInfoActivity> screen = build(ChatInfoActivity.class, new Intent().putExtra("messageId", asked.id)
				.putExtra("chat_name", other.uname).putExtra("position", "5"));
		ChatInfoActivity chat = screen.get();
		ListView list = (ListView) chat.findViewById(R.id.swipe_target);
		rows(list, "周末去游泳吗");
		EditText input = (EditText) chat.findViewById(R.id.text_chat_context);
		click(chat, R.id.face);
		GridView faces = (GridView) chat.findViewById(R.id.face_view);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// The first face inserts its tag text and one image span over it, as the next two
		// assertions check.
		faces.performItemClick(null, 0, 0);
		input.append("好的");
		assertEquals("[weixiao]好的", input.getText().toString());
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
		click(chat, R.id.btn_send_chat);
		rows(list, "周末去游泳吗,[weixiao]好的");
		// A successful send clears the input.
		assertEquals("", input.getText().toString());
		// A message that arrives on the server shows up in the open conversation without any user
		// action, so the list is polled again.
		server.chat.send(other, me.uid, "那周六见");
		rows(list, "周末去游泳吗,[weixiao]好的,那周六见");

		// Deleting from inside the conversation finishes the screen and marks the conversation
		// hidden for me on the server.
		click(chat, R.id.chat_left_img1);
		clickDialog("确定");
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(chat.isFinishing());
		assertTrue(asked.hidden.contains(me.uid));

		InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Clicking the input shows the soft keyboard, and the back key then hides it.
		input.performClick();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		screen.pause();
	}

	@Test
	public void aReplyThatCannotBeSentIsPutBackInTheInput() throws Exception {
		ActivityController<ChatInfoActivity> screen = build(ChatInfoActivity.class, new Intent().putExtra("messageId", asked.id)
				.putExtra("chat_name", other.uname).putExtra("position", "5"));
		ChatInfoActivity chat = screen.get();
		rows((ListView) chat.findViewById(R.id.swipe_target), "周末去游泳吗");
		// Points the site at an unreachable address so the send fails. The text must then be put
		// back in the input.
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		EditText input = (EditText) chat.findViewById(R.id.text_chat_context);
		input.setText("明天呢");
		click(chat, R.id.btn_send_chat);
		waitFor(() -> "明天呢".equals(input.getText().toString()));
		screen.pause();
		// Restarts the test server setup, which points the app back at the server for later tests.
		TestApp.start();
	}

	@Test
	public void recentChatsOpenTheContactsToPickOneFrom() throws Exception {
		ChatAppActivity recent = build(ChatAppActivity.class, new Intent()).get();
		rows((ListView) recent.findViewById(R.id.chat_list), other.uname + ":周末去游泳吗");
		click(recent, R.id.grid_right_img);
		ChatContactListActivity contacts = next(recent, ChatContactListActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.find_userList);
		rows(list, friend.uname);
		((EditText) contacts.findViewById(R.id.editCancel1)).setText("nobody");
		click(contacts, R.id.go_for_search);
		// A search with no match empties the list. Searching by the friend's name brings the
		// friend back.
		rows(list, "");
		((EditText) contacts.findViewById(R.id.editCancel1)).setText(friend.uname);
		click(contacts, R.id.go_for_search);
		rows(list, friend.uname);
		list.performItemClick(null, 1, 1);
		assertEquals(friend.uid, next(contacts, OtherUserInfoActivity.class).getIntent().getIntExtra("uid", 0));
	}

	@Test
	public void aGroupShowsItsChatsAndChoosesMembersFromTheContacts() throws Exception {
		// A second conversation, newer than the one from setup, so it is listed first.
		server.chat.send(friend, me.uid, "晚上好");
		GroupMainActivity group = build(GroupMainActivity.class, new Intent()).get();
		ListView list = (ListView) group.findViewById(R.id.swipe_target);
		rows(list, friend.uname + ":晚上好," + other.uname + ":周末去游泳吗");
		delete(list, 1);
		rows(list, other.uname + ":周末去游泳吗");
		// The right title button opens member selection, which lists my contacts: just the friend.
		group.getCustomTitle().getRight().performClick();
		rows((ListView) next(group, ChooseMemberActivity.class).findViewById(R.id.group_member_list), friend.uname);
	}
}
