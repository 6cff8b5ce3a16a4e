/*
 * Shows a list of topics on a screen without the shared custom title. onCreate finds the topic
 * list view, binds it to a new adapter over an empty list, then asks the adapter for its first
 * data. The left title image closes the activity, and getListView hands the same list to the base
 * activity.
 */
package com.melbeno.sociax.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.TopicAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.TopicList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class AtTopicActivity extends AbscractActivity {

	private TopicList mTopicList;
	private TopicAdapter mTopicAdapter;
	private ImageView img_title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);

		mTopicList = (TopicList) findViewById(R.id.topic_list);
		img_title_left=(ImageView)findViewById(R.id.img_title_left);
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		mTopicAdapter = new TopicAdapter(this, list);
		// The adapter is bound to the list before loadInitData runs, so the first rows land in a
		// list that is already attached to this adapter.
		mTopicList.setAdapter(mTopicAdapter, System.currentTimeMillis(), this);
		mTopicAdapter.loadInitData();
		img_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
	}

	@Override
	public OnTouchListListener getListView() {
		return (OnTouchListListener) mTopicList;
	}

	
	
	@Override
	protected int getLayoutId() {
		return R.layout.topic_list;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}


}
