/*
 * Base for the list adapters here; it fixes the page size at PAGE_COUNT and forwards to
 * AbstractAdapter. The swipe layout, list data and the app's statuses API all come from the
 * parent's members.
 */
package com.melbeno.sociax.adapter;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.adapter.AbstractAdapter;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.fragment.MainFragment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 微博部分列表的适配器基类, 每页 PAGE_COUNT 条
 */
public abstract class SociaxListAdapter extends AbstractAdapter {
	/**
	 * Returned by getPageCount, and used by subclasses both as the page size and as the load-more
	 * count.
	 */
	public static final int PAGE_COUNT = 20;
	/** 这次刷新是回到界面时发起的 */
	protected boolean isOnresume;

	public SociaxListAdapter() {
		// The cast selects the parent's AbscractActivity constructor, so a null context is passed.
		super((AbscractActivity) null);
	}

	public SociaxListAdapter(AbscractActivity context) {
		super(context);
	}

	public SociaxListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	public SociaxListAdapter(MainFragment fragment, ListData<SociaxItem> list) {
		super(fragment, list);
	}

	@Override
	public int getPageCount() {
		return PAGE_COUNT;
	}

	public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
		setSwipeLayout(swipeToLoadLayout);
	}

	public ListData<SociaxItem> getListData() {
		return getData();
	}

	public void setIsOnresume(boolean isOnresume) {
		this.isOnresume = isOnresume;
	}

	public ApiStatuses getApiStatuses() {
		return thread.getApp().getStatuses();
	}
}
