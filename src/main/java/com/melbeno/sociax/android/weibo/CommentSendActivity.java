/*
 * Shows a list of comments in a CommentMyList backed by a CommentSendByMeAdapter. onCreate finds
 * the list, attaches an adapter that starts with an empty ListData, and then asks the adapter to
 * load its first data. Header refreshes that the base activity triggers through the list are
 * passed on to the same adapter.
 */
package com.melbeno.sociax.android.weibo;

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

public class CommentSendActivity extends AbscractActivity{
	private CommentMyList commenSendList;
	private CommentSendByMeAdapter commentSendByMeAdapter;
	/**
	 * The order matters: the list must be found before setAdapter is called, and the adapter must
	 * exist before loadInitData runs or refreshHeader can be called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		commentSendByMeAdapter = new CommentSendByMeAdapter(this, data);
		commenSendList.setAdapter(commentSendByMeAdapter, System.currentTimeMillis(), this);
		commentSendByMeAdapter.loadInitData();
	}
	private void initView(){
		commenSendList=(CommentMyList) findViewById(R.id.comment_send_list);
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
		commentSendByMeAdapter.doRefreshHeader();
		
	}
	
}
