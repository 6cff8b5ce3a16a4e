package com.melbeno.sociax.android;

import static org.junit.Assert.assertEquals;
import static testsupport.TestApp.next;

import android.content.Context;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

/** The local store keeps the signed-in user: after a restart the launcher goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

	@Test
	public void aRestartStaysSignedIn() throws Exception {
		TestApp.start();
		User signedIn = TestApp.signIn("keeper");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("count", 0).edit().putInt("count", 1)
				.putString("version", app.getString(R.string.version)).commit();
		Thinksns.setMy(null);
		Thinksns.setMySite(null);

		ThinksnsActivity launcher = Robolectric.buildActivity(ThinksnsActivity.class).setup().get();
		assertEquals("home", next(launcher, ThirdHomeActivity.class).getIntent().getStringExtra("type"));
		assertEquals(signedIn.getUid(), Thinksns.getMy().getUid());
		assertEquals(signedIn.getToken(), Thinksns.getMy().getToken());
	}
}
