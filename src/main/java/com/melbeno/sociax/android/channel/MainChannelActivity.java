/*
 * Shows every channel as a paged grid of three columns and twelve cells per page, then opens
 * ChannelFeedActivity for the cell that is tapped. onCreate shows a loading view and starts
 * MyThread on a background thread. MyThread reads channels from the local ChannelSqlHelper cache,
 * or fetches them from Api.ChannelApi and stores them when the cache is empty. It posts SUCESS
 * with the sorted list, or FAIL, to MyHandler. The handler runs on the main thread, builds one
 * GridView per page inside the ScrollLayout, binds the page indicator and always hides the loading
 * view.
 */
package com.melbeno.sociax.android.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ChannelAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.PageControlView;
import com.melbeno.sociax.component.ScrollLayout;
import com.melbeno.sociax.db.ChannelSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.Anim;

import java.util.Collections;

public class MainChannelActivity extends AbscractActivity {
	private Context mContext;
	/**
	 * Declared as a float so that list.size() / APP_PAGE_SIZE divides as floating point before
	 * Math.ceil; integer division would drop a partly filled last page.
	 */
	private final float APP_PAGE_SIZE = 12;
	private int pageIndex;
	private ScrollLayout mScrollLayout;
	private PageControlView pageControl;
	private DataLoading dataLoad;
	private LoadingView loadingView;
	public MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCustomTitle().getRight().setVisibility(View.GONE);
		mContext = this;
		dataLoad = new DataLoading();
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		loadingView = (LoadingView) findViewById(3306);
		loadingView.show(mScrollLayout);
		// The handler must exist before the loader thread starts, because run() posts to
		// myHandler. This constructor uses Handler's no-argument super constructor, so it binds to
		// the looper of the thread calling onCreate, which is the main thread.
		myHandler = new MyHandler(this, 1);
		MyThread loader = new MyThread();
		new Thread(loader).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class DataLoading {

		private int count;

		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {

			count = scrollViewGroup.getChildCount();

			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

				@Override
				public void onScreenChange(int currentIndex) {
				}
			});
		}

		/**
		 * Starts another load only when currentIndex is the last child screen; for example, with 3
		 * pages that is index 2.
		 */
		private void generatePageControl(int currentIndex) {
			if (count == currentIndex + 1) {
				MyThread loader = new MyThread();
				new Thread(loader).start();
			}
		}
	}

	class MyThread implements Runnable {

		@Override
		public void run() {
			Message msg;
			try {
				Api.ChannelApi aChannelApi = new Api.ChannelApi();
				ChannelSqlHelper channelSqlHelper = ChannelSqlHelper
						.getInstance(MainChannelActivity.this);
				ListData<SociaxItem> tempList = channelSqlHelper
						.getChannelList();
				// A non-empty cache wins, and the network is then not contacted at all.
				if (tempList != null && tempList.size() > 0) {
					// The list elements must be Comparable, or Collections.sort fails at runtime.
					Collections.sort(tempList);
					msg = new Message();
					msg.what = SUCESS;
					msg.obj = tempList;
				} else {
					ListData<SociaxItem> cList = aChannelApi.getAllChannel();
					if (cList == null || cList.size() == 0) {
						msg = new Message();
						msg.what = FAIL;
					} else {
						Collections.sort(cList);
						msg = new Message();
						msg.what = SUCESS;
						msg.obj = cList;
						// Only a non-empty result from the API is written back to the cache, so an
						// empty answer leaves the cache empty and the next load asks the API
						// again.
						channelSqlHelper.addChannel(cList);
					}
				}
			} catch (ApiException e) {
				msg = new Message();
				msg.what = FAIL;
			}
			myHandler.sendMessage(msg);
		}
	}

	class MyHandler extends Handler {
		private MainChannelActivity mContext;

		public MyHandler(Looper L) {
			super(L);
		}

		public MyHandler(Context c, int type) {
			mContext = (MainChannelActivity) c;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SUCESS) {
				@SuppressWarnings("unchecked")
				ListData<SociaxItem> list = (ListData<SociaxItem>) msg.obj;
				// For example, 25 channels give 25 / 12 = 2.08, which ceil makes 3 pages holding
				// 12, 12 and 1 cells.
				int pageNo = (int) Math.ceil(list.size() / APP_PAGE_SIZE);
				for (pageIndex = 0; pageIndex < pageNo; pageIndex++) {
					GridView appPage = new GridView(mContext);
					// Each page gets its own adapter built with the whole list and its page index.
					// The field keeps only the last one created, and the click listener uses it
					// for lookups.
					channelAdapter = new ChannelAdapter(mContext, list,
							pageIndex);
					// A fully transparent selector removes the default highlight drawn on grid
					// cells.
					appPage.setSelector(new ColorDrawable(0));
					appPage.setAdapter(channelAdapter);
					appPage.setNumColumns(3);
					appPage.setOnItemClickListener(listener);
					mScrollLayout.addView(appPage);
				}
				pageControl = (PageControlView) findViewById(R.id.pageControl);
				// Both bindings read the ScrollLayout's children, so they must run after all pages
				// have been added.
				pageControl.bindScrollViewGroup(mScrollLayout);
				dataLoad.bindScrollViewGroup(mScrollLayout);
			}
			loadingView.hide(mScrollLayout);
		}
	}

	private final int SUCESS = 1;
	private final int FAIL = 2;

	private ChannelAdapter channelAdapter = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// The exit animation runs after finish(). Returning false stops the base class from
			// handling the back key again.
			Anim.exit(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 条目点击事件
	 */
	public int n = 0;
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Turns the cell's position on the current page into an index into the whole list; for
			// example, cell 2 on screen 1 becomes 2 + 1 * 12 = 14.
			position += mScrollLayout.getCurScreen()
					* (int) APP_PAGE_SIZE;
			if (channelAdapter != null) {
				Intent intent = new Intent(MainChannelActivity.this,
						ChannelFeedActivity.class);
				intent.putExtra("channel", channelAdapter.getItem(position));
				startActivity(intent);
				Anim.in(MainChannelActivity.this);
			}
		}
	};

	@Override
	public String getTitleCenter() {
		return getString(R.string.channel);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return (R.layout.channel);
	}

	@Override
	public OnTouchListListener getListView() {
		return super.getListView();
	}

}
