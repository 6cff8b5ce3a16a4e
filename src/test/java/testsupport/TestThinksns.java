/*
 * Tracks each activity's lifecycle state through the application's callbacks so teardown can
 * unwind every screen still alive after a test. afterTest first lets background work finish while
 * running the main looper, then pauses, stops and destroys the leftover activities, then waits
 * again for work the teardown set off. settle polls the JVM's stack traces through busyThread
 * until two checks in a row find no thread at work, marking any thread that stays busy past its
 * deadline as given up for all later tests.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import com.dordenex.gym.Thinksns;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app as the tests run it (robolectric.properties): after each test, and before Robolectric resets,
 * it waits (bounded) for the background work the test's app started, running the main looper meanwhile,
 * then closes the activities still alive, so nothing a test started runs in the next one.
 */
public class TestThinksns extends Thinksns implements TestLifecycleApplication {
	/** Created activities: 1 created, 2 started, 3 resumed. */
	private final Map<Activity, Integer> alive = new LinkedHashMap<Activity, Integer>();
	/** Threads that outlived the wait of their test, such as a loop that waits for a screen to come back. */
	private static final Set<Thread> givenUp = new HashSet<Thread>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				alive.put(a, 1);
			}

			public void onActivityStarted(Activity a) {
				alive.put(a, 2);
			}

			public void onActivityResumed(Activity a) {
				alive.put(a, 3);
			}

			public void onActivityPaused(Activity a) {
				alive.put(a, 2);
			}

			public void onActivityStopped(Activity a) {
				alive.put(a, 1);
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
				alive.remove(a);
			}
		});
	}

	public void beforeTest(Method method) {
	}

	public void prepareTest(Object test) {
	}

	public void afterTest(Method method) {
		settle(true);
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// A copy is walked because destroying an activity removes it from the map through the
		// callback.
		for (Map.Entry<Activity, Integer> a : new ArrayList<Map.Entry<Activity, Integer>>(alive.entrySet())) {
			// Each activity is taken back only as far as it got: a resumed one is paused, stopped
			// and destroyed, while a started one (2) is stopped and destroyed.
			if (a.getValue() == 3) {
				instrumentation.callActivityOnPause(a.getKey());
			}
			if (a.getValue() >= 2) {
				instrumentation.callActivityOnStop(a.getKey());
			}
			instrumentation.callActivityOnDestroy(a.getKey());
		}
		// what the closed screens still had queued on the main looper is dropped by Robolectric's reset
		settle(false);
	}

	/**
	 * Waits until no thread is at work in the app or its image and http libraries, running the main looper
	 * meanwhile if asked; a thread still at work after 5 s is left alone from then on.
	 */
	private static void settle(boolean runMainLooper) {
		long end = System.currentTimeMillis() + 5000;
		// Two quiet checks in a row are needed, and any busy check resets the count, so a thread
		// that hands work on to another is not missed.
		for (int quiet = 0; quiet < 2; ) {
			if (runMainLooper) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread busy = busyThread();
			quiet = busy == null ? quiet + 1 : 0;
			if (busy != null && System.currentTimeMillis() > end) {
				System.err.println("still at work after the test, left alone: " + busy.getName());
				givenUp.add(busy);
				// After giving up on one thread the deadline restarts, so another busy thread also
				// gets its full 5 s.
				end = System.currentTimeMillis() + 5000;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A thread running code of the app or its libraries, not just waiting in a looper or a pool for work. */
	private static Thread busyThread() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				// Frames run from the top of the stack downward; reaching the message queue's wait
				// or a pool's task wait means the thread is idle, so its deeper app frames are not
				// counted.
				if ("next".equals(frame.getMethodName()) && "android.os.MessageQueue".equals(frame.getClassName())
						|| "getTask".equals(frame.getMethodName())) {
					break;
				}
				// The calling thread and given-up threads never count; other frames count only in
				// the app's packages, its image and http library packages, or AsyncTask.
				if (t.getKey() != Thread.currentThread() && !givenUp.contains(t.getKey()) && frame.getClassName()
						.matches("(com\\.(dordenex|ixlavik|melbeno|bumptech|nostra13|loopj)\\.|android\\.os\\.AsyncTask).*")) {
					return t.getKey();
				}
			}
		}
		return null;
	}
}
