/*
 * Drives the task screens through Robolectric against the server that TestApp starts. One test
 * signs a fresh member in, opens a category, toggles a task done and undone, and checks the
 * member's score and the score screen after each change. The other test empties the server's
 * category catalogue to check how the list screen handles an empty answer.
 */
package com.melbeno.sociax.android.task;

import static org.junit.Assert.assertEquals;
import static testsupport.TestApp.next;
import static testsupport.TestApp.text;
import static testsupport.TestApp.waitFor;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboUserScoreActivity;
import com.melbeno.sociax.modle.Task;
import com.melbeno.sociax.modle.TaskCategory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts.Account;
import testsupport.TestApp;

/** My tasks: a category's tasks, one marked done and undone, its points. */
@RunWith(RobolectricTestRunner.class)
public class MainTaskTest {

	/** The list position of the category or task with this name, once the list has it. */
	private static int position(ListView list, String name) throws Exception {
		// A one-element array, so the lambda can record the position it finds.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getItemAtPosition(i);
				// A later match overwrites an earlier one, so with duplicate names the last
				// position wins.
				if (item instanceof Task ? ((Task) item).getTaskTitle().equals(name)
						: item instanceof TaskCategory && ((TaskCategory) item).getName().equals(name)) {
					at[0] = i;
				}
			}
			// Returning false keeps waitFor polling until the asynchronously loaded list holds the
			// name.
			return at[0] >= 0;
		});
		return at[0];
	}

	@Test
	public void aTaskDoneCountsInThePoints() throws Exception {
		TestApp.start();
		// The time-based suffix of up to five digits keeps each run's member distinct.
		Account member = TestApp.member("tasks" + System.nanoTime() % 100000);
		TestApp.signIn(member.uname);
		// nothing in the app starts the task list yet: it opens as a screen would start it
		MainTaskActivity categories = Robolectric.buildActivity(MainTaskActivity.class).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.task_cate_list);
		int at = position(list, "新手任务");
		list.performItemClick(null, at, at);
		MainTaskActivity tasks = next(categories, MainTaskActivity.class);
		assertEquals("新手任务", text(tasks, R.id.home_title_name));
		ListView rows = (ListView) tasks.findViewById(R.id.task_cate_list);
		int row = position(rows, "完善个人资料");
		Task task = (Task) rows.getItemAtPosition(row);
		// getView builds a fresh row for the task, and clicking its icon sends the done request.
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.img_task_is_do).performClick();
		waitFor(() -> task.getIs_over() == 1);
		// Going from 100 to 110 means the task carries a score of 10.
		assertEquals(110, member.score);

		WeiboUserScoreActivity score = Robolectric.buildActivity(WeiboUserScoreActivity.class).setup().get();
		// experience 5 and score 110
		waitFor(() -> "115".equals(text(score, R.id.tv_user_score)));

		rows.getAdapter().getView(row, null, rows).findViewById(R.id.img_task_is_do).performClick();
		// Undoing subtracts the same 10, bringing the score back to 100.
		waitFor(() -> task.getIs_over() == 0);
		assertEquals(100, member.score);
	}

	@Test
	public void anEmptyCategoryListTakesTheLoadingViewDown() throws Exception {
		// This array is the server's live catalogue, so emptying it makes the category list come
		// back empty.
		JSONArray categories = TestApp.start().profile.categories;
		TestApp.signIn("tasks" + System.nanoTime() % 100000);
		List<Object> kept = new ArrayList<Object>();
		while (categories.length() > 0) {
			kept.add(categories.remove(0));
		}
		try {
			MainTaskActivity screen = Robolectric.buildActivity(MainTaskActivity.class).setup().get();
			View loading = screen.findViewById(3306);
			assertEquals(View.VISIBLE, loading.getVisibility());
			waitFor(() -> loading.getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.task_cate_list).getVisibility());
		} finally {
			// The categories were taken from index 0 and are appended here in the same order,
			// which restores the catalogue for other tests.
			for (Object category : kept) {
				categories.put(category);
			}
		}
	}
}
