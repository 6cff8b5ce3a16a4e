/*
 * Shows the message inbox list and deletes conversations. onCreateView builds the adapter if
 * needed, starts the first load, scrolls to a position from the intent and registers a receiver
 * for DELETE_MESSAGE. Both that receiver and the confirm button of showDeleteDialog start
 * sendDeleteMessageTask with a conversation's list id. positionhere is shared state: the receiver
 * or the dialog writes it, and onPostExecute reads it again to remove the row once the server
 * answers. The receiver stays registered until onDestroy.
 */
package com.melbeno.sociax.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.MessageInboxListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.MessageInboxList;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ChatFragment extends MainFragment {
//	讯息界面
	
	private MessageInboxListAdapter messageAdapter;
	private MessageInboxList     message;
	private boolean             isInit=false;
	private BroadcastReceiver createNewWeiBoBroadcastReceiver;
	/**
	 * Broadcast action that triggers a deletion; the sender must put the row position as a string
	 * extra named "position".
	 */
	public static String DELETE_MESSAGE = "com.melbeno.sociax.fragment.chatDelete";
	@Override
	public SociaxList getListView() {
		return  message;
	}

	@Override
	public SociaxListAdapter getAdapter() {
		return messageAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chatfrag_item, null);
		message=(MessageInboxList)view.findViewById(R.id.swipe_target);
		if(messageAdapter==null)
		{
			ListData<SociaxItem> messageList = new ListData<SociaxItem>();
		 	messageAdapter = new MessageInboxListAdapter((AbscractActivity) getActivity(),messageList);
	    }
	    message.setAdapter(messageAdapter, System.currentTimeMillis(),getActivity());
		messageAdapter.loadInitData();
		// Unlike the other list fragments, the flag is checked after loadInitData has been called.
		if (messageAdapter.isRefreshAll) {
			message.hideFooterView();
		} 
		isInit = true;
		
		int position = 0;
		Bundle temp = getActivity().getIntent().getExtras();

		if (temp != null) {
			position = temp.getInt("position");
		}
		message.setSelectionFromTop(position, 20);
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DELETE_MESSAGE);
        // A receiver left from an earlier onCreateView is unregistered first, so only one instance
        // handles each delete broadcast.
        if (createNewWeiBoBroadcastReceiver != null) {
        	getActivity().unregisterReceiver(createNewWeiBoBroadcastReceiver);
        }
        createNewWeiBoBroadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if (action.equals(DELETE_MESSAGE)) {
                	// The extra goes through Integer.parseInt, so a missing or non-numeric value
                	// throws here; a position of "3" sends the list id of adapter item 2.
                	positionhere = Integer.parseInt(intent.getStringExtra("position"));
                	Log.v("ChatFragment", "xxx receive delete position"+positionhere);
                	new sendDeleteMessageTask().execute(""+ messageAdapter.getItem(positionhere -1).getListId());
				}
                
            }
        };
        getActivity().registerReceiver(createNewWeiBoBroadcastReceiver, intentFilter);
		return view;
	}
	/**
	 * Reloads the inbox from its first page through the adapter.
	 */
	public void updata()
	{
		messageAdapter.loadInitData();
	}
	/**
	 * Shared by the delete triggers and onPostExecute; whatever value it holds when the task
	 * finishes decides which row is removed.
	 */
	int positionhere = 0;
	public void showDeleteDialog(final int position) {
		positionhere = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		String userName = "";
		// Names the other party: if the current user sent the conversation, the recipient's name
		// is used, otherwise the sender's; position is offset by one, so position 1 reads item 0.
		if (messageAdapter.getItem(position -1).getFromUid() == Thinksns.getMy()
				.getUid()) {
			userName = messageAdapter.getItem(position - 1).getToNmae();
		} else {
			userName = messageAdapter.getItem(position - 1).getFromUname();
		}
		builder.setMessage("确定删除和" + userName + "的对话？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		// This button starts deletion from positionhere as it is when clicked, not as it was when
		// the dialog was built.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new sendDeleteMessageTask().execute(""
						+ messageAdapter.getItem(positionhere -1).getListId());
				arg0.dismiss();
			}
		});
		builder.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView so the receiver does not outlive
		// the fragment.
		getActivity().unregisterReceiver(createNewWeiBoBroadcastReceiver);
	}
	class sendDeleteMessageTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(String... params) {
			// Starts as Boolean false, so after an ApiException the result is not a String and
			// onPostExecute shows no message at all.
			Object obj = false;
			try {
				obj =  Api.deleteMessage(params[0]);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result instanceof String)
			{
				if (result.toString().equals("null")||result.toString().equals(null)||result.toString().equals("false")) {
					Toast.makeText(getActivity(), "删除失败", 1000).show();
				} else if(result.toString().equals("1"))
				{
					messageAdapter.deleteItem(positionhere);
					messageAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "删除成功", 1000).show();
				} else {
					Toast.makeText(getActivity(), "删除失败", 1000).show();
				}
			}
			
		}
	}
}
