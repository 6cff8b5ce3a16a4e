/*
 * Covers the reading section through its activities: the album list, an album's articles, an
 * article's detail with its collect button, the level and age filter, and copying from an article
 * opened from a home card. titles() and cell() read and find views inside rendered rows. Every
 * check polls with waitFor because lists fill asynchronously. Each test starts signed in as mama,
 * with the server's collected articles emptied.
 */
package com.dordenex.gym.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.gym.ThirdHomeActivity;
import com.dordenex.gym.model.WeiboShowItem;
import com.dordenex.gym.popup.ReadingDetailsPopup;
import com.ixlavik.gymboree.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TestApp;

/** Reading: albums, an album's articles, the level and age filter, an article read, collected and copied. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = TestApp.start();
		TestApp.signIn("mama");
		// Emptying collected means the collection list later holds only the article collected in
		// that test.
		server.reading.collected.clear();
	}

	/** The titles the list shows, once it has rows. */
	private static String titles(final ListView list) throws Exception {
		// Rows beyond the header and footer views must exist first; otherwise an empty list would
		// return "" before loading ends.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.tv_article_title);
			// Positions with no tv_article_title, such as header views, add nothing; each title is
			// followed by ";".
			shown.append(title == null ? "" : title.getText() + ";");
		}
		return shown.toString();
	}

	private static View cell(ViewGroup v, String text) {
		for (int i = 0; i < v.getChildCount(); i++) {
			View child = v.getChildAt(i);
			// Searches depth first and returns the first TextView whose whole text matches, or
			// null when none does.
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
			View found = child instanceof ViewGroup ? cell((ViewGroup) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anAlbumsArticleIsReadCollectedAndThenInMyCollection() throws Exception {
		ReadingAlbumActivity albums = Robolectric.buildActivity(ReadingAlbumActivity.class).setup().get();
		ListView rows = (ListView) albums.findViewById(R.id.mlistview);
		// Four rows are awaited: row 1 holds the entry to my collection and row 2 the first album,
		// as used below.
		waitFor(() -> rows.getAdapter().getCount() == 4);
		View first = rows.getAdapter().getView(2, null, rows);
		assertEquals("认识动物", ((TextView) first.findViewById(R.id.tv_album2)).getText().toString());
		// The album opens from its image view, not from a row click.
		first.findViewById(R.id.img_album2).performClick();
		ReadingArticleListActivity articles = next(albums, ReadingArticleListActivity.class);
		ListView list = (ListView) articles.findViewById(R.id.swipe_target);
		assertEquals("森林里的朋友;大象的鼻子;", titles(list));
		// Position 0 is the first title that titles() listed.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ReadingDetailActivity detail = next(articles, ReadingDetailActivity.class);
		// The article counts as loaded once the WebView has received data, so the collect button
		// is pressed only after that.
		waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.web_article_content)).getLastLoadDataWithBaseURL() != null);
		click(detail, R.id.title_right);
		// The button text changing shows the collect request has finished.
		waitFor(() -> "已收藏".equals(collectButton(detail)));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The albums activity is still alive behind the detail screen, so its row 1 can be clicked
		// to open the collection.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_my_collect_reading).performClick();
		ReadingArticleListActivity mine = next(albums, ReadingArticleListActivity.class);
		assertEquals("森林里的朋友;", titles((ListView) mine.findViewById(R.id.swipe_target)));
	}

	private static String collectButton(ReadingDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.title_right)).getText().toString();
	}

	@Test
	public void theFilterListsTheArticlesOfTheChosenLevelAndAge() throws Exception {
		ReadingAlbumActivity albums = Robolectric.buildActivity(ReadingAlbumActivity.class).setup().get();
		ListView rows = (ListView) albums.findViewById(R.id.mlistview);
		waitFor(() -> rows.getAdapter().getCount() == 4);
		click(albums, R.id.title_right);
		Intent filter = shadowOf(albums).getNextStartedActivity();
		// the levels and ages come after the albums
		waitFor(() -> ((List<?>) filter.getSerializableExtra("list_level")).size() == 2
				&& ((List<?>) filter.getSerializableExtra("list_ageLevel")).size() == 3);
		// ReadingSelectActivity is built from the intent the albums screen started, so it gets the
		// level and age lists awaited above.
		ReadingSelectActivity select = Robolectric.buildActivity(ReadingSelectActivity.class, filter).setup().get();
		// The labels are found by their text because they are TextViews inside the tab groups.
		cell((ViewGroup) select.findViewById(R.id.tab_type), "启蒙").performClick();
		cell((ViewGroup) select.findViewById(R.id.tab_age), "1-3岁").performClick();
		click(select, R.id.okbtn);
		ReadingArticleListActivity found = next(select, ReadingArticleListActivity.class);
		// Only the article matching both the chosen level and age is listed.
		assertEquals("大象的鼻子;", titles((ListView) found.findViewById(R.id.swipe_target)));
	}

	@Test
	public void anArticleFromAHomeCardIsCopiedAsPlainText() throws Exception {
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "home")).setup().get();
		ListView cards = (ListView) home.findViewById(R.id.swipe_target);
		// A one-element array lets the lambda update the index. -1 means no card found yet, and
		// when several cards match, the last one is kept.
		int[] card = { -1 };
		waitFor(() -> {
			for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getCount(); i++) {
				Object item = cards.getAdapter().getItem(i);
				card[0] = item instanceof WeiboShowItem && "阅读".equals(((WeiboShowItem) item).getUrlinfo()) ? i : card[0];
			}
			return card[0] >= 0;
		});
		cards.performItemClick(cards.getAdapter().getView(card[0], null, cards), card[0], card[0]);
		ReadingDetailActivity detail = next(home, ReadingDetailActivity.class);
		waitFor(() -> TestApp.text(detail, R.id.tv_article_title).equals("拍拍手"));
		// Robolectric's WebView drops its long-press listener, so the popup is made as that listener makes it
		View content = detail.findViewById(R.id.web_article_content);
		PopupWindow popup = new ReadingDetailsPopup(detail, content,
				shadowOf((WebView) content).getLastLoadDataWithBaseURL().data);
		popup.showAtLocation(content, Gravity.CENTER, 0, 0);
		long now = SystemClock.uptimeMillis();
		popup.getContentView().findViewById(R.id.RelativeLayout2)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds just the article's sentence as plain text.
		assertEquals("拍拍手，点点头，我们一起做朋友。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The popup dismisses itself after copying.
		assertTrue(!popup.isShowing());
	}
}
