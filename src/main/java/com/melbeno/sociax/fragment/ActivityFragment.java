/*
 * Shows a swipe-to-load list of activity items. onCreateView inflates the layout and attaches an
 * adapter, either the one passed to the constructor or one built on the spot. It then starts the
 * first load and scrolls to a position taken from the host activity's intent. The list and adapter
 * are handed out through getListView and getAdapter for MainFragment to use.
 */
package com.melbeno.sociax.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ActionAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.ActionList;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The lint suppression covers the constructor that takes an adapter; when Android recreates the
 * fragment it uses the no-argument constructor, leaving actionAdapter null so onCreateView builds
 * a fresh one over an empty ListData.
 */
@SuppressLint("ValidFragment")
public class ActivityFragment extends MainFragment {
	private SwipeToLoadLayout swipeToLoadLayout;
	private  ActionAdapter actionAdapter;
	private ActionList  actionList;
	public ActivityFragment(ActionAdapter adapter) {
		this.actionAdapter = adapter;
	}
	public ActivityFragment() {
		
	}
	@Override
	public SociaxList getListView() {
		return  actionList;
	}
	@Override
	public SociaxListAdapter getAdapter() {
		return actionAdapter;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	private void showData() {
		Bundle temp = getActivity().getIntent().getExtras();

		// A missing extras bundle leaves position at 0, and getInt on a bundle without the key
		// also returns 0, so by default the list opens at the first row with a 20 offset from the
		// top.
		int position = 0;
		if (temp != null) {
			position = temp.getInt("position");
		}
		actionList.setSelectionFromTop(position, 20);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab2, null);
		actionList = (ActionList) view.findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		if(actionAdapter==null)
		{
			ListData<SociaxItem> globaList = new ListData<SociaxItem>();
			actionAdapter = new ActionAdapter((AbscractActivity) getActivity(),globaList, "0", "mycenter_event_list_v1", true);
		    	
		}  
		actionAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		actionList.setAdapter(actionAdapter, System.currentTimeMillis(),getActivity());
		// isRefreshAll is read before loadInitData runs, so only a flag the adapter already holds,
		// such as one passed in through the constructor, can hide the footer here.
		if (actionAdapter.isRefreshAll) {
			actionList.hideFooterView();
		}
		actionAdapter.loadInitData();
		showData();
		return view;
		}
	@Override
	public void onPause() {
		super.onPause();
	}

	
}
