package com.ixlavik.gymboree;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.UserInterestsAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * Screen listing the user's followed topics, with a live search box that re-queries the server as
 * the text changes.
 */
public class TopicManager extends AbscractActivity{
	private ListView topicListView;
	private ListData<SociaxItem> list ;
	private UserInterestsAdapter adapter ; 
	private ImageButton back;
	private Button add;
	private Api.StatusesApi api = new Api.StatusesApi();
	private EditText searchEdit;
	private Button searchButton;
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initView();
		initClickListener();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The call runs off the main thread, in turn with the searches, and its rows are shown on
		// the main thread.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ListData<SociaxItem> fetched = null;
				try {
					// key is null on the first resume and holds the last search text after that, so
					// returning from AddInterestUser repeats the current search.
					fetched = api.userInterests(key);
				} catch (ApiException e) {
					e.printStackTrace();
				}
				final ListData<SociaxItem> result = fetched;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed call leaves the list as it was.
						if (result != null) {
							list = result;
						}
						// On an empty result the old adapter is left in place, so the list still
						// shows the previous rows.
						if (list!=null && list.size()>0) {
							adapter = new UserInterestsAdapter(TopicManager.this,list);
							topicListView.setAdapter(adapter);
						}else {
							Toast.makeText(getApplicationContext(), "还没有关注的话题，赶快添加吧~", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	private void initClickListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(back.getWindowToken(), 0); //强制隐藏键盘 
				finish();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicManager.this, AddInterestUser.class);
				TopicManager.this.startActivity(intent);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				key = searchEdit.getText().toString().trim();
				final String searched = key;
				// Runs on every keystroke, including deletions, with the trimmed text as the
				// filter: off the main thread, in the order typed, with the rows shown on the
				// main thread.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final ListData<SociaxItem> l = api.userInterests(searched);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (list!=null) {
										// Clearing first keeps the old rows from mixing with the
										// new ones.
										list.clear();
									}
									if (l!=null) {
										// If the first load in onResume failed, list is still
										// null and the results become the list.
										if (list == null) {
											list = l;
										} else {
											list.addAll(l);
										}
										adapter = new UserInterestsAdapter(TopicManager.this,list);
										topicListView.setAdapter(adapter);
									}
								}
							});
						} catch (ApiException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The search button only hides the keyboard; the text watcher has already done the
				// search.
				hideSystemKeyBoard(searchEdit);
			}
		});
	}
	private void initView() {
		topicListView = (ListView) findViewById(R.id.user_interests_list);
		back = (ImageButton) findViewById(R.id.topicManageBack);
		add = (Button) findViewById(R.id.addTopicButton);
		searchEdit = (EditText) findViewById(R.id.topic_search_ed);
		searchButton = (Button) findViewById(R.id.topicSearchButton);
	}
	public void hideSystemKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topic_manager, menu);
		return true;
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
		return R.layout.topic_manager;
	}

}
