/*
 * Shows the recent-message inbox in a full-screen layout with no standard title bar. onCreate
 * wires the layout's own left and right header images to the base-class listeners and attaches a
 * MessageInboxListAdapter to the MessageInboxList. It loads the first data and scrolls to an
 * optional "position" extra. Pull-down and pull-up refresh calls from the base class go to the
 * same adapter. The right button opens ChatContactListActivity so a contact can be picked.
 */
package com.melbeno.sociax.android.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.MessageInboxListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.MessageInboxList;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ChatAppActivity extends AbscractActivity {

	private MessageInboxList message;
	private MessageInboxListAdapter messageAdapter;
	private SociaxListAdapter adapter;
	private SociaxList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreateNoTitle goes with setCustomTitle returning null; the header images come from
		// chat_app instead.
		super.onCreateNoTitle(savedInstanceState);

		message = (MessageInboxList) findViewById(R.id.chat_list);
		Thinksns app = (Thinksns) getApplicationContext();
		findViewById(R.id.grid_left1_img).setOnClickListener(getLeftListener());
		findViewById(R.id.grid_right_img).setOnClickListener(getRightListener());
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		messageAdapter = new MessageInboxListAdapter(this, data);
		message.setAdapter(messageAdapter, System.currentTimeMillis(), this);
		// adapter and list point at the same objects as messageAdapter and message, held through
		// their base types for the generic calls below.
		adapter = messageAdapter;
		list = message;

		adapter.loadInitData();
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		// When no "position" extra is present, this scrolls to row 0, offset 20 pixels.
		list.setSelectionFromTop(position, 20);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getStringExtra("type") != null
				&& getIntent().getStringExtra("type").equals("notify")) {
		}
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.recent);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_app;
	}

	@Override
	public int getRightRes() {
		// The drawable used for the right header button, whose click handler is getRightListener.
		return R.drawable.button_send;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatAppActivity.this,ChatContactListActivity.class);
				startActivity(intent);
			}
		};
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public void refreshHeader() {
		messageAdapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		messageAdapter.doRefreshFooter();
	}

}
