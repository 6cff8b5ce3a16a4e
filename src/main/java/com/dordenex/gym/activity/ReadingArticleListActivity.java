/*
 * Shows a pull-to-refresh, load-more list of reading articles: either saved articles, or those of
 * an album filtered by level and age ids from the launching Intent. onCreate reads the Intent,
 * builds the adapter with those values and starts the first load. After that, swipe gestures and
 * each later return to the screen ask the adapter to reload from the top or fetch more.
 */
package com.dordenex.gym.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.model_component.ReadingArticleList;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.adapter.ReadingArticleListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import java.util.ArrayList;

public class ReadingArticleListActivity extends AbscractActivity1 implements OnRefreshListener,OnLoadMoreListener{
	private ReadingArticleList listViewArticle;
	String title = "我的收藏";//Intent传入的标题名
	String album_id;
	ArrayList<String> levelid_list, ageid_list;//Intent传入的二级数据
	private ReadingArticleListAdapter adapterArticleList;
	private ListData<SociaxItem> listArticle;
	private SwipeToLoadLayout swipeToLoadLayout;
	private TextView tvEmpty;
	private boolean isFirstLoad = true;
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so title and the ids already hold Intent values during the
		// base-class setup; getIntent is usable at this point.
		initIntentData();
		super.onCreate(savedInstanceState);
		listArticle = new ListData<SociaxItem>();
		
		listViewArticle = (ReadingArticleList)findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
		tvEmpty = (TextView)findViewById(R.id.tv_empty);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// The adapter gets the album and filter ids once, here, and is handed tvEmpty and
		// swipeToLoadLayout as well.
		adapterArticleList = new ReadingArticleListAdapter(ReadingArticleListActivity.this, listArticle ,album_id ,levelid_list, ageid_list);
		adapterArticleList.setEmptyview(tvEmpty);
		adapterArticleList.setSwipeToLoadLayout(swipeToLoadLayout);
		listViewArticle.setAdapter(adapterArticleList);
		listViewArticle.setEmptyView(tvEmpty);
		// First load; onResume skips its refresh on the first pass, using isFirst.
		adapterArticleList.loadInitData();
	}
	private void initIntentData() {
		title = getIntent().getStringExtra("title");
		album_id = getIntent().getStringExtra("album_id");
		//取得二级数据
		Bundle bundle = getIntent().getExtras();
		levelid_list = new ArrayList<String>();
		ageid_list = new ArrayList<String>();
		// getStringArrayList returns null when the key is absent, so both lists can be null after
		// these lines, even though empty lists were just created.
		levelid_list = bundle.getStringArrayList("levelid");
		ageid_list = bundle.getStringArrayList("ageid");
		
		// With no level ids and a missing, empty or "null" title, the screen falls back to the
		// saved-articles title.
		if(levelid_list == null  && (title == null || title.equals("") || title.equals("null"))){
			title = "我的收藏";
		}
	}

	@Override
	public String getTitleCenter() {
		
		return title;
	}
	
	@Override
	protected CustomTitle setCustomTitle() {
	
		return new LeftAndRightTitle(R.drawable.icon_back_01,ReadingArticleListActivity.this );
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reading_list;
	}
	@Override
	public OnTouchListListener getListView() {
		return listViewArticle;
	}
	@Override
	public void refreshHeader() {
		 
	}
	@Override
	public void refreshFooter() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes right after onCreate has already loaded data, so only later
		// resumes, such as coming back from another screen, reload from the top.
		if (!isFirst) {
			if (adapterArticleList != null) {
				adapterArticleList.doRefreshHeader();
			} else {
				swipeToLoadLayout.setRefreshing(false);
			}
		}else {
			isFirst=false;
		}
	}

	@Override
	public void doHandlerMessage(Message msg) {
		
	}

	@Override
	public void onLoadMore() {
		// Without an adapter, the load-more indicator is stopped so it does not keep spinning;
		// onRefresh does the same for the refresh indicator.
		if (adapterArticleList != null) {
			adapterArticleList.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		if (adapterArticleList != null) {
			adapterArticleList.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
		
	}
	
	

	
}
