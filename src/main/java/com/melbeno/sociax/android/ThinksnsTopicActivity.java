/*
 * Shows the posts of one topic. onCreate reads the topic from the intent data, titles the screen
 * #topic#, and binds a TopicWeiboListAdapter to the WeiboList before loading. The adapter is
 * handed a Message from the handler; if that Message is delivered with a Topic in obj, the title
 * is replaced with that topic's name. Pull-to-refresh and load-more from the list come back
 * through refreshHeader and refreshFooter.
 */
package com.melbeno.sociax.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.TopicWeiboListAdapter;
import com.melbeno.sociax.android.weibo.WeiboCreateActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Topic;

/**
 * The posts of a topic (extra topic); with type=joinTopic a button lets the user post to it.
 */
public class ThinksnsTopicActivity extends AbscractActivity {
	private WeiboList list;
	private TopicWeiboListAdapter adapter;
	private TextView title;
	/**
	 * Created in the activity, so it runs on the main thread's looper. A message without obj
	 * leaves the title as it is.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				title.setText("#" + ((Topic) msg.obj).getName() + "#");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		final String topic = getIntentData().getString("topic");
		title = (TextView) findViewById(R.id.topic_title);
		title.setText("#" + topic + "#");
		View join = findViewById(R.id.topic_join);
		// The join button shows only when type is exactly "joinTopic". Its listener opens
		// WeiboCreateActivity with the same type and topic.
		join.setVisibility("joinTopic".equals(getIntentData().getString("type")) ? View.VISIBLE : View.GONE);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("type", "joinTopic");
				data.putString("topic", topic);
				((Thinksns) getApplicationContext()).startActivity(ThinksnsTopicActivity.this,
						WeiboCreateActivity.class, data);
			}
		});
		list = (WeiboList) findViewById(R.id.topic_weibo_list);
		adapter = new TopicWeiboListAdapter(handler.obtainMessage(), this, new ListData<SociaxItem>(), topic);
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		// Loading starts only after the adapter is attached to the list.
		adapter.loadInitData();
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public void refreshHeader() {
		adapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		adapter.doRefreshFooter();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.huati;
	}
}
