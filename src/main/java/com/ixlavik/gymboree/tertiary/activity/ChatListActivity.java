/*
 * Lists private message threads in a swipe layout, where pulling down reloads from the top and
 * pulling up loads older threads, both through MessageInboxListAdapter. A broadcast carrying a
 * list position triggers a background deleteMessage call for that thread, and the item leaves the
 * list only when the server answers "1". The right title button opens the friend picker with the
 * signed-in user's data. Returning to the screen after the first onResume reloads the list from
 * the top.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.MyFriend;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.MessageInboxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.MessageInboxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

/**
 * 私信列表页面
 */
public class ChatListActivity extends AbscractActivity implements
		OnRefreshListener, OnLoadMoreListener {
	/**
	 * Action of the delete broadcast; the receiver is registered only for this action.
	 */
	public static String DELETE_MESSAGE = "com.melbeno.sociax.fragment.chatDelete";
	/**
	 * Last position received by the delete receiver; the delete task reads it when it finishes, so
	 * it uses whatever value was stored last.
	 */
	int positionhere = 0;
	private MessageInboxList message;
	private MessageInboxListAdapter messageAdapter;
	SwipeToLoadLayout swipeToLoadLayout;
	private boolean isFirst = true;
	private BroadcastReceiver createNewWeiBoBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		mg_umengStatic.setUmengStatic("", "Message");
	}

	@Override
	public String getTitleCenter() {
		return getResources().getString(R.string.title_chat);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(ChatListActivity.this,
				R.drawable.icon_back_01, R.drawable.circle_chat_right_img);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chatfrag_item;
	}

	@Override
	public View.OnClickListener getRightListener() {
		super.getRightListener();
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = Thinksns.getMy();
				// The friend screen receives type 1, the user as JSON (the stored JSON string, or
				// toJSON when none is stored) and the user id.
				getIntentData().putInt("type", 1);
				getIntentData().putString(
						"data",
						user.getUserJson() != null ? user.getUserJson() : user
								.toJSON());
				getIntentData().putInt("uid", user.getUid());
				((Thinksns) getApplicationContext()).startActivity(
						ChatListActivity.this, MyFriend.class,
						getIntentData());
			}
		};
	}

	private void initView() {
		message = (MessageInboxList) findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// The adapter is created only on the first initView, starting with an empty list that
		// loadInitData then fills.
		if (messageAdapter == null) {
			ListData<SociaxItem> listData = new ListData<SociaxItem>();
			messageAdapter = new MessageInboxListAdapter(ChatListActivity.this,
					listData);
		}

		messageAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		message.setAdapter(messageAdapter, System.currentTimeMillis(), this);
		messageAdapter.loadInitData();
		// When the first load already returned every thread, the load-more footer is hidden.
		if (messageAdapter.isRefreshAll) {
			message.hideFooterView();
		}

		// Position defaults to 0 when the intent has no extras, and the list scrolls so that row
		// sits 20 pixels below the top.
		int position = 0;

		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		message.setSelectionFromTop(position, 20);

		IntentFilter filter = new IntentFilter();
		filter.addAction(DELETE_MESSAGE);

		createNewWeiBoBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if (action.equals(DELETE_MESSAGE)) {
					String weibo_id = intent.getStringExtra("position");
					// The position arrives as a string and is one more than the adapter index. For
					// example "3" sends the list id of adapter item 2. parseInt throws if the
					// extra is missing or not a number.
					positionhere = Integer.parseInt(weibo_id);
					Log.v("ChatFragment", "xxx receive delete position"
							+ positionhere);
					new sendDeleteMessageTask()
							.execute(messageAdapter.getItem(positionhere - 1)
									.getListId() + "");
				}
			}

		};
		// From Android 13 a dynamically registered receiver must declare whether it is exported;
		// here it is not, so only broadcasts from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(createNewWeiBoBroadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(createNewWeiBoBroadcastReceiver, filter);
		}

	}

	@Override
	public void refreshHeader() {

	}

	@Override
	public void refreshFooter() {

	}

	/**
	 * The message list serves as the touch list the base activity works with.
	 */
	@Override
	public OnTouchListListener getListView() {
		return message;
	}

	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("Message", "");
	}

	@Override
	public void onLoadMore() {
		if (messageAdapter != null) {
			messageAdapter.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		if (messageAdapter != null) {
			messageAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume is skipped because initView has just loaded the data; every later
		// resume reloads from the top.
		if (isFirst) {

			isFirst = false;
		} else {
			messageAdapter.setIsOnresume(true);
			messageAdapter.doRefreshHeader();
		}
	}

	class sendDeleteMessageTask extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... params) {
			Object result;
			try {
				// An ApiException turns the result into Boolean false, which onPostExecute ignores
				// because it acts only on strings, so no toast appears.
				result = Api.deleteMessage(params[0]);
				return result;
			} catch (ApiException e) {
				e.printStackTrace();
				result = false;
				return result;
			}

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A String result of "1" removes the item and shows success. The strings "null",
			// "false" or any other value show the failure toast.
			if (result instanceof String) {
				if (result.toString().equals("null")
						|| result.toString().equals(null)
						|| result.toString().equals("false")) {
					Toast.makeText(ChatListActivity.this,
							getResources().getString(R.string.delete_failt),
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.toString().equals("1")) {
						messageAdapter.deleteItem(positionhere);
						messageAdapter.notifyDataSetChanged();
						Toast.makeText(ChatListActivity.this,
								getResources().getString(R.string.delete_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChatListActivity.this,
								getResources().getString(R.string.delete_failt),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}

}
