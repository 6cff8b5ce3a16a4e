/*
 * Drives registration end to end under Robolectric. The login screen opens the registration
 * activity, and the form is filled in. An SMS code is requested from the StandInServer. A location
 * and a centre are picked, and then the location is changed. The form is submitted twice: first
 * with a code that cannot match, then with the code the server holds. Finally the server's
 * accounts are checked for the new login by name and by phone.
 */
package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboUserRegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestApp;

/** Registration from the login screen, with the SMS code the stand-in sent (a wrong one first). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Test
	public void registerWithTheSmsCode() throws Exception {
		// TestApp.start returns the server whose accounts store holds both the SMS code sent to
		// this phone and, later, the registered account.
		StandInServer server = TestApp.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_user_reg);
		final WeiboUserRegActivity reg = next(login, WeiboUserRegActivity.class);
		String phone = "13612345678";
		((EditText) reg.findViewById(R.id.et_name)).setText("xiaobao");
		((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
		((EditText) reg.findViewById(R.id.et_pass)).setText("secret1");
		// Requests the code; waiting for the success toast ensures the server has recorded a code
		// for this phone before smsCode is read below.
		click(reg, R.id.btn_alter_text);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// a centre picked for a first city does not stay with the city picked next
		click(reg, R.id.ll_location);
		// The picker screen is never run: its started-for-result intent is answered directly with
		// the province, city and display-name extras the registration screen reads back.
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("provice", "110000").putExtra("city", "110100").putExtra("city_namesnodot", "北京 北京"));
		// A centre is chosen while city 110100 is set, so that the later switch to 310100 can be
		// checked to drop it.
		click(reg, R.id.ll_center);
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("center", 7).putExtra("msg", "北京中心"));
		click(reg, R.id.ll_location);
		Intent picker = shadowOf(reg).getNextStartedActivityForResult().intent;
		shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("provice", "310000")
				.putExtra("city", "310100").putExtra("city_namesnodot", "上海 上海"));
		((EditText) reg.findViewById(R.id.et_code)).setText("000000".equals(server.accounts.smsCode(phone)) ? "111111" : "000000");
		// The code field was set so that it always differs from the real code: if the server's
		// code is 000000 it gets 111111, otherwise 000000, so this submit must be refused.
		click(reg, R.id.btn_pass_ok);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) reg.findViewById(R.id.et_code)).setText(server.accounts.smsCode(phone));
		click(reg, R.id.btn_pass_ok);
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(server.accounts.byLogin("xiaobao"));
		// The city comes from the second location pick. The empty centre shows that the centre
		// chosen under 110100 was cleared when the city changed.
		assertEquals("310100", server.accounts.byLogin(phone).city);
		assertEquals("", server.accounts.byLogin(phone).center);
	}
}
