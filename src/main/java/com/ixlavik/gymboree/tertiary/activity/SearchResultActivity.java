/*
 * Shows a searchable list of babies. The list mode comes from the launching intent, and typing a
 * keyword and pressing the keyboard action swaps in a new search. getTitleCenter reads the
 * intent's flag, title and searchKey. showData maps flag to the adapter's type string, and init
 * builds a GbFindBabyAdapter with that type and key and binds it to the list. Each keyword search
 * replaces the adapter with one fixed to type "getAll". Pull-to-refresh calls reach whichever
 * adapter is current.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GbFindBabyAdapter;
import com.melbeno.sociax.android.weibo.GbSearchListView;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.GbLoadingView;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
* <p>Title: SearchResultActivity.java</p>
* @Description: 搜索结果的activity（查找同中心班级的宝宝，约好友，同中心，同月龄）
*/
public class SearchResultActivity extends AbscractActivity {
	private EditText et_search;
	private static final int SEARCH = 1;
	private static final int RECOMMEND = 2;
	private static final int SAME_CENTER = 3;
	private static final int SAME_AGE = 4;
	/**
	 * Assigned only in getTitleCenter, and only read by showData to pick type.
	 */
	private int flag;
	private String type;
	private GbSearchListView searchUserList;//搜索结果的listview
	private GbFindBabyAdapter gbFindBabyAdapter;
	private String title;
	private String searchKey;
	/**
	 * Never changed here, so every search adapter is created with visibility false.
	 */
	private boolean isVisible= false;//判断是否可见
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	public void init(){
		et_search = (EditText) findViewById(R.id.et_baby_search);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Toggles the soft keyboard state using hide-only flags, in a screen whose EditText may
        // otherwise raise it.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);  
        searchUserList = (GbSearchListView) findViewById(R.id.find_userList);
		gbLoadingView = (GbLoadingView) findViewById(R.id.gb_load_view);
		// Runs before the adapter is built so that type is already chosen. If flag still holds 0,
		// no branch matches and type stays null.
		showData();
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		// The null check only matters on the first init; later searches build their own adapter in
		// the editor listener.
		if(gbFindBabyAdapter == null){
			gbFindBabyAdapter = new GbFindBabyAdapter(SearchResultActivity.this,data);
			gbFindBabyAdapter.setType(type);
			gbFindBabyAdapter.setKey(searchKey);
			gbFindBabyAdapter.setLatitude(null);
			gbFindBabyAdapter.setLongitude(null);
			gbFindBabyAdapter.setTel(null);
		}
		searchUserList.setAdapter(gbFindBabyAdapter, SearchResultActivity.this);
		gbFindBabyAdapter.loadInitData();
		searchUserList.showFooterView();
		gbFindBabyAdapter.notifyDataSetChanged();
		// When the adapter reports everything already loaded, the footer shown just above is
		// hidden again.
		if (gbFindBabyAdapter.isRefreshAll) {
			searchUserList.hideFooterView(); 
		}
		// Restores the scroll position passed in the intent once the list is bound.
		showDatas();
		search_click();
	}
	private GbLoadingView gbLoadingView;
	public void search_click(){
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//软键盘事件
			@SuppressLint("NewApi") 
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Nearly every editor action triggers the search. Any action, matching or not, is
				// reported as handled by the final return true.
				if(actionId == EditorInfo.IME_NULL|| 
						actionId == EditorInfo.IME_ACTION_UNSPECIFIED|| 
						actionId == EditorInfo.IME_ACTION_NONE|| 
						actionId == EditorInfo.IME_ACTION_GO|| 
						actionId == EditorInfo.IME_ACTION_SEARCH|| 
						actionId == EditorInfo.IME_ACTION_SEND|| 
						actionId == EditorInfo.IME_ACTION_NEXT|| 
						actionId == EditorInfo.IME_ACTION_DONE){ 
							title = "搜索结果";
							type ="getAll";
							// Only the exact strings "", " " and "null" are rejected. Such input
							// shows a toast and returns false, leaving the key event unhandled.
							if(et_search.getText().toString()==null||et_search.getText().toString().equals(" ")||et_search.getText().toString().equals("")||et_search.getText().toString().equals("null")){
								Toast.makeText(SearchResultActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
								return false;
							}
							searchKey = et_search.getText().toString();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
							imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
							ListData<SociaxItem> data = new ListData<SociaxItem>();
							// A fresh adapter with an empty ListData replaces the old one, so
							// results from the previous mode or keyword are dropped.
							gbFindBabyAdapter = new GbFindBabyAdapter(SearchResultActivity.this,data);
							gbFindBabyAdapter.setType(type);
							gbFindBabyAdapter.setKey(searchKey);
							gbFindBabyAdapter.setLatitude(null);
							gbFindBabyAdapter.setLongitude(null);
							gbFindBabyAdapter.setTel(null);
							gbFindBabyAdapter.setVisible(isVisible);//判断是否可见
							if (gbFindBabyAdapter.isRefreshAll) {
								searchUserList.hideFooterView(); 
							}
							gbFindBabyAdapter.loadInitData();
							searchUserList.setAdapter(gbFindBabyAdapter, SearchResultActivity.this);
							gbFindBabyAdapter.notifyDataSetChanged();
							showDatas();
							// Registers a new listener on the same EditText, which replaces the
							// one currently running.
							search_click();
				}
				return true;
			}
		});
	}	
	private void showDatas() {
		int position = 0;//默认从0开始显示宝宝列表
	      Bundle temp = getIntent().getExtras();
	      if(temp!=null){
	    	  // getInt yields 0 when "position" is absent, so the list starts at the first item.
	    	  position = temp.getInt("position");
	      }
	      // Places that item 20 pixels below the list's top edge.
	      searchUserList.setSelectionFromTop(position, 20);
	}
	public void showData(){
		 if(flag==SEARCH){
			 type="getAll";
		 }else if(flag==RECOMMEND){	//约好友
			type="getByRecommend";
		 }else if(flag==SAME_CENTER){//同中心
			type="getByCenter";
		 }else if(flag==SAME_AGE){//同月龄
			 type="getSameAge";
		 }
	}
	@Override
	public SociaxList getListView() {
		return searchUserList;
	}
	@Override
	public String getTitleCenter() {
		Bundle bundle = getIntent().getExtras();
		// Also loads flag and searchKey as a side effect, which showData and the first adapter
		// depend on.
		flag = bundle.getInt("flag");
		title = bundle.getString("title");
		searchKey = bundle.getString("searchKey");
		return title;
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01,this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_searchresult;
	}
	@Override
	public void refreshHeader() {
		if (gbFindBabyAdapter != null) {
			gbFindBabyAdapter.doRefreshHeader();
		}
	}

	@Override
	public void refreshFooter() {
		// Depends on init having created the adapter; unlike refreshHeader there is no null guard.
		gbFindBabyAdapter.doRefreshFooter();
	}
	@Override
    protected void onPause() {
		super.onPause();
		// Reports leaving the FindFriends page to the statistics helper; onResume reports entering
		// it.
		mg_umengStatic.setUmengStatic("FindFriends", "");
	}
	@Override
	protected void onResume() {
		super.onResume();
		mg_umengStatic.setUmengStatic("", "FindFriends");
	}
}
