/*
 * Checks the paging rules on the favourites screen, plus the back button on a title bar. The
 * screen first loads 20 of 25 favourites, newest first. A load-more adds the remaining 5. A second
 * load-more only shows the no-more-data toast. A refresh replaces the rows with a new first page.
 * A refresh whose reply fails keeps the rows already shown. The second test clicks title_left on
 * the settings screen and expects it to finish.
 */
package com.melbeno.sociax.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestApp.click;
import static testsupport.TestApp.waitFor;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.gym.activity.SettingActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.UserFavoriteActivity;
import com.melbeno.sociax.modle.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.Feed;
import testsupport.TestApp;

/** The list rules the screens rest on, on the favourites list, and the title's back button. */
@RunWith(RobolectricTestRunner.class)
public class ListFrameworkTest {

	private static FavoriteAdapter rows(ListView list) {
		// The list wraps the FavoriteAdapter in a HeaderViewListAdapter, so the rows are read from
		// the wrapped adapter.
		return (FavoriteAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static Feed.Post favourite(Feed feed, Account author, Account fan, int n) {
		// Post n gets content "帖子" followed by n. fan's uid is added to its favourites, so the
		// post shows on fan's list.
		Feed.Post p = feed.addPost(author.uid, "post", "帖子" + n, null);
		p.favorites.add(fan.uid);
		return p;
	}

	@Test
	public void pullsReplaceAndAppendPagesAndAFailedReplyKeepsTheRows() throws Exception {
		Feed feed = TestApp.start().feed;
		feed.posts.clear();
		Account fan = TestApp.member("fan"), author = TestApp.member("author");
		// 25 favourites make one full page of 20 plus a second page of 5.
		for (int i = 1; i <= 25; i++) {
			favourite(feed, author, fan, i);
		}
		TestApp.signIn("fan");
		UserFavoriteActivity screen = Robolectric.buildActivity(UserFavoriteActivity.class,
				new Intent().putExtra("uid", fan.uid)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.swipe_target);
		final SwipeToLoadLayout swipe = (SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout);
		// The adapter is null until the first reply arrives, so it is checked before rows() is
		// called.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 20);
		// Newest first: post 25 is at position 0.
		assertEquals("帖子25", rows(list).getItem(0).getContent());

		swipe.setLoadingMore(true);
		// Loading more appends the last 5, so post 1 ends at position 24.
		waitFor(() -> rows(list).getCount() == 25);
		assertEquals("帖子1", rows(list).getItem(24).getContent());
		swipe.setLoadingMore(true);
		String noMore = screen.getString(R.string.no_moredata);
		// With no page left, loading more gives only this toast and the count stays at 25.
		waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, rows(list).getCount());

		favourite(feed, author, fan, 26);
		swipe.setRefreshing(true);
		// A refresh replaces all 25 rows with one new page of 20, headed by the newly added post
		// 26.
		waitFor(() -> rows(list).getCount() == 20);
		Weibo newest = rows(list).getItem(0);
		assertEquals("帖子26", newest.getContent());

		// The changed token makes the next reply fail. The test expects the 20 rows to stay
		// instead of being cleared.
		fan.token = "signed-out";
		swipe.setRefreshing(true);
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows(list).getCount());
	}

	@Test
	public void theTitlesLeftButtonFinishesTheScreen() throws Exception {
		TestApp.start();
		TestApp.signIn("fan");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
		click(settings, R.id.title_left);
		assertTrue(settings.isFinishing());
	}
}
