/*
 * Follows a first sign-in from the login screen. A member whose city is null is sent to
 * WeiboUserChooseLocaltion, picks a city and a centre through list pickers, then reaches home. The
 * server-side Account is watched directly to see that each choice is saved.
 */
package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.pick;
import static testsupport.TestApp.waitFor;

import android.content.Intent;
import android.widget.EditText;

import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.InterestArea;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.android.weibo.WeiboUserChooseLocaltion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Accounts.Account;
import testsupport.TestApp;

/**
 * A member with no location set signs in: the location and the centre of interest are chosen
 * from the stand-in's lists, then home opens and asks for a baby when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

	@Test
	public void locationAndCentreThenHomeAsksForABaby() throws Exception {
		TestApp.start();
		Account member = TestApp.member("newmama");
		// With city null, the login leads to WeiboUserChooseLocaltion, as next() checks below.
		member.city = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("newmama");
		((EditText) login.findViewById(R.id.password)).setText(member.password);
		click(login, R.id.login);
		WeiboUserChooseLocaltion choose = TestApp.next(login, WeiboUserChooseLocaltion.class);

		click(choose, R.id.rl_location);
		pick(choose, WeiboFeedbackCityListActivity.class, R.id.lvContact, "上海市");
		// Polling the account shows the city is saved as soon as it is picked, before okbtn is
		// pressed.
		waitFor(() -> "310100".equals(member.city));
		click(choose, R.id.rl_like_location);
		pick(choose, InterestArea.class, R.id.areaList, "上海浦东中心");
		click(choose, R.id.okbtn);
		ThirdHomeActivity home = TestApp.next(choose, ThirdHomeActivity.class);
		// center is already set once home opens, so pressing okbtn saved it before leaving.
		assertEquals("12", member.center);

		// The newly made member has no baby, and home raises the dialog after it starts, so the
		// test waits for it to be showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("您还没有添加宝宝信息，现在去添加吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
