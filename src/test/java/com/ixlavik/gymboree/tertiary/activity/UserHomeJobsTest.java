/*
 * Tests a user's home page: opening it with uid and uname extras, its counts, the outcomes of the
 * follow button, the links to other screens, the blacklist and contact menu items, and choosing
 * one's own face. Setup signs in uh_me. follows() and the blacklist step sign in as another member
 * for one Api call and then sign uh_me back in, so the Api acts as whoever is signed in. home()
 * waits until the profile name has loaded, so that the assertions after it see loaded data. The
 * face test seeds a gallery cursor and plays back the picker and crop results through
 * ShadowActivity.
 */
package com.ixlavik.gymboree.tertiary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.users;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.user.ThinksnsFollow;
import com.melbeno.sociax.android.weibo.UserFayanActivity;
import com.melbeno.sociax.android.weibo.WeiboCreateActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Accounts.Account;
import standin.Home;
import standin.StandInServer;
import testsupport.TestApp;

/** A user's home page: profile, the follow outcomes, its links, the menu's blacklist, contacts and face. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobsTest {
	private StandInServer server;
	private Account me;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		me = TestApp.member("uh_me");
		TestApp.signIn("uh_me");
	}

	private static User user(Account a) throws Exception {
		// Builds a User from only the uid, which is all these Api calls are given.
		return new User(new JSONObject().put("uid", a.uid));
	}

	/** The member follows the other, through the stand-in, then uh_me is signed in again. */
	private static void follows(String name, Account other) throws Exception {
		TestApp.signIn(name);
		new Api.Friendships().create(user(other));
		TestApp.signIn("uh_me");
	}

	private static UserHomeActivity home(Account a) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
				.putExtra("uid", a.uid).putExtra("uname", a.uname);
		final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
		// Waits until the loaded profile shows the account's name, because the counts and the
		// follow button come from the same load.
		waitFor(() -> a.uname.equals(text(home, R.id.tv_gb_zy_name)));
		return home;
	}

	private static void tapFollow(UserHomeActivity home, String toast) throws Exception {
		// Clears earlier toasts, so showedToast can match only what this click produced.
		ShadowToast.reset();
		click(home, R.id.btn_follow);
		waitFor(() -> ShadowToast.showedToast(toast));
	}

	@Test
	public void profileCountsAndTheFourFollowOutcomes() throws Exception {
		Account bob = TestApp.member("uh_bob"), carl = TestApp.member("uh_carl"), dan = TestApp.member("uh_dan");
		server.feed.addPost(bob.uid, "post", "第一条", null);
		server.feed.addPost(bob.uid, "post", "第二条", null);
		TestApp.member("uh_fan");
		// One follower, uh_fan, so the count in btn_liquan must read 1.
		follows("uh_fan", bob);
		UserHomeActivity home = home(bob);
		// Two posts were added for bob, so the count of posts reads 2.
		assertEquals("2", text(home, R.id.tv_count_speak));
		assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.btn_liquan).findViewById(R.id.nb_count)).getText().toString());

		// The same button follows and then unfollows, and its label changes after each reply.
		tapFollow(home, "关注成功");
		assertTrue(server.feed.following(me.uid, bob.uid));
		assertEquals("取消", text(home, R.id.btn_follow));
		tapFollow(home, "取消好友成功");
		assertFalse(server.feed.following(me.uid, bob.uid));
		assertEquals("加好友", text(home, R.id.btn_follow));

		// With the follow privacy set to "0", a tap sends a request rather than following, and the
		// button then stops taking clicks.
		carl.privacy.put("follow", "0");
		UserHomeActivity carlHome = home(carl);
		tapFollow(carlHome, "请求已发");
		assertFalse(carlHome.findViewById(R.id.btn_follow).isClickable());

		TestApp.signIn("uh_dan");
		// dan blacklists uh_me, so uh_me's follow attempt is refused and no following is recorded.
		new Api.Friendships().addBlackList(user(me));
		TestApp.signIn("uh_me");
		tapFollow(home(dan), "该用户在黑名单中不能加为好友");
		assertFalse(server.feed.following(me.uid, dan.uid));
	}

	@Test
	public void postsFollowListsAtAndMessageOpenFromTheHome() throws Exception {
		Account eve = TestApp.member("uh_eve"), idol = TestApp.member("uh_idol");
		TestApp.member("uh_fan2");
		// eve follows idol and fan2 follows eve, so each of eve's two lists must hold exactly one
		// name.
		follows("uh_eve", idol);
		follows("uh_fan2", eve);
		UserHomeActivity home = home(eve);

		click(home, R.id.btn_class_msg);
		assertEquals(eve.uid, next(home, UserFayanActivity.class).getIntent().getIntExtra("uid", 0));
		// nb_gb_zy_fs opens the list of who eve follows, and btn_liquan opens eve's followers.
		// Both open a ThinksnsFollow.
		click(home, R.id.nb_gb_zy_fs);
		ThinksnsFollow following = next(home, ThinksnsFollow.class);
		waitFor(() -> "[uh_idol]".equals(users((ListView) following.findViewById(R.id.friendList))));
		click(home, R.id.btn_liquan);
		ThinksnsFollow followers = next(home, ThinksnsFollow.class);
		waitFor(() -> "[uh_fan2]".equals(users((ListView) followers.findViewById(R.id.friendList))));

		click(home, R.id.at_he);
		WeiboCreateActivity at = next(home, WeiboCreateActivity.class);
		// The @ screen is prefilled with the user's name and a trailing space.
		assertEquals("@uh_eve ", ((EditText) at.findViewById(R.id.create_content)).getText().toString());
		click(home, R.id.btn_send_msg);
		WeiboSendActivity message = next(home, WeiboSendActivity.class);
		assertEquals(eve.uid, message.getIntent().getIntExtra("to_uid", 0));
		assertEquals("私信", text(message, R.id.send_title));
	}

	@Test
	public void menuBlacklistsAndAddsToCommonContacts() throws Exception {
		final Account fay = TestApp.member("uh_fay");
		final UserHomeActivity home = home(fay);
		// Blacklisting hides the follow button and removing the blacklist shows it again. Each
		// state is checked on the server through Api.Users.show.
		shadowOf(home).clickMenuItem(R.id.menu_add_black);
		waitFor(() -> home.findViewById(R.id.btn_follow).getVisibility() == View.GONE);
		assertTrue(new Api.Users().show(user(fay)).getIsInBlackList());
		shadowOf(home).clickMenuItem(R.id.menu_del_black);
		waitFor(() -> home.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE);
		assertFalse(new Api.Users().show(user(fay)).getIsInBlackList());

		shadowOf(home).clickMenuItem(R.id.menu_add_contact);
		// Both the contact on the server and the toast are waited for, because the toast comes
		// after the reply.
		waitFor(() -> server.contacts.common(me.uid).contains(fay.uid) && ShadowToast.showedToast("操作成功"));
		shadowOf(home).clickMenuItem(R.id.menu_del_contact);
		waitFor(() -> server.contacts.common(me.uid).isEmpty());
	}

	@Test
	public void ownFacePickedCroppedAndUploaded() throws Exception {
		final File photo = File.createTempFile("face", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a small PNG to a temp file, whose path the gallery cursor below returns.
			out.write(Home.png(0x336699));
		}
		UserHomeActivity home = home(me);
		Uri picked = Uri.parse("content://gallery/images/7");
		// Any column resolves to index 0 and returns the photo's path. deactivate and close do
		// nothing, so the cursor can be read more than once.
		shadowOf(home.getContentResolver()).setCursor(picked, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return photo.getPath();
			}

			public void deactivate() {
			}

			public void close() {
			}
		});
		shadowOf(home).clickMenuItem(R.id.menu_face);
		// Picks the second item of the face dialog, which starts a picker for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Answers the picker with the content URI the cursor is registered under, which makes the
		// screen ask next for a crop.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop answers with a 30 by 30 bitmap in "data", and that bitmap is what gets
		// uploaded.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		waitFor(() -> ShadowToast.showedToast("上传成功"));
		// The server rewrites ct_me's avatar to its upload path once the upload succeeds.
		assertTrue(me.avatar.contains("/data/upload/"));
	}
}
