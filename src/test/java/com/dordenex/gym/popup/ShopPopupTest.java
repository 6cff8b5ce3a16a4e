/*
 * Checks both entries of ShopPopup, which loads shop pages into the WebView it is given. The
 * direct entry loads the shop home and closes the popup without setting the club-account flag. The
 * club entry loads a login URL built from the signed-in user's tokens, uid and login name, and
 * then sets AppInfo.isband_gym_acount.
 */
package com.dordenex.gym.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dordenex.gym.constant.AppInfo;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

/** The shop popup: into the shop with the club account, or straight in. */
@RunWith(RobolectricTestRunner.class)
public class ShopPopupTest {

	@Test
	public void theShopOpensSignedInWithTheClubAccountOrStraight() throws Exception {
		TestApp.start();
		User me = TestApp.signIn("mama");
		Activity activity = Robolectric.setupActivity(Activity.class);
		WebView page = new WebView(activity);
		// The popup is bound to this WebView, so the URLs its buttons load can be read from the
		// WebView's shadow.
		ShopPopup popup = new ShopPopup(activity, page);
		popup.showPopupWindow(activity.getWindow().getDecorView());
		popup.getContentView().findViewById(R.id.direct_in).performClick();
		assertEquals("http://m.shop.example/", shadowOf(page).getLastLoadedUrl());
		// Passes only if both are false: direct entry leaves the club-account flag unset and
		// dismisses the popup.
		assertFalse(AppInfo.isband_gym_acount || popup.isShowing());
		popup.showPopupWindow(activity.getWindow().getDecorView());
		popup.getContentView().findViewById(R.id.band_in).performClick();
		// The expected URL is built from the signed-in user's token, secret token and uid, plus
		// the login name mama used to sign in.
		assertEquals("https://m.shop.example/account/loginFromClub?oauth_token=" + me.getToken() + "&oauth_token_secret="
				+ me.getSecretToken() + "&uid=" + me.getUid() + "&loginName=mama", shadowOf(page).getLastLoadedUrl());
		assertTrue(AppInfo.isband_gym_acount);
	}
}
