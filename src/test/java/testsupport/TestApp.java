/*
 * Helpers shared by the Robolectric tests. One server is kept per JVM in a static field: start
 * points the app's site setting at it and clears the signed-in user and site, and member, signIn
 * and signInWithBabies then work against it, so start must run first. waitFor is the polling loop
 * the other helpers and tests build on: it idles the main looper while background threads finish.
 * next, pick and growthMenu take intents the app recorded and turn them into live activities, and
 * click and clickDialog run the click's posted work before returning.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.GrowRecordActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.modle.ApproveSite;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.WeiboCity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Accounts.Account;
import standin.StandInServer;

/** Shared test helpers: one stand-in per JVM, sign-in, waiting for background work, clicks. */
public final class TestApp {
	/**
	 * member and signInWithBabies dereference this, so they fail if start has not run.
	 */
	private static StandInServer server;

	private TestApp() {
	}

	/** The stand-in (started once), with the app's server setting pointed at it and nobody signed in. */
	public static StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start();
		}
		// commit writes at once, so the app reads the new address on its next request.
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, server.address()).commit();
		Thinksns.setMy(null);
		Thinksns.setMySite(null);
		return server;
	}

	/** A member of the stand-in with this name (added when new). */
	public static Account member(String name) {
		Account a = server.accounts.byLogin(name);
		// The login number grows with the account count, so each new member gets a distinct one;
		// with two accounts the suffix is 10000002.
		return a != null ? a : server.accounts.add(name, "139" + (10000000 + server.accounts.all().size()), "secret1");
	}

	/** Signs the member in as LoginActivity does: stand-in login, then user and site stored. */
	public static User signIn(String name) throws Exception {
		// Signs in through the app's own API with the member's stored password, then sets the user
		// and a fixed site the way the app keeps them.
		User user = new Api.Oauth().authorize(name, member(name).password);
		Thinksns.setMy(user);
		Thinksns.setMySite(new ApproveSite(1, "亲子俱乐部"));
		return user;
	}

	/** Runs the main looper until the condition holds (background threads go on meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked right after each idle, so one already true returns without
		// sleeping; the 20 ms sleep lets background threads progress, and exceptions from the
		// condition propagate.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the given one started, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final Activity a = from;
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started activity
				// is handed out once.
				intent[0] = shadowOf(a).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		// A different activity started is a failure naming what was started.
		if (!type.getName().equals(intent[0].getComponent().getClassName())) {
			throw new AssertionError("started " + intent[0].getComponent().getClassName());
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent[0]);
		return c.setup().get();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button with this text in the newest showing dialog that has one; returns that dialog. */
	public static Dialog clickDialog(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dialogs are searched newest first, and hidden ones are skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View button = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), text) : null;
			if (button != null) {
				button.performClick();
				// Advancing the clock by 2 s also runs delayed work the click posted, such as
				// dismissal animations.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				return shown.get(i);
			}
		}
		throw new AssertionError("no dialog button " + text);
	}

	private static View find(View v, String text) {
		// Matches the whole text exactly, unlike the row search in PostJobsTest, which matches a
		// part.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the screen the caller asked for, lets the user tap the row with the text, and hands its result back. */
	public static void pick(Activity caller, Class<? extends Activity> picker, int list, final String row) throws Exception {
		// The plain started-activity list is drained too, so a later next() does not receive this
		// start.
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).getNextStartedActivity();
		assertEquals(picker.getName(), request.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(picker, request.intent).setup().get();
		final ListView rows = (ListView) screen.findViewById(list);
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
				Object item = rows.getAdapter().getItem(i);
				// City items match on their title, others on their string form; the loop does not
				// stop at a match, so the last matching row is tapped, for example row 5 when rows
				// 2 and 5 both match.
				if ((item instanceof WeiboCity ? ((WeiboCity) item).getTitle() : String.valueOf(item)).contains(row)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// A null view is passed, so the picker's item listener must not need it.
		rows.performItemClick(null, at[0], at[0]);
		// The picker's result code and intent are delivered to the caller as its activity result.
		shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The names of the users the list shows, in order. */
	public static String users(ListView rows) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			// Items that are not users, such as headers, are left out of the list.
			if (rows.getAdapter().getItem(i) instanceof User) {
				names.add(((User) rows.getAdapter().getItem(i)).getUserName());
			}
		}
		return names.toString();
	}

	/** Signs the member in with babies of these names, added as the app adds them; returns their ids. */
	public static String[] signInWithBabies(String member, String... names) throws Exception {
		int uid = signIn(member).getUid();
		String[] ids = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// Each baby is added through the app's API; its id is then read from the last entry
			// the server holds for this uid.
			Api.addBaby(new String[] { names[i], "2", "2023-01-01", "2", String.valueOf(uid) });
			org.json.JSONArray mine = server.home.babies.get(uid);
			ids[i] = mine.getJSONObject(mine.length() - 1).getString("id");
		}
		return ids;
	}

	/** What the growth diary starts when the user taps this item of its "+" menu. */
	public static Intent growthMenu(int item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrowRecordActivity.class)
				.putExtra("title_name", " 成长志 ").putExtra("index", 0);
		// The diary is opened, its "+" button clicked, and the item clicked in the newest popup
		// window; the intent that item started is returned.
		GrowRecordActivity growth = Robolectric.buildActivity(GrowRecordActivity.class, intent).setup().get();
		click(growth, R.id.grid_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return shadowOf(growth).getNextStartedActivity();
	}
}
