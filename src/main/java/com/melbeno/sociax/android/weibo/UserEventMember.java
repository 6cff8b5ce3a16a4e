/*
 * Shows the members of one event in a swipe-to-load list. onCreate reads "type", "eventId" and
 * "title" from the extras, builds an EventMemberListAdapter over an empty ListData and links it to
 * the SwipeToLoadLayout and the EventMemberList before the first load. Pull-to-refresh and the
 * base-class refreshHeader hook go to doRefreshHeader, and load-more and refreshFooter go to
 * doRefreshFooter.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.EventMemberListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.EventMemberList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class UserEventMember extends AbscractActivity implements OnRefreshListener,OnLoadMoreListener{
	private ImageView leftText;
	private TextView titName;
	private int userType;
	private EventMemberList list;
	private EventMemberListAdapter adapter;
	private SwipeToLoadLayout swipeToLoadLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		getIntentData().putBoolean("tab", false);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// The activity itself receives the layout's refresh and load-more callbacks.
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		
		leftText = (ImageView) findViewById(R.id.chat_left_img);
		titName = (TextView) findViewById(R.id.home_title_name);
		leftText.setOnClickListener(getLeftListener());
		// Here "title" is read as a String; getTitleCenter reads the same key as an int resource
		// id.
		titName.setText(getIntentData().getString("title"));
		list = (EventMemberList) findViewById(R.id.swipe_target);
		int type = getIntentData().getInt("type");
		int eventId = getIntentData().getInt("eventId");
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		adapter = new EventMemberListAdapter(UserEventMember.this, data, type,eventId);
		// The adapter gets the layout so its refresh and load-more work can interact with it.
		adapter.setSwipeToLoadLayout(swipeToLoadLayout);
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		// Starts the first page load once the adapter is attached to the list.
		adapter.loadInitData();
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.event_member;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	public String getTitleCenter() {
		userType = getIntentData().getInt("type");
		// Type 1 falls back to the follow string, any other type to followed; getInt returns 0
		// when the extra is absent or not an int, so the fallback is used then.
		if (userType == 1) {
			return getIntentData().getInt("title") != 0 ? getString(getIntentData()
					.getInt("title")) : getString(R.string.follow);
		} else {
			return getIntentData().getInt("title") != 0 ? getString(getIntentData()
					.getInt("title")) : getString(R.string.followed);
		}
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
	public void onLoadMore() {
		adapter.doRefreshFooter();
	}

	@Override
	public void onRefresh() {
		adapter.doRefreshHeader();
	}

}
