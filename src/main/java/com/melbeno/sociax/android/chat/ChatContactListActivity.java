/*
 * Lists the contacts the user can start a chat with and lets the list be filtered by a search key.
 * onCreate wires the views, then does an unfiltered load with a null key. The search button hides
 * the soft keyboard and runs doSearch. doSearch rejects a blank key with a toast and otherwise
 * builds a new ChatContactAdapter for that key, which replaces the list's previous adapter.
 * Refresh calls from the base class go to whichever adapter is current.
 */
package com.melbeno.sociax.android.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.ChatContactAdapter;
import com.melbeno.sociax.component.AtContactList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.EditCancel;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ChatContactListActivity extends AbscractActivity implements
		View.OnKeyListener, CompoundButton.OnCheckedChangeListener {

	private AtContactList mAtContactList;
	private ChatContactAdapter mChatContactAdapter;
	private EditCancel mEdit;
	private Button mGoForSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadChatContactList();
	}

	private void init() {
		mAtContactList = (AtContactList) findViewById(R.id.find_userList);
		mEdit = (EditCancel) findViewById(R.id.editCancel1);
		mGoForSearch = (Button) findViewById(R.id.go_for_search);

		// The activity itself is the key listener, and onKey returns false, so key events typed
		// into the field go on to their usual handling.
		mEdit.setOnKeyListener(this);
		mGoForSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the search so the results are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				doSearch();
			}
		});
	}

	private void doSearch() {
		String key = mEdit.getText().toString().trim();
		// The key is trimmed first, so input of only spaces also counts as empty and shows the
		// R.string.input_key toast.
		if (key.length() <= 0) {
			Toast.makeText(getApplicationContext(), R.string.input_key,
					Toast.LENGTH_SHORT).show();
		} else {
			loadChatContactList(key);
		}
	}

	/**
	 * Each call throws away the previous adapter and its loaded data and starts over from an empty
	 * ListData with the current user and this key. A null key is the initial unfiltered load.
	 */
	private void loadChatContactList(String key) {
		ListData<SociaxItem> data = new ListData<SociaxItem>();

		mChatContactAdapter = new ChatContactAdapter(this, data,
				Thinksns.getMy(), key);
		mAtContactList.setAdapter(mChatContactAdapter,
				System.currentTimeMillis(), this);

		mChatContactAdapter.loadInitData();

		// The list scrolls back to the intent's "position" extra, or to row 0 without one, after
		// every load, searches included.
		showData();
	}

	private void loadChatContactList() {
		loadChatContactList(null);
	}

	private void showData() {
		int position = 0;
		Bundle temp = this.getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		mAtContactList.setSelectionFromTop(position, 20);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.task_has_c_mail);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.at_contact_list;
	}

	@Override
	public OnTouchListListener getListView() {
		return mAtContactList;
	}

	@Override
	public void refreshHeader() {
		// The null check covers a refresh arriving before any adapter has been attached.
		if (mChatContactAdapter != null) {
			mChatContactAdapter.doRefreshHeader();
		}
		Log.d("AbscractActivity", "refreshHeader...." + mChatContactAdapter);
	}

	@Override
	public void refreshFooter() {
		mChatContactAdapter.doRefreshFooter();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false marks the event as not consumed.
		return false;
	}

}
