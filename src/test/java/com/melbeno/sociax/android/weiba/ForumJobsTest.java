/*
 * Tests the forum (weiba) screens against the StandInServer's Forum model. Boards are listed and
 * followed, boards and posts are searched, the personal post tabs are filled, and posts are
 * created, favourited and commented on. Paging is tested with more and pull-to-refresh. Each test
 * starts from the setup in signIn(), which leaves three boards, no posts and no followers, with
 * mama signed in. Shared helpers read list contents through the adapter: they wait for a given row
 * count, tap a row or the trailing "more" row, and check toasts.
 */
package com.melbeno.sociax.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.CommentPost;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weiba;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts.Account;
import standin.Forum;
import standin.StandInServer;
import testsupport.TestApp;

/** The forum jobs, from the forum screen and from a feed row, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
	private StandInServer server;
	private Forum forum;
	private Account mama, papa;

	@Before
	public void signIn() throws Exception {
		// Starts with a trim of the forum, so posts, extra boards and followers left by whatever
		// ran before do not change the row counts the tests expect.
		server = TestApp.start();
		forum = server.forum;
		forum.posts.clear();
		// Keeps only the first three boards, the ones every test lists as "育儿交流,早教课堂,亲子出游".
		forum.boards.subList(3, forum.boards.size()).clear();
		for (Forum.Board b : forum.boards) {
			b.followers.clear();
		}
		mama = TestApp.member("mama");
		papa = TestApp.member("papa");
		TestApp.signIn("mama");
	}

	/**
	 * Sets the intent's target class here, so callers can pass a bare Intent that carries only
	 * extras.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The titles (posts) or names (forums) of the list's rows, once it has the given number. */
	private static String rows(final ListView list, final int count) throws Exception {
		// Splitting with limit -1 keeps empty pieces. "a,b" gives 2, but "" also gives 1, so the
		// isEmpty check stops an empty list from passing for a count of 1.
		waitFor(() -> list.getAdapter() != null && items(list).split(",", -1).length == count && !items(list).isEmpty());
		return items(list);
	}

	/**
	 * Joins board names and post titles with commas, and skips rows that are not SociaxItem, such
	 * as footers. Every SociaxItem that is not a Weiba is read as Posts.
	 */
	private static String items(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SociaxItem) {
				names.append(names.length() > 0 ? "," : "").append(
						item instanceof Weiba ? ((Weiba) item).getWeibaName() : ((Posts) item).getTitle());
			}
		}
		return names.toString();
	}

	/**
	 * Returns the adapter position of the first board or post whose name or title matches. It
	 * fails the test if there is none, so callers never get -1.
	 */
	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Weiba && ((Weiba) item).getWeibaName().equals(text)
					|| item instanceof Posts && ((Posts) item).getTitle().equals(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void tapRow(ListView list, String text) {
		int p = position(list, text);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		// Runs the main-looper work that the click posted, so the screen it starts is recorded
		// before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's "more" row. */
	private static void more(ListView list) {
		// The last adapter position is taken as the "more" footer, so this only works while that
		// footer is present.
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
	}

	/** "更多" on a list shorter than a page adds no rows. */
	private static void noMore(ListView list) throws Exception {
		String shown = items(list);
		// The toast is reset first, so a "没有更多数据了" toast left over from an earlier check cannot
		// satisfy the wait.
		ShadowToast.reset();
		more(list);
		toast("没有更多数据了");
		assertEquals(shown, items(list));
	}

	private static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int icon(ImageView view) {
		// Gives the drawable resource id the image was created from. It is compared with
		// R.drawable ids to tell the favourite states apart.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void forumsAreListedFollowedAndUnfollowed() throws Exception {
		MainWeibaActivity main = open(MainWeibaActivity.class, new Intent());
		ListView list = (ListView) main.findViewById(R.id.weiba_list);
		assertEquals("育儿交流,早教课堂,亲子出游", rows(list, 3));
		// Gets the follow label from the board's row view; the same TextView is checked again
		// after each click, so its text must be updated in place.
		final TextView follow = (TextView) list.getAdapter().getView(position(list, "早教课堂"), null, list)
				.findViewById(R.id.tv_weiba_follow);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		toast("关注成功");
		// board(2) is the second board, "早教课堂", the row whose follow button was clicked.
		assertTrue(forum.board(2).followers.contains(mama.uid));
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		toast("取消成功");
		assertFalse(forum.board(2).followers.contains(mama.uid));
		assertEquals("加关注", follow.getText().toString());
	}

	@Test
	public void searchesFindForumsAndPostsByTheirWords() throws Exception {
		forum.addPost(3, papa.uid, "海边出游攻略", "带好防晒");
		forum.addPost(1, papa.uid, "辅食怎么做", "南瓜泥");
		MainWeibaActivity main = open(MainWeibaActivity.class, new Intent());
		click(main, R.id.weiba_search);
		((EditText) main.findViewById(R.id.et_weiba_search)).setText("出游");
		click(main, R.id.search_weiba);
		assertEquals("亲子出游", rows((ListView) main.findViewById(R.id.weiba_list), 1));
		noMore((ListView) main.findViewById(R.id.weiba_list));
		click(main, R.id.search_post);
		ListView posts = (ListView) main.findViewById(R.id.post_list);
		assertEquals("海边出游攻略", rows(posts, 1));
		noMore(posts);
		tapRow(posts, "海边出游攻略");
		PostsDetailActivity detail = next(main, PostsDetailActivity.class);
		assertEquals("海边出游攻略", TestApp.text(detail, R.id.tv_post_title));
	}

	@Test
	public void myPostsThoseICommentedOnAndMyFavouritesAreEachListed() throws Exception {
		forum.addPost(1, mama.uid, "我写的", "内容");
		Forum.Post commented = forum.addPost(1, papa.uid, "我回复的", "内容");
		forum.addPost(2, papa.uid, "我收藏的", "内容").favorites.add(mama.uid);
		// Sent while mama is signed in, so this comment makes papa's post one that mama commented
		// on.
		new Api.WeibaApi().commentPost(comment(commented.id, "说得好"));
		MainWeibaActivity main = open(MainWeibaActivity.class, new Intent());
		ListView posts = (ListView) main.findViewById(R.id.post_list);
		// Each tab (mine, commented, favourites) should list exactly the one post seeded for it
		// above.
		click(main, R.id.weiba_mine);
		assertEquals("我写的", rows(posts, 1));
		noMore(posts);
		click(main, R.id.tv_weiba_tit_comment);
		assertEquals("我回复的", rows(posts, 1));
		noMore(posts);
		click(main, R.id.tv_weiba_tit_fiv);
		assertEquals("我收藏的", rows(posts, 1));
		noMore(posts);
	}

	private static CommentPost comment(int postId, String content) {
		CommentPost c = new CommentPost();
		c.setPostId(postId);
		c.setContent(content);
		return c;
	}

	@Test
	public void aForumsPostsAreShownAndAFollowersOnlyForumAsksToBeFollowedBeforeAPost() throws Exception {
		forum.addPost(2, papa.uid, "早教心得", "多唱歌");
		forum.addPost(1, papa.uid, "别的微吧的帖子", "内容");
		MainWeibaActivity main = open(MainWeibaActivity.class, new Intent());
		ListView list = (ListView) main.findViewById(R.id.weiba_list);
		rows(list, 3);
		tapRow(list, "早教课堂");
		PostsListActivity board = next(main, PostsListActivity.class);
		ListView posts = (ListView) board.findViewById(R.id.posts_list);
		assertEquals("早教心得", rows(posts, 1));
		// Mama does not follow board 2. Posting first asks to follow, and confirming with "确定"
		// adds her to its followers and opens the create screen.
		click(board, R.id.title_right);
		TestApp.clickDialog("确定");
		PostCreatActivity create = next(board, PostCreatActivity.class);
		assertTrue(forum.board(2).followers.contains(mama.uid));
		((EditText) create.findViewById(R.id.et_post_title)).setText("第一次上课");
		((EditText) create.findViewById(R.id.et_post_content)).setText("宝宝很开心");
		click(create, R.id.title_right);
		waitFor(create::isFinishing);
		((SociaxList) posts).headerRefresh();
		assertEquals("第一次上课,早教心得", rows(posts, 2));
	}

	@Test
	public void aPostThatCannotBeSentLeavesTheFormToSendAgain() throws Exception {
		PostCreatActivity create = open(PostCreatActivity.class, new Intent().putExtra("weiba_id", 1));
		((EditText) create.findViewById(R.id.et_post_title)).setText("周末聚会");
		((EditText) create.findViewById(R.id.et_post_content)).setText("有人一起吗");
		// Pointing the site at port 1 makes the send fail. The post button must then be enabled
		// again, so the same form can be sent once the site is restored.
		RuntimeEnvironment.getApplication().getSharedPreferences(Thinksns.SITE_PREFERENCES, 0).edit()
				.putString(Thinksns.SITE_URL, "127.0.0.1:1").commit();
		click(create, R.id.title_right);
		toast("发布失败");
		assertTrue(create.findViewById(R.id.title_right).isEnabled());
		// Starting again and signing in restore a reachable site. Since setup cleared the posts,
		// the one sent here is the only entry in forum.posts.
		TestApp.start();
		TestApp.signIn("mama");
		click(create, R.id.title_right);
		waitFor(create::isFinishing);
		assertEquals("周末聚会", forum.posts.get(0).title);
	}

	@Test
	public void aForumPostLinkedFromTheFeedIsCommentedOn() throws Exception {
		server.feed.posts.clear();
		Posts sent = new Posts();
		sent.setWeibaId(1);
		sent.setTitle("宝宝爱吃什么");
		sent.setContent("求推荐辅食");
		// Creating a forum post through the API also puts a feed entry with a link to it on the
		// home feed.
		assertTrue(new Api.WeibaApi().cretePost(sent));
		ThirdHomeActivity home = open(ThirdHomeActivity.class, new Intent().putExtra("type", "home"));
		final ListView feed = (ListView) home.findViewById(R.id.swipe_target);
		final View[] link = new View[1];
		waitFor(() -> {
			// Scans rows until the first visible tv_link. Positions with a negative view type,
			// such as list headers, get no view built. The loop condition stops as soon as a link
			// is found.
			for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount() && link[0] == null; i++) {
				View row = feed.getAdapter().getItemViewType(i) < 0 ? null : feed.getAdapter().getView(i, null, feed);
				View tv = row == null ? null : row.findViewById(R.id.tv_link);
				link[0] = tv != null && tv.getVisibility() == View.VISIBLE ? tv : null;
			}
			return link[0] != null;
		});
		link[0].performClick();
		PostsDetailActivity detail = next(home, PostsDetailActivity.class);
		assertEquals("宝宝爱吃什么", TestApp.text(detail, R.id.tv_post_title));
		((EditText) detail.findViewById(R.id.et_comment_context)).setText("南瓜泥");
		click(detail, R.id.btn_send_chat);
		toast("评论成功");
		assertEquals("南瓜泥", forum.posts.get(0).comments.get(0).getString("content"));
		final ListView comments = (ListView) detail.findViewById(R.id.com_post_list);
		// The first data row, right after the headers, must be the new comment, not just any row.
		waitFor(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount()
				&& ((Comment) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getContent().equals("南瓜泥"));
	}

	@Test
	public void aPostIsFavouritedAndTheStateComesBackWhenItIsOpenedAgain() throws Exception {
		Forum.Post post = forum.addPost(1, papa.uid, "值得收藏的帖子", "内容");
		// showPost fetches the post as the detail screen expects it in the "posts" extra.
		Intent intent = new Intent().putExtra("posts", new Api.WeibaApi().showPost(post.id));
		PostsDetailActivity detail = open(PostsDetailActivity.class, intent);
		click(detail, R.id.im_fav_post);
		toast("收藏成功");
		assertTrue(post.favorites.contains(mama.uid));
		final PostsDetailActivity again = open(PostsDetailActivity.class, new Intent().putExtra("posts",
				new Api.WeibaApi().showPost(post.id)));
		final ImageView fav = (ImageView) again.findViewById(R.id.im_fav_post);
		// The detail screen loads the favourite state after it opens, so the icon is polled, not
		// read right away.
		waitFor(() -> icon(fav) == R.drawable.has_favorite);
		click(again, R.id.im_fav_post);
		toast("已取消收藏");
		assertFalse(post.favorites.contains(mama.uid));
		assertEquals(R.drawable.no_favorite, icon(fav));
	}

	@Test
	public void aPullAfterLoadingMoreStartsAgainFromTheFirstPage() throws Exception {
		// 22 added boards plus the three kept from setup make 25. The first page shows 20, and
		// "more" adds the last 5.
		for (int i = 1; i <= 22; i++) {
			forum.addBoard("微吧" + i, "", 0);
		}
		for (int i = 1; i <= 25; i++) {
			forum.addPost(1, mama.uid, "帖子" + i, "内容");
		}
		MainWeibaActivity main = open(MainWeibaActivity.class, new Intent());
		ListView boards = (ListView) main.findViewById(R.id.weiba_list);
		rows(boards, 20);
		more(boards);
		rows(boards, 25);
		((SociaxList) boards).headerRefresh();
		rows(boards, 20);
		more(boards);
		rows(boards, 25);

		click(main, R.id.weiba_mine);
		ListView posts = (ListView) main.findViewById(R.id.post_list);
		rows(posts, 20);
		more(posts);
		rows(posts, 25);
		((SociaxList) posts).headerRefresh();
		// Posts come newest first, so after a refresh the first page starts with the last two
		// added, 帖子25 and 帖子24.
		assertTrue(rows(posts, 20).startsWith("帖子25,帖子24"));
	}
}
