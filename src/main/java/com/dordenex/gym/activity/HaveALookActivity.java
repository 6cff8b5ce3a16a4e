/*
 * Shows a square list with no title bar. onCreate binds a HaveALookAdapter over an empty ListData
 * to square_weibo_list and starts its initial load. Header and footer refreshes are passed on to
 * that adapter.
 */
package com.dordenex.gym.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.adapter.HaveALookAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 
 * @Description: 广场 界面
 */
public class HaveALookActivity extends AbscractActivity1 {

	private SociaxList squareList;
	private SociaxListAdapter squareListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("kanyikan", "kankan");
		// The no-title create path matches getTitleCenter and setCustomTitle returning null.
		super.onCreateNoTitle(savedInstanceState);
		// The layout's own left image takes the back listener in place of a title bar.
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		squareList = (SociaxList) findViewById(R.id.square_weibo_list);
		squareListAdapter = new HaveALookAdapter(this, list);
		squareList.setAdapter(squareListAdapter);
		squareListAdapter.loadInitData();
	};

	@Override
	public OnTouchListListener getListView() {
		return squareList;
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
		return R.layout.square_weibo;
	}

	@Override
	public void refreshHeader() {
		// squareListAdapter is set in onCreate, so refreshes before it would fail on null.
		squareListAdapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		squareListAdapter.doRefreshFooter();
	}

	@Override
	public void doHandlerMessage(Message msg) {
	}
}
