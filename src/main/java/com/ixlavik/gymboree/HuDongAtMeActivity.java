/*
 * Shows one list screen inside the shared user_hudong layout. Only the btnAt tab and the atomList
 * view are made visible; the other two lists and tabs are hidden. onCreate wires the views, shows
 * the three counts passed in the launching intent, then calls loadAtme. loadAtme builds a fresh
 * AtomAdapter, binds it to atomList, records atomList in dataList and lets showData scroll to the
 * intent's "position". Pull-down and pull-up gestures from swipeToLoadLayout reach the adapter's
 * doRefreshHeader and doRefreshFooter.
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
import com.melbeno.sociax.adapter.AtomAdapter;
import com.melbeno.sociax.adapter.CommentMyListAdapter;
import com.melbeno.sociax.adapter.DigWeiboListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CommentMyList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The class implements both SwipeToLoadLayout listener interfaces itself, so once onCreate
 * registers it, onRefresh and onLoadMore below receive the layout's gestures.
 */
public class HuDongAtMeActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener{

	private CommentMyList commentList;
	private WeiboList atomList;
	private WeiboList diggList;
	/**
	 * The list currently on screen. loadAtme sets it, and showData and getListView read it, so it
	 * stays null until the first load.
	 */
	private SociaxList dataList;
	private CommentMyListAdapter commentAdapter;
	private AtomAdapter atomAdapter;
	private DigWeiboListAdapter diggAdapter;
	private SociaxListAdapter adapter;
	private LinearLayout btnPl;
	private LinearLayout btnAt;
	private LinearLayout btnDig;
	private Thinksns app;
	private TextView tvPlNum;
	private TextView tvAtNum;
	private TextView tvDigNum;
	SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		mg_umengStatic.setUmengStatic("", "AtMe");
		app = (Thinksns) getApplicationContext();
		findViewById(R.id.grid_left_img).setOnClickListener(getLeftListener());
		commentList = (CommentMyList) findViewById(R.id.comment);
		atomList = (WeiboList) findViewById(R.id.atom);
		diggList = (WeiboList) findViewById(R.id.hudong_dig);
		btnPl = (LinearLayout) findViewById(R.id.tv_bg_s_pl);
		btnAt = (LinearLayout) findViewById(R.id.tv_at_wb);
		btnDig = (LinearLayout) findViewById(R.id.tv_zan_wb);
		// The layout carries tabs for three lists, and the other two activities in this document
		// reuse it with a different tab visible; here only btnAt shows.
		btnAt.setVisibility(View.VISIBLE);
		btnDig.setVisibility(View.GONE);
		btnPl.setVisibility(View.GONE);

		tvPlNum = (TextView) findViewById(R.id.tv_bg_s_pl_num);
		tvAtNum = (TextView) findViewById(R.id.tv_at_wb_num);
		tvDigNum = (TextView) findViewById(R.id.tv_zan_wb_num);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// A missing key yields 0, which hides that badge below.
		int pl = getIntentData().getInt("com_num", 0);
		int at = getIntentData().getInt("at_num", 0);
		int dig = getIntentData().getInt("digg_num", 0);
		// A count above zero is shown as text, so 3 becomes "3". Zero or a negative count sets the
		// badge to GONE, so it takes no space.
		if (pl > 0) {
			tvPlNum.setText("" + pl);
			tvPlNum.setVisibility(View.VISIBLE);
		} else {
			tvPlNum.setVisibility(View.GONE);
		}
		if (at > 0) {
			tvAtNum.setText("" + at);
			tvAtNum.setVisibility(View.VISIBLE);
		} else {
			tvAtNum.setVisibility(View.GONE);
		}
		if (dig > 0) {
			tvDigNum.setText("" + dig);
			tvDigNum.setVisibility(View.VISIBLE);
		} else {
			tvDigNum.setVisibility(View.GONE);
		}

		// Loading comes before the visibility switch because showData, called inside loadAtme,
		// needs the dataList that loadAtme sets.
		loadAtme(true);
		diggList.setVisibility(View.GONE);
		atomList.setVisibility(View.VISIBLE);
		commentList.setVisibility(View.GONE);

		// The tab listener is attached after the first load, so a later tap reloads through the
		// same path.
		setTitleItemOnClick();
	}

	private void setTitleItemOnClick() {
		// A tap clears the tab's badge and rebuilds the list from scratch through loadAtme(true).
		btnAt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tvAtNum.setVisibility(View.GONE);
				loadAtme(true);
				adapter = atomAdapter;
				commentList.setVisibility(View.GONE);
				atomList.setVisibility(View.VISIBLE);
				diggList.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * With isLoadNew false and a non-empty list from getAtMeSql, the adapter starts from that
	 * stored list. Otherwise it starts from an empty ListData that loadInitData fills. A new
	 * adapter replaces the previous one on every call.
	 */
	private void loadAtme(boolean isLoadNew) {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		ListData<SociaxItem> tempAtMeDatas = app.getAtMeSql().getAtMeList();
		if (tempAtMeDatas.size() != 0 && !isLoadNew) {
			atomAdapter = new AtomAdapter(this, tempAtMeDatas);
		} else {
			atomAdapter = new AtomAdapter(this, data);
		}
		// The layout is handed to the adapter before loading, so the adapter can end the layout's
		// refresh or load-more state itself.
		atomAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		atomList.setAdapter(atomAdapter, System.currentTimeMillis(), this);
		// This assignment must precede showData, which dereferences dataList.
		dataList = atomList;
		atomAdapter.loadInitData();
		adapter = atomAdapter;
		showData();
	}

	@SuppressWarnings("unused")
	private void showData() {
		int checkItemSel = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null) {
			checkItemSel = temp.getInt("position");
		}
		dataList.setSelectionFromTop(checkItemSel, 20);
	}

	/**
	 * Exposes whichever list loadAtme last bound, typed as OnTouchListListener.
	 */
	public OnTouchListListener getListView() {
		return dataList;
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
	 * Makes the mirror of onCreate's setUmengStatic call, with the arguments swapped, after the
	 * base finish.
	 */
	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("AtMe", "");
	}

	@Override
	public void onLoadMore() {
		// With no adapter to do the work, the layout's load-more state is cleared so the footer
		// does not stay in its loading state.
		if ( atomAdapter != null) {
			atomAdapter.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// With no adapter, the refresh state is cleared directly so the header does not keep
		// spinning.
		if (atomAdapter != null) {
			atomAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

}
