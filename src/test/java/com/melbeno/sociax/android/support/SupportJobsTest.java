/*
 * Exercises the help-centre screen end to end. The test waits for the hot questions and the
 * category grid to load, taps the second category, runs a keyword search and opens the one result.
 * List contents are compared through titles(), which flattens the Question rows into one string.
 */
package com.melbeno.sociax.android.support;

import static org.junit.Assert.assertEquals;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

/** The help centre: hot questions, a category, a search, a question's answer. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

	/**
	 * Appends each Question's title followed by ";" and skips other rows, such as headers. For
	 * example, two questions A and B give "A;B;", and an empty list gives "".
	 */
	private static String titles(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			shown.append(item instanceof Question ? ((Question) item).getqTitle() + ";" : "");
		}
		return shown.toString();
	}

	@Test
	public void hotQuestionsThenACategoryThenASearchAndItsAnswer() throws Exception {
		TestApp.start();
		TestApp.signIn("mama");
		final SuppMainActivity screen = Robolectric.setupActivity(SuppMainActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.lv_supp_ques);
		final GridView cates = (GridView) screen.findViewById(R.id.gv_supp_cate);
		waitFor(() -> titles(list).length() > 0 && cates.getAdapter() != null);
		assertEquals("忘记密码怎么办？;怎样预约体验课？;", titles(list));
		// Position 1 is the grid's second category; the view passed is null, so only the item
		// listener's position argument matters.
		cates.performItemClick(null, 1, 1);
		waitFor(() -> titles(list).equals("怎样预约体验课？;活动报名后可以取消吗？;"));
		((EditText) screen.findViewById(R.id.et_supp_search)).setText("积分");
		click(screen, R.id.btn_supp_search);
		waitFor(() -> titles(list).equals("积分有什么用？;"));
		// The first data row sits after any header views, so its index is getHeaderViewsCount().
		// The click goes to the row's title image, not to the row.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_ques_title).performClick();
		SuppQuseDetailActivity detail = next(screen, SuppQuseDetailActivity.class);
		assertEquals("积分可在商城兑换礼品，每日签到可得积分。", text(detail, R.id.tv_ques_content));
	}
}
