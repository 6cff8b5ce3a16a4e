/*
 * Shows one list screen inside the shared user_hudong layout, with only the btnPl tab and the
 * commentList view visible. onCreate registers this activity for swipeToLoadLayout's gestures and
 * shows the three counts from the launching intent. It then calls loadComment, which builds a
 * fresh CommentMyListAdapter, binds it to commentList, records that list in dataList and lets
 * showData scroll to the intent's "position". Refresh and load-more requests reach the adapter
 * both through the swipe listeners and through refreshHeader and refreshFooter.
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
 * Once onCreate registers the activity with swipeToLoadLayout, the layout's gestures land in
 * onRefresh and onLoadMore below.
 */
public class HuDongPingLunActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {

	private CommentMyList commentList;
	private WeiboList atomList;
	private WeiboList diggList;
	/**
	 * The list on screen, set by loadComment and read by showData and getListView; it is null
	 * until the first load.
	 */
	private SociaxList dataList;
	private CommentMyListAdapter commentAdapter;
	private AtomAdapter atomAdapter;
	private DigWeiboListAdapter diggAdapter;
	/**
	 * Holds commentAdapter once loadComment has run; refreshHeader and refreshFooter call through
	 * it.
	 */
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
		mg_umengStatic.setUmengStatic("", "CommentMe");
		app = (Thinksns) getApplicationContext();
		findViewById(R.id.grid_left_img).setOnClickListener(getLeftListener());
		commentList = (CommentMyList) findViewById(R.id.comment);
		atomList = (WeiboList) findViewById(R.id.atom);
		diggList = (WeiboList) findViewById(R.id.hudong_dig);
		btnPl = (LinearLayout) findViewById(R.id.tv_bg_s_pl);
		btnAt = (LinearLayout) findViewById(R.id.tv_at_wb);
		btnDig = (LinearLayout) findViewById(R.id.tv_zan_wb);
		// In the shared three-tab layout, only btnPl stays visible here.
		btnAt.setVisibility(View.GONE);
		btnDig.setVisibility(View.GONE);
		btnPl.setVisibility(View.VISIBLE);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		tvPlNum = (TextView) findViewById(R.id.tv_bg_s_pl_num);
		tvAtNum = (TextView) findViewById(R.id.tv_at_wb_num);
		tvDigNum = (TextView) findViewById(R.id.tv_zan_wb_num);
		// Each count falls back to 0 when its key is absent, which hides that badge.
		int pl = getIntentData().getInt("com_num", 0);
		int at = getIntentData().getInt("at_num", 0);
		int dig = getIntentData().getInt("digg_num", 0);
		// A positive count shows as its digits, so 5 becomes "5". Zero or below sets the badge to
		// GONE.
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

		// Loading comes before the visibility switch because showData inside loadComment needs
		// dataList, which loadComment assigns first.
		loadComment(true);
		commentList.setVisibility(View.VISIBLE);
		diggList.setVisibility(View.GONE);
		atomList.setVisibility(View.GONE);

		setTitleItemOnClick();
	}

	private void setTitleItemOnClick() {
		// A tap hides the tab's badge and rebuilds the list through loadComment(true), replacing
		// the current adapter.
		btnPl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tvPlNum.setVisibility(View.GONE);
				loadComment(true);
				adapter = commentAdapter;
				commentList.setVisibility(View.VISIBLE);
				atomList.setVisibility(View.GONE);
				diggList.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * If isLoadNew is false and getMyCommentSql returns a non-empty list, the adapter starts from
	 * that stored list. Otherwise it starts empty and loadInitData fills it. Every call creates a
	 * new adapter and rebinds commentList to it.
	 */
	private void loadComment(boolean isLoadNew) {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		ListData<SociaxItem> tempCommentDatas = app.getMyCommentSql().getDBCommentList();
		if (tempCommentDatas.size() != 0 && !isLoadNew) {
			commentAdapter = new CommentMyListAdapter(this, tempCommentDatas);
		} else {
			commentAdapter = new CommentMyListAdapter(this, data);
		}
		// The layout is passed to the adapter before it is bound and loaded, so the adapter can
		// end the swipe states on its own.
		commentAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		commentList.setAdapter(commentAdapter, System.currentTimeMillis(), this);
		// Must be set before showData, which dereferences dataList.
		dataList = commentList;
		commentAdapter.loadInitData();
		adapter = commentAdapter;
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
	 * Returns the list last bound by loadComment, typed as OnTouchListListener.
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
		// Delegates to whichever adapter loadComment stored in the adapter field.
		adapter.doRefreshHeader();

	}

	@Override
	public void refreshFooter() {
		// Delegates the footer load to the current adapter, just as refreshHeader does for the
		// header.
		adapter.doRefreshFooter();
	}

	/**
	 * Reverses onCreate's setUmengStatic call, with the arguments swapped, after the base finish
	 * runs.
	 */
	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("CommentMe", "");
	}

	@Override
	public void onLoadMore() {
		// Without an adapter, the layout's load-more state is cleared so the footer does not stay
		// loading.
		if ( commentAdapter != null) {
			commentAdapter.doRefreshFooter();
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// Without an adapter, the refresh state is cleared so the header indicator stops.
		if (commentAdapter != null) {
			commentAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

}
