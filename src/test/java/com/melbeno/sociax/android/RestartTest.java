/*
 * Checks what the launcher does on a later start, driven only by the "count" preferences and the
 * stored sign-in. A stored current version means the guide was already seen, and the launcher goes
 * straight to the home tab. It restores the user and token there even though the in-memory user
 * was cleared. A stored older version makes the launcher show the guide pages again and record the
 * current version.
 */
package com.melbeno.sociax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** The launcher on later starts: a kept sign-in goes straight home, a new version shows the guide again. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

	@Test
	public void aRestartStaysSignedIn() throws Exception {
		TestApp.start();
		User signedIn = TestApp.signIn("keeper");
		Context app = RuntimeEnvironment.getApplication();
		// A count of 1 together with the current version string marks the guide as already shown
		// for this version.
		app.getSharedPreferences("count", 0).edit().putInt("count", 1)
				.putString("version", app.getString(R.string.version)).commit();
		// Clearing the in-memory user and site forces the launcher to rebuild the sign-in from
		// what was stored. The uid and token checks below depend on that.
		Thinksns.setMy(null);
		Thinksns.setMySite(null);

		ThinksnsActivity launcher = Robolectric.buildActivity(ThinksnsActivity.class).setup().get();
		assertEquals("home", next(launcher, ThirdHomeActivity.class).getIntent().getStringExtra("type"));
		assertEquals(signedIn.getUid(), Thinksns.getMy().getUid());
		assertEquals(signedIn.getToken(), Thinksns.getMy().getToken());
	}

	@Test
	public void aNewVersionShowsTheGuideAgain() throws Exception {
		TestApp.start();
		Context app = RuntimeEnvironment.getApplication();
		// The count is above zero, but the version differs from the running one. The version alone
		// must make the launcher fall back to the guide.
		app.getSharedPreferences("count", 0).edit().putInt("count", 3).putString("version", "版本号：0.9.0").commit();
		ThinksnsActivity launcher = Robolectric.buildActivity(ThinksnsActivity.class).setup().get();
		assertNotNull(launcher.findViewById(R.id.guidePages));
		// The launcher overwrites the stored version, so the guide would be skipped on the
		// following start.
		assertEquals(app.getString(R.string.version), app.getSharedPreferences("count", 0).getString("version", null));
	}
}
