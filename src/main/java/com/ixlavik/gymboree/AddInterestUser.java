/*
 * Searches for users to follow and lists them. search runs the API call on a new thread and hands
 * either the result list or an error message to handler. On the main thread, handler replaces the
 * contents of the shared list and notifies the adapter, so the list changes only there. The first
 * search runs with a null key as the screen opens.
 */
package com.ixlavik.gymboree;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.AddInterestAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 添加关注的话题(用户): 按名字搜索, 每行的按钮加入或移出关注
 */
public class AddInterestUser extends AbscractActivity {
	private ListData<SociaxItem> list = new ListData<SociaxItem>();
	private AddInterestAdapter adapter;
	private EditText searchEdit;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The type of the message object gives the outcome: a ListData is a result, and
			// anything else is error text.
			if (msg.obj instanceof ListData) {
				// Clearing and refilling keeps the same list object the adapter holds, so
				// notifying the adapter is enough.
				list.clear();
				list.addAll((ListData<?>) msg.obj);
				adapter.notifyDataSetChanged();
				if (list.isEmpty()) {
					Toast.makeText(AddInterestUser.this, R.string.no_interest_user, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddInterestUser.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEdit = (EditText) findViewById(R.id.add_topic_search_ed);
		adapter = new AddInterestAdapter(this, list);
		((ListView) findViewById(R.id.add_user_interests_list)).setAdapter(adapter);
		findViewById(R.id.addTopicSearchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed, so a blank box searches with an empty key.
				search(searchEdit.getText().toString().trim());
			}
		});
		search(null);
	}

	private void search(final String key) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					msg.obj = new Api.StatusesApi().searchInterestUser(key);
				} catch (ApiException e) {
					// Only ApiException is caught here; its message becomes the toast text.
					msg.obj = e.getMessage();
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.title_activity_add_interest_user);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.add_interest_user;
	}
}
