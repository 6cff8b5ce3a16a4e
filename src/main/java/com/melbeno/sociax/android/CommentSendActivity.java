/*
 * Lists the comments the user has sent. onCreate binds a CommentMyList view to a new
 * CommentSendByMeAdapter over an empty list and starts its first load. Pulling the header asks the
 * same adapter to refresh, and getListView hands the list to the base activity.
 */
package com.melbeno.sociax.android;

import android.os.Bundle;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.CommentSendByMeAdapter;
import com.melbeno.sociax.component.CommentMyList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class CommentSendActivity extends AbscractActivity {

	private CommentMyList commenSendList;
	private CommentSendByMeAdapter commentSendByMeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		ListData<SociaxItem> list = new ListData<SociaxItem>();
		
			commentSendByMeAdapter = new CommentSendByMeAdapter(this, list);
		
		commenSendList.setAdapter(commentSendByMeAdapter, System
				.currentTimeMillis(), CommentSendActivity.this);
		// Runs after setAdapter, so the first page is loaded into a list already bound to this
		// adapter.
		commentSendByMeAdapter.loadInitData();

	}

	private void initView() {

		commenSendList = (CommentMyList) findViewById(R.id.comment_send_list);
		
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.weibo_more_my_commend);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_send;
	}

	@Override
	public OnTouchListListener getListView() {
		return commenSendList;
	}

	@Override
	public void refreshHeader() {
		
			// Only the header refresh is overridden here; the footer behaviour comes from the base
			// activity.
			commentSendByMeAdapter.doRefreshHeader();
		}
	
}
