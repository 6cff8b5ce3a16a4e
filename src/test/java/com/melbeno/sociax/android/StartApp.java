/*
 * Runs the whole first-use path against the test server. It pages through the guide from the
 * launcher, then signs in, first with an empty name and a wrong password. It then visits each home
 * tab in turn: course, shop, find and my. Most steps wait rather than assert at once, because
 * server replies, images and red-dot counts arrive asynchronously. The course and shop pages are
 * checked by the URLs their web views load, which carry the member's OAuth token.
 */
package com.melbeno.sociax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.LoginActivity;
import com.dordenex.gym.activity.ShoppingActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.service.ReddotReminderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in, points the app at it and launches the app from
 * its launcher as a user would: the first-run guide, login (a wrong password first), then each tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launchSignInAndVisitEveryTab() throws Exception {
		StandInServer server = TestApp.start();
		Account mama = TestApp.member("mama");
		final ThinksnsActivity launcher = Robolectric.buildActivity(ThinksnsActivity.class).setup().get();
		// The guide's next button only becomes visible once the launcher has finished its start-up
		// work.
		waitFor(() -> launcher.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
		// Four pages of guide, each advanced by the next button. The last click leads on to the
		// login screen.
		for (int page = 0; page < 4; page++) {
			click(launcher, R.id.tv_next);
		}
		LoginActivity login = next(launcher, LoginActivity.class);
		// With both fields empty, the login is refused locally with the "enter user name" toast.
		click(login, R.id.login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.user_name)).setText("mama");
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		click(login, R.id.login);
		// The wrong-password reply comes from the server, so the toast is polled for instead of
		// read right away.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.password)).setText(mama.password);
		click(login, R.id.login);
		final ThirdHomeActivity home = next(login, ThirdHomeActivity.class);

		// The welcome view may not exist yet when the home screen first opens, hence the null
		// check before reading its text.
		waitFor(() -> home.findViewById(R.id.welText) != null && text(home, R.id.welText).startsWith("mama，欢迎回来"));

		click(home, R.id.ll_class);
		WebView course = (WebView) home.findViewById(R.id.wv_class);
		// The course page URL is built from the server address, a fixed query and the signed-in
		// member's token.
		assertTrue(shadowOf(course).getLastLoadedUrl().startsWith("http://" + server.address() + "/index.php?app=public&mod=Mobile&act=kecheng&oauth_token=" + mama.token));

		click(home, R.id.ll_shop);
		// The shop banner image loads asynchronously, and it can only be clicked to open the shop
		// after its drawable is set.
		waitFor(() -> ((ImageView) home.findViewById(R.id.shopiing_img)).getDrawable() != null);
		click(home, R.id.shopiing_img);
		ShoppingActivity shop = next(home, ShoppingActivity.class);
		waitFor(() -> shadowOf((WebView) shop.findViewById(R.id.wv_class)).getLastLoadedUrl() != null);
		assertTrue(shadowOf((WebView) shop.findViewById(R.id.wv_class)).getLastLoadedUrl()
				.startsWith("http://mobile.mall.example/index?oauth_token=" + mama.token));

		click(home, R.id.ll_find);
		// Puts two unread messages in the member's red-dot counts on the server. A directly built
		// reminder service's refresh then fetches them, and the find tab shows both the chat dot
		// and the total count.
		server.home.reddots(mama.uid).put("unread_message", 2);
		Robolectric.buildService(ReddotReminderService.class).create().get().refresh();
		waitFor(() -> home.findViewById(R.id.img_find_remind_chat).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_find_all_num).getVisibility());

		click(home, R.id.ll_my);
		// The score is filled in by a later server reply, so the name and title are only asserted
		// once it shows.
		waitFor(() -> "总积分：100".equals(text(home, R.id.total_score)));
		assertEquals("mama", text(home, R.id.tv_gb_zy_name));
		assertEquals("我家", text(home, R.id.home_title_name));
	}
}
