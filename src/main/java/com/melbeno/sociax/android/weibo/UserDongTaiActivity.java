/*
 * Shows a swipe-to-refresh list of status items for the id read from the launch intent under
 * "sinceId". onCreate makes this activity the layout's refresh and load-more listener, builds the
 * adapter over an empty list, gives it the layout, attaches it to the list and starts the first
 * load. Each swipe gesture is passed to the adapter. The tracking call in onCreate is repeated
 * with its two arguments swapped in finish.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.DongTaiAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.DongTaiList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class UserDongTaiActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener{
    private SwipeToLoadLayout swipeToLoadLayout;
    private DongTaiList dongTaiList;
    private DongTaiAdapter dongTaiAdapter;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        mg_umengStatic.setUmengStatic("","SystemNotice");
        findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());//返回按钮的点击事件

        swipeToLoadLayout=(SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        
        // The id is also passed to the adapter, so every load this screen makes depends on it.
        id = getIntentData().getInt("sinceId");
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        dongTaiList=(DongTaiList) findViewById(R.id.swipe_target);//获取状态列表
        dongTaiAdapter = new DongTaiAdapter(UserDongTaiActivity.this, list,id);//新建状态Adapter
        // The adapter gets the layout before loadInitData runs, so it already holds it when the
        // first load starts.
        dongTaiAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
        dongTaiList.setAdapter(dongTaiAdapter);
        dongTaiAdapter.loadInitData();
    }

    @Override
    public OnTouchListListener getListView() {
        return dongTaiList;
    }

    @Override
    public void refreshHeader() {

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
        return R.layout.user_dongtai;
    }

    @Override
    public void finish() {
        super.finish();
        // Swaps the two arguments used in onCreate.
        mg_umengStatic.setUmengStatic("SystemNotice", "");
    }

    @Override
    public void onLoadMore() {
        // If no adapter exists, the load-more indicator is turned off here instead, so it does not
        // stay on.
        if(dongTaiAdapter != null)
            dongTaiAdapter.doRefreshFooter();
        else 
            swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Same guard for pull-to-refresh: without an adapter, the refreshing state is reset at
        // once.
        if(dongTaiAdapter != null)
            dongTaiAdapter.doRefreshHeader();
        else
            swipeToLoadLayout.setRefreshing(false);
    }
}
