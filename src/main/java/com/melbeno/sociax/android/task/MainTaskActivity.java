/*
 * Serves two screens from one class. Without a category extra it lists task categories, and
 * tapping one opens another MainTaskActivity carrying that category. With the extra, it lists that
 * category's tasks. Both use a layout with its own title bar, so the base class gets no custom
 * title and the back image is wired by hand.
 */
package com.melbeno.sociax.android.task;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.TaskCategroyAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.TaskCategory;

/**
 * 我的任务：任务分类列表；extra category（TaskCategory）给出时列出该分类的任务。
 * 点分类打开它的任务，任务行的完成按钮标记完成或未完成（见 TaskCategroyAdapter）
 */
public class MainTaskActivity extends AbscractActivity {
	private SociaxList list;

	{
		// An instance initializer runs before onCreate, so the tag is set before the base class's
		// onCreate runs.
		ActivityTag = "MainTaskActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's own back button; setCustomTitle returns null, so the base class draws no
		// title bar.
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		list = (SociaxList) findViewById(R.id.task_cate_list);
		TaskCategroyAdapter adapter = new TaskCategroyAdapter(this, new ListData<SociaxItem>());
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		TaskCategory category = (TaskCategory) getIntentData().getSerializable("category");
		if (category != null) {
			((TextView) findViewById(R.id.home_title_name)).setText(category.getName());
			// Set before doUpdataListByType so the adapter knows its category when the rows come
			// back.
			adapter.tCategoryById = category;
			adapter.doUpdataListByType(category);
			// A category screen gets no item listener, so tapping a task row opens nothing here.
			return;
		}
		adapter.doUpdataList("taskCate");
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only TaskCategory rows open a new screen; any other item is ignored.
				if (parent.getItemAtPosition(position) instanceof TaskCategory) {
					Bundle data = new Bundle();
					data.putSerializable("category", (TaskCategory) parent.getItemAtPosition(position));
					((Thinksns) getApplicationContext()).startActivity(MainTaskActivity.this,
							MainTaskActivity.class, data);
				}
			}
		});
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.task_cate_main;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}
}
