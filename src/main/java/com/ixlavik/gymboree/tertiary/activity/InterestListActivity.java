/*
 * Shows an interest list with pull-to-refresh and load-more through a SwipeToLoadLayout, under a
 * header that shows a group member count. initView builds the header, binds InterestListAdapter,
 * starts the first load and scrolls to a position from the launching intent. On every resume a
 * background thread fetches the count into num and posts GETCOUNT to ResultHandler, which writes
 * num into the header on the main thread. Tapping the header opens TopicManager.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.TopicManager;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.InterestListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.InterestList;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

@SuppressLint("HandlerLeak")
public class InterestListActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {
    private InterestList interestList;
    private SociaxList dataList;
    private InterestListAdapter interestListAdapter;
    private View header;
    private TextView groupNumText;
    /** 人员总数 */
    private String num;
    /**
     * Created in onCreate on the main thread, so the count message is handled there and may touch
     * the header view.
     */
    private ResultHandler resultHandler;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Message code set by the worker thread and matched in ResultHandler's switch; its value only
     * has to agree between those two places.
     */
    public final int GETCOUNT = 20086;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mg_umengStatic.setUmengStatic("", "Topic");
        resultHandler = new ResultHandler();
        initView();

    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.title_interest);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.icon_back_01, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interest_item;
    }

    /**
     * 实例化view对象
     */
    @SuppressLint("InflateParams")
    private void initView() {
        header = LayoutInflater.from(this).inflate(R.layout.groupheader, null);
        groupNumText = (TextView) header.findViewById(R.id.group_num);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The list is the swipe layout's target view, so the pull gestures drive onRefresh and
        // onLoadMore below.
        interestList = (InterestList) findViewById(R.id.swipe_target);
        if (interestListAdapter == null) {
            ListData<SociaxItem> data = new ListData<SociaxItem>();
            interestListAdapter = new InterestListAdapter(this, data);
        }
        interestListAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
        interestList.setAdapter(interestListAdapter, System.currentTimeMillis(), this);
        interestList.addHeaderView(header);
        // dataList is the same view under its SociaxList type, used by showData to scroll.
        dataList = interestList;
        // 设置是否有底部
        if (interestListAdapter.isRefreshAll)
            interestList.hideFooterView();
        interestListAdapter.loadInitData();
        // The scroll to the saved position is requested right after the first load is started.
        showData();

        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("InterestListActivity", "header点击");
                Intent intent = new Intent(InterestListActivity.this, TopicManager.class);
                InterestListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 展示列表数据
     */
    private void showData() {
        // Without extras, or without a "position" key, getInt gives 0 and the list starts at the
        // top. For example, position 5 puts row 5 twenty pixels below the list's top edge.
        int position = 0;
        Bundle temp = getIntent().getExtras();
        if (temp != null) {
            position = temp.getInt("position");
        }
        dataList.setSelectionFromTop(position, 20);
    }

    /**
     * Left empty: refreshing happens through onRefresh and onLoadMore, which call the adapter
     * directly.
     */
    @Override
    public void refreshHeader() {

    }

    @Override
    public void refreshFooter() {

    }

    @Override
    public OnTouchListListener getListView() {
        return interestList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is fetched on every resume, so the header updates after returning from
        // TopicManager.
        getNumThread();
    }

    /***
     * 获取人员总数
     */
    private void getNumThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The message is sent whether or not the call succeeds. On ApiException, num keeps
                // its previous value; on a first failure it is null, and setText(null) shows empty
                // text.
                Message msg = resultHandler.obtainMessage();
                ApiStatuses api = new Api.StatusesApi();
                msg.what = GETCOUNT;
                try {
                    num = api.getGroupPeopleNum();
                } catch (ApiException e) {
                    System.err.println("get event detail " + e.toString());
                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the main thread and copies num, written by the worker before sendToTarget, into the
     * header's count view.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GETCOUNT:
                groupNumText.setText(num);
                break;
            }
        }
    }

    public void finish() {
        super.finish();
		// Reports leaving the "Topic" screen, the reverse of the call in onCreate.
		mg_umengStatic.setUmengStatic("Topic", "");
	}

    @Override
    public void onLoadMore() {
        // With an adapter, loading more goes through doRefreshFooter. Without one, the load-more
        // indicator is stopped at once so it does not keep spinning.
        if (interestListAdapter != null) {
            interestListAdapter.doRefreshFooter();
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Same pattern for pull-to-refresh: the adapter reloads the head of the list, or the
        // refresh indicator is stopped.
        if (interestListAdapter != null) {
            interestListAdapter.doRefreshHeader();
        } else {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
