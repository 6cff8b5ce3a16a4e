/*
 * Shows a single list, diggList, backed by DigWeiboListAdapter in the shared user_hudong layout,
 * with only the tv_zan_wb tab visible. onCreate wires the views and shows the "digg_num" count but
 * loads nothing. Loading happens in onResume, so it reruns each time the screen returns to the
 * foreground. Whether that rerun builds a new adapter depends on the public static isLoadNew,
 * which is shared by all instances and can be changed from any class. Swipe refresh and load-more
 * gestures are forwarded to the adapter.
 */
package com.ixlavik.gymboree;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.DigWeiboListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class HuDongZanActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {

	private WeiboList diggList;
	private DigWeiboListAdapter diggAdapter;

	private Thinksns app;
	private LinearLayout ll_zan;
	private TextView tvDigNum;
	/**
	 * Being static, the value outlives any one instance. It starts true, so the first resume
	 * builds an adapter.
	 */
	public static boolean isLoadNew=true;
	SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		mg_umengStatic.setUmengStatic("", "DiggMe");


		app = (Thinksns) getApplicationContext();
		findViewById(R.id.grid_left_img).setOnClickListener(getLeftListener());
		diggList = (WeiboList) findViewById(R.id.hudong_dig);
		diggList.setVisibility(View.VISIBLE);
		ll_zan = (LinearLayout) findViewById(R.id.tv_zan_wb);
		ll_zan.setVisibility(View.VISIBLE);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);


		tvDigNum = (TextView) findViewById(R.id.tv_zan_wb_num);
		// A missing key gives 0, which hides the badge.
		int dig = getIntentData().getInt("digg_num", 0);

		// A positive count shows as its digits, so 7 becomes "7". Zero or less sets the badge to
		// GONE.
		if (dig > 0) {
			tvDigNum.setText("" + dig);
			tvDigNum.setVisibility(View.VISIBLE);
		} else {
			tvDigNum.setVisibility(View.GONE);
		}

		diggList.setVisibility(View.VISIBLE);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so diggList and swipeToLoadLayout are already assigned when
		// loading starts.
		loadDigWeibo(isLoadNew);
	}
	/**
	 * The parameter shadows the static field of the same name; onResume passes the field's value
	 * in. Even when the existing adapter is kept, showData still rescrolls to the intent's
	 * position.
	 */
	private void loadDigWeibo(boolean isLoadNew) {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		// the adapter is only rebuilt on a forced reload or when none exists yet
		if (isLoadNew||diggAdapter==null) {
			diggAdapter = new DigWeiboListAdapter(this, data);
			// The layout is passed to the adapter before binding and loading, so the adapter can
			// end the swipe states itself.
			diggAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
			diggList.setAdapter(diggAdapter, System.currentTimeMillis(), this);
			diggAdapter.loadInitData();
		}
		showData();
	}

	@SuppressWarnings("unused")
	private void showData() {
		int checkItemSel = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			checkItemSel = temp.getInt("position");
		}
		diggList.setSelectionFromTop(checkItemSel, 20);
	}

	public OnTouchListListener getListView() {
		return diggList;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_hudong;
	}

	@Override
	public void refreshHeader() {

	}

	@Override
	public void refreshFooter() {

	}

	/**
	 * Makes the reverse setUmengStatic call, with the arguments swapped, after the base finish.
	 */
	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("DiggMe", "");
	}
	@Override
	public void onLoadMore() {
		// With no adapter yet, clearing the load-more state keeps the footer from staying in its
		// loading state.
		if ( diggAdapter != null) {
			diggAdapter.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// With no adapter yet, the refresh state is cleared so the header indicator stops.
		if (diggAdapter != null) {
			diggAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}
}
