/*
 * Tests the account area reached from the "my" tab of ThirdHomeActivity, with a new member for
 * each test. Field edits go from WeiboUserInfoActivity to UserEditInfoActivity and back: edit()
 * builds the edit screen from the recorded start request, and done() hands its result back by
 * hand. The StandInServer's Account is checked for what was saved. Other tests decode the QR
 * image, read the points screen and use the feedback city picker. serverDown() points the app at a
 * closed port to make requests fail.
 */
package com.melbeno.sociax.android.weibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.pick;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.SettingActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlavik.gymboree.ErWeiMaActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.db.CitySqlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

/** My account on the my tab: its info and fields, my QR code, points and levels, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
	private StandInServer server;
	private Account member;
	/**
	 * The controller is kept so the my tab can be paused and resumed after a rename and show the
	 * new name.
	 */
	private ActivityController<ThirdHomeActivity> controller;
	private ThirdHomeActivity home;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		// A name from the clock for each test keeps saved fields and names from clashing with
		// other tests' accounts.
		member = TestApp.member("info" + System.nanoTime() % 100000);
		TestApp.signIn(member.uname);
		controller = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my")).setup();
		home = controller.get();
	}

	private WeiboUserInfoActivity info() throws Exception {
		click(home, R.id.zhanghaoxinxi);
		return next(home, WeiboUserInfoActivity.class);
	}

	/** Taps the row and opens the edit screen it asked for; done() hands its result back. */
	private UserEditInfoActivity edit(WeiboUserInfoActivity info, int row) throws Exception {
		click(info, row);
		// The edit screen is not started by Robolectric, so the request is recorded here and later
		// used by done().
		request = shadowOf(info).getNextStartedActivityForResult();
		// Takes the same start off the plain started-activity queue as well, so a later next() on
		// info does not find this edit screen.
		shadowOf(info).getNextStartedActivity();
		return Robolectric.buildActivity(UserEditInfoActivity.class, request.intent).setup().get();
	}

	/**
	 * The pending request between edit() and done(). Only one edit can be in progress at a time.
	 */
	private ShadowActivity.IntentForResult request;

	private void done(WeiboUserInfoActivity info, UserEditInfoActivity edit) throws Exception {
		waitFor(edit::isFinishing);
		// Passes the edit screen's result code and intent to info as the answer to the recorded
		// request, which is how info learns the new value.
		shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static void serverDown() throws Exception {
		// Binding to port 0 gets a free port, which is then closed, so connections to it are
		// refused while the site URL points there.
		ServerSocket free = new ServerSocket(0);
		free.close();
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, "127.0.0.1:" + free.getLocalPort()).commit();
	}

	@Test
	public void aSavedFieldShowsOnReopening() throws Exception {
		WeiboUserInfoActivity info = info();
		UserEditInfoActivity edit = edit(info, R.id.ll_info_sex);
		click(edit, R.id.rb_m);
		click(edit, R.id.btn_pass_ok);
		done(info, edit);
		// The server stores "1" for the choice made with rb_m, and the info screen shows it as
		// "男".
		assertEquals("1", member.sex);
		assertEquals("男", text(info, R.id.tv_info_sex));
		info.finish();
		WeiboUserInfoActivity again = info();
		// A new info screen has to load the saved value from the server, so it is polled.
		waitFor(() -> "男".equals(text(again, R.id.tv_info_sex)));
	}

	@Test
	public void savingTheSexUntouchedKeepsIt() throws Exception {
		member.sex = "1";
		WeiboUserInfoActivity info = info();
		waitFor(() -> "男".equals(text(info, R.id.tv_info_sex)));
		UserEditInfoActivity edit = edit(info, R.id.ll_info_sex);
		click(edit, R.id.btn_pass_ok);
		// Saving with no change answers with a toast ("您还没有修改") and does not finish. So the toast
		// is awaited instead of calling done().
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("1", member.sex);
		assertEquals("您还没有修改", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewNameIsKeptAsMine() throws Exception {
		WeiboUserInfoActivity info = info();
		UserEditInfoActivity edit = edit(info, R.id.ll_info_uname);
		String name = "新" + member.uname;
		((EditText) edit.findViewById(R.id.tv_name)).setText(name);
		click(edit, R.id.btn_pass_ok);
		done(info, edit);
		waitFor(() -> name.equals(Thinksns.getMy().getUserName()));
		// Shows the same uid under the new name: the rename changed the account, it did not create
		// another one.
		assertEquals(member.uid, new Api.Users().show(Thinksns.getMy()).getUid());
		// back on the my tab, the account screen opens me by the new name
		info.finish();
		controller.pause().resume();
		WeiboUserInfoActivity again = info();
		waitFor(() -> name.equals(text(again, R.id.tv_info_uname)));
	}

	@Test
	public void phoneBoundWithTheSmsCode() throws Exception {
		WeiboUserInfoActivity info = info();
		waitFor(() -> member.phone.equals(text(info, R.id.tv_info_tel)));
		UserEditInfoActivity edit = edit(info, R.id.ll_info_tel);
		((EditText) edit.findViewById(R.id.et_phone)).setText("13800001111");
		click(edit, R.id.btn_alter_text);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.et_code)).setText("1");
		click(edit, R.id.btn_pass_ok);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.et_code)).setText(server.accounts.smsCode("13800001111"));
		click(edit, R.id.btn_pass_ok);
		done(info, edit);
		assertEquals("13800001111", member.phone);
		assertEquals("13800001111", text(info, R.id.tv_info_tel));
	}

	@Test
	public void refusalsAndFailuresAreTold() throws Exception {
		WeiboUserInfoActivity info = info();
		UserEditInfoActivity edit = edit(info, R.id.ll_info_uname);
		((EditText) edit.findViewById(R.id.tv_name)).setText(TestApp.member("taken").uname);
		click(edit, R.id.btn_pass_ok);
		waitFor(() -> "该昵称已经存在或者不允许被使用".equals(ShadowToast.getTextOfLatestToast()));
		UserEditInfoActivity tel = edit(info, R.id.ll_info_tel);
		((EditText) tel.findViewById(R.id.et_phone)).setText("13800002222");
		((EditText) tel.findViewById(R.id.et_code)).setText("123456");
		// Set after the phone and code are typed, so only the save request fails.
		serverDown();
		click(tel, R.id.btn_pass_ok);
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		// a failed save is not a countdown tick
		assertEquals("获取短信验证码", text(tel, R.id.btn_alter_text));
		ShadowToast.reset();
		click(tel, R.id.btn_alter_text);
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myQrCodeReadsAsMyPage() throws Exception {
		click(home, R.id.iv_user_erweima);
		ErWeiMaActivity code = next(home, ErWeiMaActivity.class);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The QR image decodes to the profile page URL for this member's uid on the server
		// address.
		assertEquals(server.url("/index.php?app=public&mod=Profile&act=index&uid=" + member.uid), text);
	}

	@Test
	public void pointsAndLevels() throws Exception {
		// nothing in the app starts the points screen yet: it opens as a screen would start it
		WeiboUserScoreActivity score = Robolectric.buildActivity(WeiboUserScoreActivity.class).setup().get();
		// A new member has 100 points; the screen lists three levels, and the third is named
		// "金牌家长".
		waitFor(() -> "100".equals(text(score, R.id.tv_user_score)));
		LinearLayout levels = (LinearLayout) score.findViewById(R.id.ll_root);
		assertEquals(3, levels.getChildCount());
		assertEquals("金牌家长", ((TextView) levels.getChildAt(2).findViewById(R.id.tv_lv_name)).getText());
	}

	@Test
	public void cityPickerWorksFromItsCacheAfterTheFirstLoad() throws Exception {
		// Empties the city table, so the first pick has to load the cities from the server and
		// cache them.
		CitySqlHelper.getInstance(home).deleteAllCitys();
		click(home, R.id.im_right);
		SettingActivity settings = next(home, SettingActivity.class);
		click(settings, R.id.ll_fb);
		WeiboFeedbackActivity feedback = next(settings, WeiboFeedbackActivity.class);
		click(feedback, R.id.layout_area);
		pick(feedback, WeiboFeedbackCityListActivity.class, R.id.lvContact, "北京市");
		assertEquals("北京,北京市", text(feedback, R.id.provinceName));
		// With the server unreachable, the second pick can only succeed from the cached cities.
		serverDown();
		click(feedback, R.id.layout_area);
		pick(feedback, WeiboFeedbackCityListActivity.class, R.id.lvContact, "深圳市");
		assertEquals("广东,深圳市", text(feedback, R.id.provinceName));
	}
}
