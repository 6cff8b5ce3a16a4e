/*
 * Shows a list of mobile apps. onCreate binds the MobileAppList view to a MobileAppAdapter over an
 * empty list and asks for the first data. Pulling the header or footer forwards to the adapter's
 * refresh methods, and getListView returns the same list to the base activity.
 */
package com.melbeno.sociax.android;

import android.os.Bundle;
import android.view.View;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.MobileAppAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.EditCancel;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.MobileAppList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class MobileAppListActivity extends AbscractActivity {

	private MobileAppList mobileAppList;
	private MobileAppAdapter mobileAppAdapter;

	private EditCancel editCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mobileAppList = (MobileAppList) findViewById(R.id.mobileapp_list);

		ListData<SociaxItem> dataList = new ListData<SociaxItem>();
		mobileAppAdapter = new MobileAppAdapter(this,
				dataList);

		// The adapter is attached before loadInitData, so loaded rows appear in a list that is
		// already bound to it.
		mobileAppList.setAdapter(mobileAppAdapter, System.currentTimeMillis(),
				MobileAppListActivity.this);

		mobileAppAdapter.loadInitData();
	}

	
	@Override
	public OnTouchListListener getListView() {
		return (OnTouchListListener) mobileAppList;
	}

	@Override
	public View getOtherView() {
		return editCancel;
	}

	@Override
	public String getTitleCenter() {

		return getString(R.string.app_sets);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.mobile_app_list;
	}

	

	/**
	 * Both refresh hooks act on the single adapter created in onCreate, so they rely on onCreate
	 * having run first.
	 */
	@Override
	public void refreshHeader() { 
		mobileAppAdapter.doRefreshHeader();
		
	}

	@Override
	public void refreshFooter() {
		mobileAppAdapter.doRefreshFooter();		
	}

}
