/*
 * Shows the user's favorite posts in a list with pull-to-refresh and load-more. onCreate wires the
 * swipe layout to this activity, then loadFavorite builds a FavoriteAdapter, attaches it to the
 * list, starts its first load and scrolls to a position passed in the intent. Swipe gestures and
 * post deletions are forwarded to the adapter's header and footer refresh methods.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.util.Log;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.FavoriteAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * Sociax    . 用户收藏页面
 */
public class UserFavoriteActivity  extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {
	private WeiboList favoriteList;
	private FavoriteAdapter favoriteAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Thinksns app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		
		favoriteList = (WeiboList) findViewById(R.id.swipe_target);

        // Must be found before loadFavorite runs, because the new adapter is handed this layout.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
		
		// Called with true, so the adapter starts from an empty list rather than the cached
		// favorites.
		loadFavorite(true);
		
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		// Replaces the base class's deletion hook so that removing a post on this screen reloads
		// the favorites from the top.
		super.deleteWeibo = new DeleteWeibo()
		{
			@Override
			public void doDeleteWeibo(int listId) {
				// A row's list position (0 for the first row) triggers a reload; -1, no row, is ignored.
				if (listId>=0)
				{
					// Failures during the reload are only printed, so a deletion callback cannot
					// crash the activity.
					try {
						favoriteAdapter.doRefreshHeader();
						Log.d("Sociax", "UserWeibo delete weibo id "+Thinksns.getDelIndex());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	/**
	 * 加载收藏
	 * 
	 */
	private void loadFavorite(boolean loadnew){
		// The app's locally stored favorites serve as the starting list only when loadnew is false
		// and the store holds at least one item.
		ListData<SociaxItem> tempFavoriteDatas =  app.getFavoritWeiboSql().getWeiboList();
		if(tempFavoriteDatas.size()==0||loadnew){
			ListData<SociaxItem> data = new ListData<SociaxItem>();
			favoriteAdapter = new FavoriteAdapter(this, data);// 初始化收藏list
		}else{
			favoriteAdapter = new FavoriteAdapter(this, tempFavoriteDatas);// 初始化收藏list	
		}
        favoriteAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		favoriteList.setAdapter(favoriteAdapter, System.currentTimeMillis(), UserFavoriteActivity.this);
		favoriteAdapter.loadInitData();
		showData();

	}
	    
	private void showData() {
		int position = 0;//设置默认的位置
		// With no extras, or no "position" key (getInt then returns 0), the list opens at the
		// first row.
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			position = temp.getInt("position");
		}
        //滚动到第一个可见条目
		favoriteList.setSelectionFromTop(position, 20);
	}
	@Override
	public OnTouchListListener getListView() {
		
		return favoriteList;
	}
	
	@Override
	public void refreshHeader() {
	}
	
	@Override
	public void refreshFooter() {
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
		return R.layout.user_favorite;
	}

    @Override
    public void onLoadMore() {
        // A swipe can arrive before loadFavorite has set the adapter; stopping the indicator then
        // keeps the layout from spinning with nothing to finish it.
        if (favoriteAdapter != null) {
            favoriteAdapter.doRefreshFooter();
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Same guard as onLoadMore, for the pull-down refresh.
        if (favoriteAdapter != null) {
            favoriteAdapter.doRefreshHeader();
        } else {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
