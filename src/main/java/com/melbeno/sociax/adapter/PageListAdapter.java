/*
 * Turns a server's numbered pages into the base adapter's refresh and load-more hooks, keeping the
 * last loaded page number in one field. Refresh and refreshNew reset that number to 1. Load-more
 * requests page + 1 and advances only when that page had rows. Subclasses supply page().
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * A list the server gives page by page: a refresh brings page 1 in place of the rows, "more" brings
 * the next page.
 */
public abstract class PageListAdapter extends SociaxListAdapter {
	/**
	 * Holds the last page loaded and starts at 1. It stays put after an empty load-more, so the
	 * next load-more asks for the same page again.
	 */
	private int page = 1;

	public PageListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	/** The rows of one page, counted from 1. */
	protected abstract ListData<SociaxItem> page(int page, int count) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException;

	@Override
	public void addHeader(ListData<SociaxItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			// A first page shorter than PAGE_COUNT means everything is loaded; for example, 12
			// rows against 20 sets isRefreshAll to true.
			isRefreshAll = list.size() < PAGE_COUNT;
			notifyDataSetChanged();
		}
		is_refreshing = false;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> more = page(page + 1, PAGE_COUNT);
		if (more.size() > 0) {
			page++;
		}
		return more;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		page = 1;
		return page(1, count);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
}
