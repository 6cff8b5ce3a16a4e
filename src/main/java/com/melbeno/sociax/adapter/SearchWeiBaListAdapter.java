/*
 * Searches weiba groups by the keyword given to the constructor. Header and fresh loads run one
 * unpaged search, and footer loads ask the paged search for the next page, tracked in pageCount.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.adapter.WeibaListAdapter;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 微吧搜索适配器
 * */
public class SearchWeiBaListAdapter extends WeibaListAdapter {

	private int pageCount = 1;
	private String key;

	public SearchWeiBaListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);

	}

	public SearchWeiBaListAdapter(AbscractActivity context, ListData<SociaxItem> list,
			String key) {
		super(context, list);
		this.key = key;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {

		// Uses the unpaged search. A non-empty result resets pageCount to 1, so the next footer
		// load asks for page 2.
		ListData<SociaxItem> header = ((ListData) thread
				.getApp().getWeibaApi().searchWeiba(key));
		if (header.size() > 0) {
			pageCount = 1;
		}
		return header;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		
		// Requests pageCount + 1 with PAGE_COUNT items, and advances the counter only after the
		// call returns without throwing.
		ListData<SociaxItem> result = (ListData) thread.getApp()
				.getWeibaApi().searchWeibaFooter(key, pageCount + 1, PAGE_COUNT);
		pageCount++;
		return result;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {

		// Runs the same search as the header but does not reset pageCount.
		return (ListData) thread.getApp()
				.getWeibaApi().searchWeiba(key);
	}

}
