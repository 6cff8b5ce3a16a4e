/*
 * Shows three tabbed lists of activity items in one screen: ongoing (type null), the tab the code
 * calls collection (type "1") and past (type "2"). All three share one SwipeToLoadLayout, so the
 * field showwhat (0, 1 or 2) records the visible tab and decides which adapter gets each pull-down
 * or pull-up event and which list getListView returns. onCreate builds only the ongoing adapter.
 * The other two are built the first time their tab is clicked, and each build triggers an initial
 * load and a scroll to the "position" extra. Badge counts and the title come from the launch
 * extras.
 */
package com.melbeno.sociax.android.weibo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.ActionAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.ActionList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The activity is its own refresh and load-more listener, so one object receives the events of the
 * shared layout and routes them by tab.
 */
public class UserHuodongActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener{
	private Thinksns app;
	private SwipeToLoadLayout swipeToLoadLayout;
	private SociaxList dataList;
	private ActionList list_nowAction;
	private ActionList list_collectAction;	
	private ActionList list_passAction;
	private ActionAdapter adapter_nowAction;
	private ActionAdapter adapter_collectAction;
	private ActionAdapter adapter_passAction;
	private SociaxListAdapter adapter;
	private LinearLayout btn_now;	//进行中的活动
	private LinearLayout btn_collect;
	private LinearLayout btn_pass;	//往期的活动
	private TextView tv_home_title_name,tvPlNum,tvAtNum,tvDigNum;
	/**
	 * 0 = ongoing, 1 = collection, 2 = past. Every switch below reads it, and any other value
	 * makes those switches do nothing and getListView return null.
	 */
	private int showwhat = 0;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreateNoTitle(savedInstanceState);
		
		
		app = (Thinksns) getApplicationContext();
		mg_umengStatic.setUmengStatic("","JoinEvent");
		
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		

		swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
		// Registered once for the whole screen; the swipe layout never learns which list is
		// showing, which is why the handlers switch on showwhat.
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);	
		
		
		list_nowAction = (ActionList) findViewById(R.id.comment);
		list_collectAction = (ActionList) findViewById(R.id.atom);
		list_passAction = (ActionList) findViewById(R.id.dig);
		// Footers start hidden on all three lists before any data arrives.
		list_nowAction.footerHiden();
		list_collectAction.footerHiden();
		list_passAction.footerHiden();
		

		btn_now = (LinearLayout) findViewById(R.id.tv_bg_s_pl);
		btn_collect = (LinearLayout) findViewById(R.id.tv_at_wb);
		btn_pass = (LinearLayout) findViewById(R.id.tv_zan_wb);	
		
		tvPlNum = (TextView) findViewById(R.id.tv_bg_s_pl_num);
		tvAtNum = (TextView) findViewById(R.id.tv_at_wb_num);
		tvDigNum = (TextView) findViewById(R.id.tv_zan_wb_num);
		tv_home_title_name = (TextView) findViewById(R.id.home_title_name);
		
		// A missing extra gives 0 for the counts and "活动" for the title.
		int comNum = getIntentData().getInt("com_num", 0);
		int atNum = getIntentData().getInt("at_num", 0);
		int diggNum = getIntentData().getInt("digg_num", 0);
		String huodongTitle = getIntentData().getString("huodong_title", "活动");
		
		tv_home_title_name.setText(huodongTitle);
		// The count text is written only for positive numbers; the badge's visibility is set in
		// both branches.
		if (comNum > 0) {
			tvPlNum.setText(comNum+"");
			tvPlNum.setVisibility(View.GONE);
		} else {
			tvPlNum.setVisibility(View.GONE);
		}
		if (atNum > 0) {
			tvAtNum.setText(atNum+"");
			tvAtNum.setVisibility(View.GONE);
		} else {
			tvAtNum.setVisibility(View.GONE);
		}
		if (diggNum > 0) {
			tvDigNum.setText(diggNum+ "");
			tvDigNum.setVisibility(View.GONE);
		} else {
			tvDigNum.setVisibility(View.GONE);
		}
		
		
		// Loads the ongoing tab at start and highlights its button, matching the default showwhat
		// of 0.
		loadNowAction(true);
		
		btn_now.setBackgroundResource(R.drawable.tab_host_select_s);

		setTitleItemOnClick();
		
	}

	/**
	 * Each tab click swaps the three highlight drawables, sets showwhat and builds its adapter on
	 * the first visit. It hides the footer when the adapter reports isRefreshAll, then shows only
	 * its own list.
	 */
	private void setTitleItemOnClick() {
		btn_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvPlNum.setVisibility(View.GONE);
				btn_now.setBackgroundResource(R.drawable.tab_host_select_s);
				btn_collect.setBackgroundResource(R.drawable.tab_host_select_n);
				btn_pass.setBackgroundResource(R.drawable.tab_host_select_n);
		
				// The adapter is null only before the first load. loadNowAction assigns it, so the
				// isRefreshAll read below runs on a built adapter.
				if (adapter_nowAction == null) {
					loadNowAction(true);
				}
				
				adapter = adapter_nowAction;
				showwhat = 0;
				
				if (adapter_nowAction.isRefreshAll) {
					list_nowAction.hideFooterView();
				}	
				
				//显示进行中的活动
				list_nowAction.setVisibility(View.VISIBLE);
				list_collectAction.setVisibility(View.GONE);
				list_passAction.setVisibility(View.GONE);
			}
		});
		
		btn_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvAtNum.setVisibility(View.GONE);
				// Set before loading; loadCollection sets it again, so the later showData call
				// scrolls this tab's list.
				showwhat = 1;
				btn_now.setBackgroundResource(R.drawable.tab_host_select_n);
				btn_collect.setBackgroundResource(R.drawable.tab_host_select_s);
				btn_pass.setBackgroundResource(R.drawable.tab_host_select_n);
		
				if (adapter_collectAction == null) {
					loadCollection(true);
				}
				
				if (adapter_collectAction.isRefreshAll) {
					list_collectAction.hideFooterView();
				}	
				
				//显示个人收藏
				list_nowAction.setVisibility(View.GONE);
				list_collectAction.setVisibility(View.VISIBLE);
				list_passAction.setVisibility(View.GONE);
			}
		});
		
		btn_pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvDigNum.setVisibility(View.GONE);
				showwhat = 2;
				btn_now.setBackgroundResource(R.drawable.tab_host_select_n);
				btn_collect.setBackgroundResource(R.drawable.tab_host_select_n);
				btn_pass.setBackgroundResource(R.drawable.tab_host_select_s);
		
				if (adapter_passAction == null) {
					loadDigWeibo(true);
				}
				
				if (adapter_passAction.isRefreshAll) {
					list_passAction.hideFooterView();
				}	
				
				//往期活动
				list_nowAction.setVisibility(View.GONE);
				list_collectAction.setVisibility(View.GONE);
				list_passAction.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Makes a new ActionAdapter over an empty ListData, gives it the shared swipe layout and
	 * attaches it to its list with the current time. It then starts the first fetch and scrolls to
	 * the launch position.
	 */
	private void loadCollection(boolean isLoadNew) {
		showwhat = 1;
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		adapter_collectAction = new ActionAdapter(this, data, "1","personal",false);// 收藏
		adapter_collectAction.setSwipeToLoadLayout(swipeToLoadLayout);
		list_collectAction.setAdapter(adapter_collectAction, System.currentTimeMillis(), this);
		adapter_collectAction.loadInitData();
		showData();
	}

	private void loadNowAction(boolean isLoadNew) {
		showwhat = 0;
		ListData<SociaxItem> data2 = new ListData<SociaxItem>();
		// The ongoing list passes null where the other two tabs pass "1" and "2".
		adapter_nowAction = new ActionAdapter(this, data2, null,"personal",false);// 正在进行的所有活动列表
		adapter_nowAction.setSwipeToLoadLayout(swipeToLoadLayout);
		list_nowAction.setAdapter(adapter_nowAction,System.currentTimeMillis(),this);
		adapter_nowAction.loadInitData();
		showData();
	}
	
	private void loadDigWeibo(boolean isLoadNew){
		showwhat = 2;
		ListData<SociaxItem> data2 = new ListData<SociaxItem>();
		adapter_passAction = new ActionAdapter(this, data2, "2","personal",false);// 往期活动
		adapter_passAction.setSwipeToLoadLayout(swipeToLoadLayout);
		list_passAction.setAdapter(adapter_passAction,System.currentTimeMillis(),this);
		adapter_passAction.loadInitData();
		showData();
	}
	
	/**
	 * Reads the "position" extra (0 when absent) and scrolls the list of the current tab so that
	 * row sits 20 pixels below the top. For example, position 5 on tab 2 puts row 5 of the past
	 * list 20 px from the top.
	 */
	private void showData(){
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null&&getIntent().hasExtra("position"))
			position = temp.getInt("position");
		switch (showwhat) {
		case 0:
			list_nowAction.setSelectionFromTop(position, 20);
			break;
		case 1:
			list_collectAction.setSelectionFromTop(position, 20);
			break;
		case 2:
			list_passAction.setSelectionFromTop(position, 20);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gives the base activity the list of the visible tab, chosen by showwhat.
	 */
	@Override
	public OnTouchListListener getListView() {
		OnTouchListListener list = null;
		switch (showwhat) {
		case 0:
			Log.v("xxx", "renturn now list");
			list = list_nowAction;
			break;
		case 1:
			Log.v("xxx", "renturn collect list");
			list = list_collectAction;
			break;
		case 2:
			Log.v("xxx", "renturn past list");
			list = list_passAction;
			break;
		default:
			Log.v("xxx", "renturn null");
			break;
		}
		
		
		return list;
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
		return R.layout.user_huodong;
	}

	//下拉刷新数据
	@Override
	public void refreshHeader() {
		switch (showwhat) {
		case 0:
			adapter_nowAction.doRefreshHeader();
			break;
		case 1:
			adapter_collectAction.doRefreshHeader();
			break;
		case 2:
			adapter_passAction.doRefreshHeader();
			break;
		default:
			break;
		}
	}
	//上拉加载数据
	@Override
	public void refreshFooter() {
		switch (showwhat) {
		case 0:
			adapter_nowAction.doRefreshFooter();
			break;
		case 1:
			adapter_collectAction.doRefreshFooter();
			break;
		case 2:
			adapter_passAction.doRefreshFooter();
			break;
		default:
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, mirroring the call made at the start of onCreate.
		mg_umengStatic.setUmengStatic("JoinEvent","");
	}

	@Override
	public void onLoadMore() {
		switch (showwhat) {
		case 0:
			adapter_nowAction.doRefreshFooter();
			break;
		case 1:
			adapter_collectAction.doRefreshFooter();
			break;
		case 2:
			adapter_passAction.doRefreshFooter();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		switch (showwhat) {
		case 0:
			adapter_nowAction.doRefreshHeader();
			break;
		case 1:
			adapter_collectAction.doRefreshHeader();
			break;
		case 2:
			adapter_passAction.doRefreshHeader();
			break;
		default:
			break;
		}
	}

}
