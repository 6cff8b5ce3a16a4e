/*
 * Shows the feed of one channel chosen on the channel grid. onCreate reads the Channel passed in
 * the intent, builds a ChannelListAdapter keyed by its id, attaches it to the WeiboList and starts
 * the first load before scrolling to any saved position. Pull-to-refresh comes back through
 * refreshHeader, which hands it to the same adapter.
 */
package com.melbeno.sociax.android.channel;

import android.os.Bundle;
import android.view.View;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ChannelListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.Channel;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ChannelFeedActivity extends AbscractActivity {
	private Channel channel;
	private WeiboList channelFeedList;
	private ChannelListAdapter chaListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "channel" extra is the item that MainChannelActivity's click listener puts in the
		// intent; everything below depends on it, including the adapter's channel id.
		channel = (Channel) this.getIntent().getExtras().get("channel");
		initTitle();
		// Only the back side of the two-button title is used here.
		getCustomTitle().getRight().setVisibility(View.GONE);
		channelFeedList = (WeiboList) this.findViewById(R.id.channel_feed_list);
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		// The adapter starts with an empty ListData and fills it itself once loadInitData runs.
		chaListAdapter = new ChannelListAdapter(this, data, channel.getId());
		channelFeedList.setAdapter(chaListAdapter, System.currentTimeMillis(),
				this);
		chaListAdapter.loadInitData();

		showData();
	}

	/**
	 * Restores the scroll position from an optional "position" extra; with no extras it scrolls to
	 * row 0, offset 20 pixels from the top.
	 */
	private void showData() {
		int position = 0;
		Bundle temp = this.getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		channelFeedList.setSelectionFromTop(position, 20);
	}

	@Override
	public OnTouchListListener getListView() {
		return channelFeedList;
	}

	@Override
	public String getTitleCenter() {
		// Guards against a missing channel so the title shows an empty string.
		return channel != null ? channel.getcName() : "";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return (R.layout.channel_feed);
	}

	@Override
	public void refreshHeader() {
		chaListAdapter.doRefreshHeader();
	}

}
