/*
 * Shows the interest list with a header row that displays the group member count and opens
 * TopicManager when tapped. onCreateView sets up the list, adapter and header and starts the first
 * load. Each onResume starts a worker thread that fetches the count into num and posts a GETCOUNT
 * message. ResultHandler, created in onCreate, receives that message and writes num into the
 * header's text view.
 */
package com.melbeno.sociax.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.TopicManager;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.InterestListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.InterestList;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class InterestFragment extends MainFragment {

	private InterestList interestList;
	private SociaxList dataList;
	private InterestListAdapter interestListAdapter;
	private View header;
	private TextView groupNumText;
	
	/**
	 * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
	 * thread's looper and handleMessage runs there, where the TextView may be changed, rather than
	 * on the worker.
	 */
	private ResultHandler resultHandler;
	private ApiStatuses api = new Api.StatusesApi();
	/**
	 * Message code that marks a finished count fetch for ResultHandler.
	 */
	public final int GETCOUNT = 20086;
	
	/**
	 * Written by the worker thread and read by ResultHandler; when a fetch fails it keeps its
	 * previous value, which is null before the first success.
	 */
	private String num;
	
	@Override
	public SociaxList getListView() {
		return interestList;
	}

	@Override
	public SociaxListAdapter getAdapter() {
		return interestListAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new ResultHandler();
	}

	private void showData() {
		int position = 0;
		Bundle temp = getActivity().getIntent().getExtras();
		if (temp != null)
			position = temp.getInt("position");
		dataList.setSelectionFromTop(position, 20);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) inflater.inflate(R.layout.interest_item, null);
		
		header = inflater.inflate(R.layout.groupheader, null);
		groupNumText = (TextView)header.findViewById(R.id.group_num);
		
		interestList = (InterestList) view.findViewById(R.id.swipe_target);

		if (interestListAdapter == null) {
			ListData<SociaxItem> data = new ListData<SociaxItem>();
			interestListAdapter = new InterestListAdapter(
					(AbscractActivity) getActivity(), data);
		}
		
		interestList.setAdapter(interestListAdapter, System.currentTimeMillis(),getActivity());
		// The header gets its count later from the resume fetch, not here.
		interestList.addHeaderView(header);
		dataList = interestList;

		
		// Footer visibility is decided from isRefreshAll before loadInitData starts.
		if (interestListAdapter.isRefreshAll) {
			interestList.hideFooterView();
		}
		interestListAdapter.loadInitData();
		showData();				
		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), TopicManager.class);
				startActivity(intent);
			}
		});
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();	
		// Runs on every resume, so the count is fetched again each time the fragment comes back to
		// the foreground; resultHandler already exists because onCreate runs first.
		getNumThread();
	}
	
	// 后台获取小组人数，完成后交给 resultHandler 显示
	private void getNumThread(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				ApiStatuses api = new Api.StatusesApi();
				msg.what = GETCOUNT;
				try {
					num = api.getGroupPeopleNum();
				} catch (ApiException e) {
					System.err.println("get event detail " + e.toString());
				}
				// Sent even after an ApiException, so the header is updated either way, then
				// showing the old num.
				msg.sendToTarget();
			}
		}).start();
	}
	
	class ResultHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case GETCOUNT:
            	// groupNumText exists here only once onCreateView has run.
            	groupNumText.setText(num);
    			break;
    		default:
    			break;
            }
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
