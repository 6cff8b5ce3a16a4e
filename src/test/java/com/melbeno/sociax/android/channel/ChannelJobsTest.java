/*
 * Checks that a channel shows only the posts whose text carries that channel's hashtag. It adds
 * two posts with different tags, opens the channel grid, and picks the second channel. It then
 * expects exactly one data row, holding the first post. The added posts are removed from the
 * server feed in a finally block, so they are gone even when an assertion fails.
 */
package com.melbeno.sociax.android.channel;

import static org.junit.Assert.assertEquals;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.widget.GridView;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.ScrollLayout;
import com.melbeno.sociax.modle.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Feed;
import standin.StandInServer;
import testsupport.TestApp;

/** Channels: the grid of channels, a channel's posts. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

	@Test
	public void aChannelShowsThePostsThatCarryItsName() throws Exception {
		StandInServer server = TestApp.start();
		int uid = TestApp.signIn("lala").getUid();
		// Two posts tagged with different channel names. Only `game` should appear in the channel
		// clicked below, so the count of 1 proves the filtering.
		Feed.Post game = server.feed.addPost(uid, "post", "周末的 #亲子游戏# 搭积木", null);
		Feed.Post food = server.feed.addPost(uid, "post", "#宝宝辅食# 南瓜泥", null);
		try {
			MainChannelActivity channels = Robolectric.setupActivity(MainChannelActivity.class);
			final ScrollLayout pages = (ScrollLayout) channels.findViewById(R.id.ScrollLayoutTest);
			// All channels fit on one grid page, which the assertion expects to hold four.
			waitFor(() -> pages.getChildCount() == 1);
			GridView page = (GridView) pages.getChildAt(0);
			assertEquals(4, page.getAdapter().getCount());
			// Position 1 is the second channel, the one named by `game`'s hashtag.
			page.performItemClick(null, 1, 1);
			final ListView feed = (ListView) next(channels, ChannelFeedActivity.class).findViewById(R.id.channel_feed_list);
			waitFor(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
			// Data rows are the adapter count less headers and footers: one matching post.
			assertEquals(1, feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount());
			assertEquals(game.content, ((Weibo) feed.getItemAtPosition(feed.getHeaderViewsCount())).getContent());
		} finally {
			server.feed.posts.remove(game);
			server.feed.posts.remove(food);
		}
	}
}
