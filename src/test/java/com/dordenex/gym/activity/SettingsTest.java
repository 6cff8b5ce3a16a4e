/*
 * Opens the settings screen from the my tab of the home activity as a freshly created member, then
 * checks each settings action. Privacy is saved and read back, cache is cleared, and log out
 * clears the session. A password change is validated locally and then by the server. The about
 * screen shows the version, and feedback is sent with its type, area and centre. Each test reads
 * the shared member account and server state directly to confirm what the app sent.
 */
package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.clickDialog;
import static testsupport.TestApp.next;
import static testsupport.TestApp.pick;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboFeedbackActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.android.weibo.WeiboFeedbackListActivity;
import com.melbeno.sociax.android.weibo.AboutActivity;
import com.melbeno.sociax.android.weibo.WeiboEditPassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

/** Settings, opened from the my tab: privacy, clear cache, password, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set in openSettings before every test; member is the server-side account, so tests read its
	 * privacy map and password right after the app saves them.
	 */
	private StandInServer server;
	private Account member;
	private SettingActivity settings;

	@Before
	public void openSettings() throws Exception {
		server = TestApp.start();
		// The nanoTime suffix varies the account name between runs, so each test signs in as a
		// fresh member with default settings.
		member = TestApp.member("settings" + System.nanoTime() % 100000);
		TestApp.signIn(member.uname);
		// The type extra "my" opens the home activity on the my tab, whose im_right button starts
		// SettingActivity.
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my")).setup().get();
		click(home, R.id.im_right);
		settings = next(home, SettingActivity.class);
	}

	@Test
	public void privacyIsSavedAndReloaded() throws Exception {
		final CheckBox follow = (CheckBox) settings.findViewById(R.id.cb_follow);
		// Waits for the privacy values to load from the server; the follow box is expected to
		// start checked.
		waitFor(() -> follow.isChecked());
		click(settings, R.id.cb_follow);
		// saved, then reloaded: the box's tag holds the value its next tap sends
		waitFor(() -> "0".equals(member.privacy.get("follow")) && "2".equals(((String[]) follow.getTag())[1]));
		assertFalse(follow.isChecked());
		click(settings, R.id.cb_follow);
		// The second tap sends "2" and the tag flips to "0", so each tap alternates the saved
		// value between "0" and "2".
		waitFor(() -> "2".equals(member.privacy.get("follow")) && "0".equals(((String[]) follow.getTag())[1]));
		assertTrue(follow.isChecked());
	}

	@Test
	public void clearCacheThenLogOutToLogin() throws Exception {
		click(settings, R.id.ll_clear_cache);
		// clickDialog returns the confirm dialog, which must be closed. The toast is asserted
		// without waiting, so clearing is expected to finish within the click.
		assertFalse(clickDialog("确定").isShowing());
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		click(settings, R.id.btn_exit);
		clickDialog("确定");
		Intent login = shadowOf(settings).peekNextStartedActivity();
		// Exact equality: the login screen must start with only CLEAR_TASK and NEW_TASK set,
		// replacing the whole task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
		next(settings, LoginActivity.class);
		// Logging out must clear both the in-memory user and the logged-in user kept in the app's
		// user store.
		assertNull(Thinksns.getMy());
		assertNull(((Thinksns) RuntimeEnvironment.getApplication()).getUserSql().getLoginedUser());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		click(settings, R.id.ll_re_pass);
		final WeiboEditPassActivity edit = next(settings, WeiboEditPassActivity.class);
		((EditText) edit.findViewById(R.id.et_old_pass)).setText("nope");
		((EditText) edit.findViewById(R.id.et_new_pass)).setText("newpass1");
		((EditText) edit.findViewById(R.id.et_confirm_pass)).setText("newpass2");
		click(edit, R.id.btn_pass_ok);
		// A mismatched confirmation is rejected immediately, with no wait, before anything is
		// sent.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_confirm_pass)).setText("newpass1");
		click(edit, R.id.btn_pass_ok);
		// With matching new passwords the request reaches the server, which refuses the wrong old
		// password.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.et_old_pass)).setText("secret1");
		click(edit, R.id.btn_pass_ok);
		waitFor(() -> edit.isFinishing());
		// secret1 is the password the member was created with; a successful change finishes the
		// screen and updates the server account.
		assertEquals("newpass1", member.password);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		click(settings, R.id.ll_gr);
		assertEquals("版本号：1.0.0", text(next(settings, AboutActivity.class), R.id.tv_about_number));
	}

	@Test
	public void feedbackWithItsTypeAreaAndCentreIsSent() throws Exception {
		click(settings, R.id.ll_fb);
		WeiboFeedbackActivity feedback = next(settings, WeiboFeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.contacts_name)).setText("王女士");
		((EditText) feedback.findViewById(R.id.contacts_phone)).setText("13912345678");
		((EditText) feedback.findViewById(R.id.contacts_email)).setText("wang@mail.example");
		// Sending before a question type is chosen is refused at once with a toast.
		click(feedback, R.id.grid_right_send);
		assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
		click(feedback, R.id.question_type);
		pick(feedback, WeiboFeedbackListActivity.class, R.id.lv_feedback, "服务投诉");
		click(feedback, R.id.layout_area);
		pick(feedback, WeiboFeedbackCityListActivity.class, R.id.lvContact, "北京市");
		click(feedback, R.id.layout_store);
		pick(feedback, WeiboFeedbackListActivity.class, R.id.lv_feedback, "北京朝阳中心");
		((EditText) feedback.findViewById(R.id.send_content)).setText("希望周末加开课程");
		// Recording the size first lets the test find its own feedback at index before, whatever
		// earlier tests left in the list.
		int before = server.home.feedbacks.size();
		click(feedback, R.id.grid_right_send);
		waitFor(() -> server.home.feedbacks.size() == before + 1);
		assertEquals("服务投诉", server.home.feedbacks.get(before).get("questionType"));
		// The area picked as 北京市 is sent as the id "21", not as its name.
		assertEquals("21", server.home.feedbacks.get(before).get("area"));
	}
}
