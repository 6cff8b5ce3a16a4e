/*
 * Shows a CenterWeibolistAdapter feed in a WeiboList. onCreateView attaches the adapter, starts
 * its first load and scrolls to the row named by the activity's "position" extra. The adapter is
 * kept across view rebuilds, so a new view reuses the same one.
 */
package com.melbeno.sociax.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.CenterWeibolistAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ShareFragment extends MainFragment {
	
	private WeiboList shareList;
	private SociaxList dataList;
	private CenterWeibolistAdapter shareListAdapter;

	@Override
	public SociaxList getListView() {
		return shareList;
	}

	@Override
	public SociaxListAdapter getAdapter() {
		return shareListAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) inflater.inflate(R.layout.tab3, null);	

		shareList = (WeiboList) view.findViewById(R.id.list_center);

		// Built once per fragment instance; a rebuilt view gets this same adapter, and
		// loadInitData is called on it again.
		if (shareListAdapter == null) {
			ListData<SociaxItem> data = new ListData<SociaxItem>();
			shareListAdapter = new CenterWeibolistAdapter(
					(AbscractActivity) getActivity(), data);
		}
		shareList.setAdapter(shareListAdapter, System.currentTimeMillis(),getActivity());
		
		// Same object as shareList, read by showData.
		dataList = shareList;
		
		shareListAdapter.loadInitData();
		showData();
		return view;
	}
	private void showData(){
		int position = 0;
		Bundle temp = getActivity().getIntent().getExtras();
		if(temp!=null)
			position = temp.getInt("position");
		// With no extras position stays 0, so the first row is shown 20 pixels from the top.
		dataList.setSelectionFromTop(position, 20);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
