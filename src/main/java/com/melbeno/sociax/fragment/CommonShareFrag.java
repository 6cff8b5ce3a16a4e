/*
 * Shows a share feed list. onCreateView inflates the layout and reuses the existing
 * ShareListAdapter or builds one over an empty ListData with the "friends_feeds" key. It then
 * attaches the adapter to the list and starts the first load. getListView and getAdapter expose
 * both to MainFragment.
 */
package com.melbeno.sociax.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ShareListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CommonShareList;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class CommonShareFrag extends MainFragment {

	private boolean isInit = false;
	private ShareListAdapter adapter;
	private CommonShareList shareList;

	@Override
	public SociaxList getListView() {
		return shareList;
	}

	@Override
	public SociaxListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sharefrag_item, null);
		shareList = (CommonShareList) view.findViewById(R.id.commonShareList);
		
		// The adapter field outlives the view, so a second onCreateView reattaches the same
		// adapter and its items instead of starting empty.
		if (adapter == null) {
			ListData<SociaxItem> CommonShareAdapter = new ListData<SociaxItem>();
			adapter = new ShareListAdapter((AbscractActivity) getActivity(),
					CommonShareAdapter, "friends_feeds");
		}
		shareList.setAdapter(adapter, System.currentTimeMillis(),
				getActivity());
		 Log.v("adapter.isRefreshAll","adapter.isRefreshAll="+adapter.isRefreshAll);
		// isRefreshAll is read before loadInitData, so only a value the adapter already holds from
		// an earlier view can hide the footer here.
		if (adapter.isRefreshAll) {
			shareList.hideFooterView();
		}
		adapter.loadInitData();
		return view;
	}

	private void showData() {
		Bundle temp = getActivity().getIntent().getExtras();
		int position = 0;
		if (temp != null) {
			position = temp.getInt("position");
		}
		shareList.setSelectionFromTop(position, 20);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
