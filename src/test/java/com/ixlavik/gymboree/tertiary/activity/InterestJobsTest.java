package com.ixlavik.gymboree.tertiary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.activity.LoginActivity;
import com.ixlavik.gymboree.AddInterestUser;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.TopicManager;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.fragment.InterestFragment;
import com.melbeno.sociax.modle.InterestUser;
import com.melbeno.sociax.modle.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts.Account;
import standin.StandInServer;
import testsupport.TestApp;

/** The interest feed, its users' management and adding users, opened from the find tab. */
@RunWith(RobolectricTestRunner.class)
public class InterestJobsTest {
	private StandInServer server;
	private Account mama, papa, nana;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		// Empties the feed so that it holds only the three posts added below; the expected count
		// of 2 depends on this.
		server.feed.posts.clear();
		mama = TestApp.member("imama");
		papa = TestApp.member("ipapa");
		nana = TestApp.member("inana");
		TestApp.signIn("imama");
		Api.StatusesApi api = new Api.StatusesApi();
		// The two follow calls differ only in their first argument. The tests expect only the user
		// followed with "1" to appear in the feed, the count and the managed list, while the other
		// user is still offered on the add screen.
		api.addInterestUser("1", String.valueOf(papa.uid));
		api.addInterestUser("0", String.valueOf(nana.uid));
		// The posts are added in this order, and the feed test expects the last-added post first,
		// so the feed is newest first.
		server.feed.addPost(nana.uid, "post", "娜娜的分享", null);
		server.feed.addPost(mama.uid, "post", "妈妈的分享", null);
		server.feed.addPost(papa.uid, "post", "爸爸的分享", null);
	}

	private static ActivityController<InterestListActivity> open() throws Exception {
		Intent find = new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "find");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, find).setup().get();
		click(home, R.id.ll_find_topic);
		// The click only records the started intent; the activity is then built from that intent
		// so that it gets the extras the home screen set.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(InterestListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InterestListActivity.class, intent).setup();
	}

	private static List<String> posts(ListView list) {
		List<String> rows = new ArrayList<String>();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The null check lets `waitFor` poll before any adapter is set. Reading through the
		// wrapped adapter skips header and footer rows, so index i is the i-th `Weibo` item.
		for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
			rows.add(((Weibo) adapter.getWrappedAdapter().getItem(i)).getContent());
		}
		return rows;
	}

	/** The follow button of the row of the user with this name. */
	private static View button(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((InterestUser) list.getAdapter().getItem(i)).getUname().equals(name)) {
				// Builds a fresh row view from the adapter instead of taking an on-screen child,
				// so this works before layout; clicking the returned button still runs the
				// listener the adapter bound.
				return list.getAdapter().getView(i, null, list).findViewById(R.id.topic_follow);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void tap(View button, final String toast) throws Exception {
		button.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The count text's parent is the clickable row; `next` then returns the `TopicManager` that
	 * the click started.
	 */
	private static TopicManager manage(InterestListActivity feed) throws Exception {
		((View) feed.findViewById(R.id.group_num).getParent()).performClick();
		return next(feed, TopicManager.class);
	}

	@Test
	public void theFeedShowsTheFollowedUsersPostsAndTheirCount() throws Exception {
		final InterestListActivity feed = open().get();
		final ListView list = (ListView) feed.findViewById(R.id.swipe_target);
		// Posts and count arrive separately, so the wait needs both before the order is checked.
		waitFor(() -> posts(list).size() == 2 && text(feed, R.id.group_num).equals("2"));
		assertEquals("爸爸的分享", posts(list).get(0));
		assertFalse(posts(list).contains("娜娜的分享"));
	}

	@Test
	public void aFollowedUserIsRemovedButNotOneself() throws Exception {
		ActivityController<InterestListActivity> feed = open();
		TopicManager manager = manage(feed.get());
		ListView users = (ListView) manager.findViewById(R.id.user_interests_list);
		waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 2);
		// Removing oneself is refused first, then removing the other followed user succeeds, which
		// leaves 1 of the 2 rows.
		tap(button(users, "imama"), "不能删除自己");
		tap(button(users, "ipapa"), "删除成功");
		assertEquals(1, users.getAdapter().getCount());
		assertFalse(server.circle.interests(mama.uid).contains(papa.uid));
		// Pausing and resuming makes the feed reload its count, which must now be 1.
		feed.pause().resume();
		waitFor(() -> text(feed.get(), R.id.group_num).equals("1"));
	}

	@Test
	public void anAddedUserJoinsTheManagedList() throws Exception {
		// signed in at the login screen, which keeps my uid for the lists to tell my own row by
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("imama");
		((EditText) login.findViewById(R.id.password)).setText(mama.password);
		click(login, R.id.login);
		waitFor(login::isFinishing);
		ActivityController<TopicManager> manager = Robolectric.buildActivity(TopicManager.class,
				new Intent(RuntimeEnvironment.getApplication(), TopicManager.class)).setup();
		click(manager.get(), R.id.addTopicButton);
		AddInterestUser add = next(manager.get(), AddInterestUser.class);
		ListView users = (ListView) add.findViewById(R.id.add_user_interests_list);
		waitFor(() -> users.getAdapter().getCount() > 2);
		// The signed-in member's own row on the add screen has its follow button hidden.
		assertEquals(View.GONE, button(users, "imama").getVisibility());
		tap(button(users, "inana"), "操作成功");
		assertTrue(server.circle.interests(mama.uid).contains(nana.uid));
		// Pausing and resuming reloads the managed list; 3 rows means the newly followed user
		// joined the two already there.
		manager.pause().resume();
		ListView list = (ListView) manager.get().findViewById(R.id.user_interests_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// `button` throws when no row has this name, so this line asserts that the added user is
		// listed.
		button(list, "inana");
	}

	@Test
	public void aSearchAfterAFailedFirstLoadListsWhatItFinds() throws Exception {
		SharedPreferences site = RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0);
		// Points the site at an unreachable port so that the first load fails and shows the
		// empty-topics toast.
		site.edit().putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		ActivityController<TopicManager> manager;
		try {
			manager = Robolectric.buildActivity(TopicManager.class,
					new Intent(RuntimeEnvironment.getApplication(), TopicManager.class)).setup();
			waitFor(() -> "还没有关注的话题，赶快添加吧~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			site.edit().putString(Thinksns.SITE_URL, server.address()).commit();
		}
		((EditText) manager.get().findViewById(R.id.topic_search_ed)).setText("pa");
		ListView list = (ListView) manager.get().findViewById(R.id.user_interests_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		button(list, "ipapa");
	}

	@Test
	public void theFragmentShowsTheSameFeed() throws Exception {
		InterestListActivity host = open().get();
		InterestFragment fragment = new InterestFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Committing the transaction and idling the main looper create the fragment's view, so
		// `getView` is not null on the next line.
		shadowOf(Looper.getMainLooper()).idle();
		final TextView count = (TextView) fragment.getView().findViewById(R.id.group_num);
		waitFor(() -> posts(fragment.getListView()).size() == 2 && count.getText().toString().equals("2"));
	}
}
