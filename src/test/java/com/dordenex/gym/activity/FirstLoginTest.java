package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.InterestArea;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.android.weibo.WeiboUserChooseLocaltion;
import com.melbeno.sociax.modle.WeiboCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Accounts.Account;
import testsupport.TestApp;

/**
 * A member with no location set signs in: the location and the centre of interest are chosen
 * from the stand-in's lists, then home opens and asks for a baby when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

	/** Starts the screen the caller asked for, lets the user tap the row with the text, and hands its result back. */
	private static void pick(Activity caller, Class<? extends Activity> picker, int list, final String row) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).getNextStartedActivity();
		assertEquals(picker.getName(), request.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(picker, request.intent).setup().get();
		final ListView rows = (ListView) screen.findViewById(list);
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
				Object item = rows.getAdapter().getItem(i);
				if ((item instanceof WeiboCity ? ((WeiboCity) item).getTitle() : String.valueOf(item)).contains(row)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		rows.performItemClick(null, at[0], at[0]);
		shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void locationAndCentreThenHomeAsksForABaby() throws Exception {
		TestApp.start();
		Account member = TestApp.member("newmama");
		member.city = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("newmama");
		((EditText) login.findViewById(R.id.password)).setText(member.password);
		click(login, R.id.login);
		WeiboUserChooseLocaltion choose = TestApp.next(login, WeiboUserChooseLocaltion.class);

		click(choose, R.id.rl_location);
		pick(choose, WeiboFeedbackCityListActivity.class, R.id.lvContact, "上海市");
		waitFor(() -> "310100".equals(member.city));
		click(choose, R.id.rl_like_location);
		pick(choose, InterestArea.class, R.id.areaList, "上海浦东中心");
		click(choose, R.id.okbtn);
		ThirdHomeActivity home = TestApp.next(choose, ThirdHomeActivity.class);
		assertEquals("12", member.center);

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("您还没有添加宝宝信息，现在去添加吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
