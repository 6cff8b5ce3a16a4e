/*
 * Search screen for picking a user. On start it loads the contact list with no search key, and the
 * search button reloads it with the trimmed text from the edit box. Each load builds a fresh
 * ChatContactAdapter over empty ListData, attaches it to selectList, loads its first page, then
 * scrolls to the "position" extra of the launching intent. Pull-to-refresh at the header and
 * footer is handed to the current adapter.
 */
package com.ixlavik.gymboree.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.SelectUserList;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.ChatContactAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.EditCancel;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class RelaitionShipSelectUserActivity extends AbscractActivity implements
		View.OnKeyListener, android.widget.CompoundButton.OnCheckedChangeListener {
	private SelectUserList selectList;
	private EditCancel mEdit;
	private Button mGoForSearch;
	private ImageButton back;
	private ChatContactAdapter mChatContactAdapter;
	private ImageView img_title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		init();
		loadChatContactList();

	}

	private void init() {

		// back and img_title_left look up the same view id, so the listener set on img_title_left
		// later replaces this one.
		back = (ImageButton) findViewById(R.id.img_title_left);
		selectList = (SelectUserList) findViewById(R.id.find_userList);
		mEdit = (EditCancel) findViewById(R.id.editCancel1);
		mGoForSearch = (Button) findViewById(R.id.go_for_search);

		mEdit.setOnKeyListener(this);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		mGoForSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				doSearch();
			}
		});
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				finish();
			}
		});
	}



	private void doSearch() {
		// Surrounding whitespace is trimmed, so input of only spaces counts as empty and shows the
		// prompt instead of searching.
		String key = mEdit.getText().toString().trim();
		if (key.length() > 0) {
			loadChatContactList(key);
		} else {
			Toast.makeText(getApplicationContext(), R.string.input_key,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void loadChatContactList(String key) {

		ListData<SociaxItem> data = new ListData<SociaxItem>();
		// Each search replaces the adapter, discarding results from the previous key. A null key
		// is used for the unfiltered first load.
		mChatContactAdapter = new ChatContactAdapter(this, data,
				Thinksns.getMy(), key);

		selectList.setAdapter(mChatContactAdapter, System.currentTimeMillis(),
				this);
		mChatContactAdapter.loadInitData();// 初始化加载数据
		showData();
	}

	private void loadChatContactList() {
		loadChatContactList(null);

	}

	private void showData() {
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			// getInt yields 0 when "position" is missing, and so does a missing extras bundle, so
			// the list starts at the top.
			position = temp.getInt("position");
		}
		// Scrolls so the chosen row sits 20 pixels below the top edge of the list.
		selectList.setSelectionFromTop(position, 20);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event on the edit box to the default handling.
		return false;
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
        return R.layout.select_user_list;
    }

	@Override
	public OnTouchListListener getListView() {
		// Exposes the select list as the touch-aware list view the base activity asks for.
		return selectList;
	}
	
	@Override
	public void refreshHeader() {
		if(mChatContactAdapter != null){
			mChatContactAdapter.doRefreshHeader();
		}
		Log.d("AbscractActivity", "refreshHeader...." + mChatContactAdapter);
	}
	
	@Override
	public void refreshFooter() {
		mChatContactAdapter.doRefreshFooter();
	}
}
