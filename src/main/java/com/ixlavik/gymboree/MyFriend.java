/*
 * Shows a user's follow or follower list, chosen by the type extra, in a FriendList backed by a
 * FriendListAdapter, and filters it by a search keyword. onCreate resolves the user whose list is
 * shown, builds the adapter and loads the first page. Each search builds a fresh adapter and
 * reloads. The base activity's pull-to-refresh callbacks go to whichever adapter is current.
 */
package com.ixlavik.gymboree;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.FriendListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.FriendList;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能:查看用户的关注与听众列表,支持按关键字搜索
 * 
 */


public class MyFriend  extends AbscractActivity{
	private FriendList list;
	private EditText searchET;
	private Button searchButton ;
	private FriendListAdapter adapter;
	private User user;
	private String key;
	/**
	 * Value of the type extra. In getTitleCenter, 1 selects the follow title and any other value
	 * selects the followed title.
	 */
	private int userType;
	private ImageButton back;
	private final String TAG = "MyFriend";

	private ImageView leftText;
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		getIntentData().putBoolean("tab", false);
		back=(ImageButton) findViewById(R.id.friendBack);
		searchET=(EditText) findViewById(R.id.myfriend_search_ed);
		searchButton = (Button) findViewById(R.id.friendSearchButton);
		// Same view id as back, so the listener set on back further down replaces this one.
		leftText = (ImageView) findViewById(R.id.friendBack);
		leftText.setOnClickListener(getLeftListener());
		userType = getIntentData().getInt("type");
		list = (FriendList) findViewById(R.id.friendList);
		list.bindUid(getIntentData().getInt("uid"));
		Thinksns app = null;
		try{
			app = (Thinksns) getApplicationContext();
			// The user comes from a JSON string in the data extra if present. Otherwise it is
			// looked up in the local user table by uid (uid 5 queries "uid=5"), or, when uid is 0,
			// it is the user from Thinksns.getMy().
			if(getIntentData().getString("data")!=null){
				user=new User(new JSONObject(getIntentData().getString("data")));
			}else{
				if(getIntentData().getInt("uid")!=0){
					int uid=getIntentData().getInt("uid");
					user = app.getUserSql().getUser("uid="+uid);    
				}else{
					user=Thinksns.getMy();
				}
				
			}
			Log.e("user", "user=" + user.toJSON().toString());
		}catch (JSONException e) {
			finish();
		}catch (DataInvalidException e) {
			
			finish();
		}
					
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		userType = getIntentData().getInt("type");
		adapter = new FriendListAdapter(this, data, getIntentData().getInt("type"),user);
		
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		adapter.loadInitData();
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSearch();
				hideSystemKeyBoard(leftText);
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideSystemKeyBoard(searchET);
				finish();
				
			}
		});
	}
	/**
	 * 搜索操作方法
	 */
	private void doSearch(){
		// Trimmed text, so blank input such as "  " becomes empty and reloads the unfiltered list.
		key =searchET.getText().toString().trim();
		if (key.length() <= 0) {
			loadChatContactList(null);
		} else {
			loadChatContactList(key);				                			
		}		
	}

	/**
	 * 按关键字过滤好友列表并显示
	 * 
	 * @param key
	 */
	private void loadChatContactList(String key) {
		// A new empty adapter per search keeps old rows from mixing with new ones. The key is set
		// only when filtering.
		ListData<SociaxItem> data = new ListData<SociaxItem>();		

		adapter = new FriendListAdapter(this, data,getIntentData().getInt("type"),user);
		if(key!=null){
			adapter.setKey(key);
		}
		list.setAdapter(adapter, System.currentTimeMillis(),this);		
		list.hideFooterView();
		adapter.loadInitData();
		showData();
	}
	
	private void showData() {
		// Scrolls to the position extra of the launching intent, or 0 when there are no extras,
		// with that row 20 pixels below the top.
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
		this.list.setSelectionFromTop(position, 20);
	}
	
	/**
	 * 隐藏软键盘
	 * @param v
	 */
	public void hideSystemKeyBoard(View v){
		// Any view in this window supplies a valid token, which is why both the search field and
		// the back view can be passed.
		InputMethodManager imm=(InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);	
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_friend;
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}
	
	public String getTitleCenter() {
		userType = getIntentData().getInt("type");
			// A nonzero title extra is a string resource id and wins. Otherwise type 1 gives
			// follow and other types give followed; for example, type 2 with title 0 yields the
			// followed string.
			return userType==1? (getIntentData().getInt("title")!=0 ?
					getString(getIntentData().getInt("title")):getString(R.string.follow)) : (getIntentData().getInt("title")!=0 ? 
							getString(getIntentData().getInt("title")):getString(R.string.followed)) ;
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public void refreshHeader() {
		// Pull-down and load-more go to the adapter currently bound, including one made by a
		// search.
		adapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {
		adapter.doRefreshFooter();
	}
	
}
