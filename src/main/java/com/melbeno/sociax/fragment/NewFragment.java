/*
 * Shows a recommended feed in a CircleList backed by a SquareWeibolistAdapter, which a caller may
 * supply through the constructor. onCreateView attaches the adapter, starts its first load and
 * scrolls to the row named by the activity's "position" extra. refreshHeader lets the host ask the
 * adapter for a header refresh.
 */
package com.melbeno.sociax.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.listview.CircleList;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.adapter.SquareWeibolistAdapter;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * Allows the adapter-taking constructor; when the system re-creates the fragment it uses the empty
 * one, the adapter is then null and onCreateView builds its own.
 */
@SuppressLint("ValidFragment")
public class NewFragment extends MainFragment {
	private ProgressBar bar;
	private CircleList recommendList;
	private SquareWeibolistAdapter recommendAdapter;

	public NewFragment() {

	}

	public NewFragment(SquareWeibolistAdapter recommendAdapter) {
		this.recommendAdapter = recommendAdapter;
	}

	@Override
	public SociaxList getListView() {
		// Returns null; the list here is kept only in recommendList.
		return null;
	}

	@Override
	public SociaxListAdapter getAdapter() {
		return recommendAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void showData() {
		int position = 0;
		Bundle temp = getActivity().getIntent().getExtras();
		if (temp != null)
			position = temp.getInt("position");
		recommendList.setSelectionFromTop(position, 20);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View headView = (View) inflater.inflate(R.layout.tab1, null);
		recommendList = (CircleList) headView.findViewById(R.id.recommendList);

		// Only an adapter built here gets user type "0"; one passed to the constructor keeps its
		// own setting.
		if (recommendAdapter == null) {
			ListData<SociaxItem> data = new ListData<SociaxItem>();

			recommendAdapter = new SquareWeibolistAdapter(
					(AbscractActivity) getActivity(), data);
			recommendAdapter.setUsertype("0");
		}
		recommendList.setAdapter(recommendAdapter,
				System.currentTimeMillis(), getActivity());
		
		if (recommendAdapter.isRefreshAll) {
			recommendList.hideFooterView();
		}

		recommendAdapter.loadInitData();
		recommendAdapter.notifyDataSetChanged();
		
		showData();
		return headView;
	}
	
    /**
     * recommendAdapter must already be set, by the constructor or onCreateView, before this is
     * called.
     */
    public void refreshHeader(){
    	recommendAdapter.doRefreshHeader();
    }
	@Override
	public void onPause() {
		super.onPause();
	}

}
