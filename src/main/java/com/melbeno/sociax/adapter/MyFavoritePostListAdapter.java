/*
 * Supplies the paged list of the user's favorite posts, reusing PostsListAdapter's rows and
 * fetching through the Weiba API. pageCount holds the last page loaded: refreshHeader resets it to
 * 1 and refreshFooter asks for the following page and then advances it.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 
 * @ClassName: MyFavoritePostListAdapter
 * @Description: 话题列表适配器
 * 
 */
public class MyFavoritePostListAdapter extends PostsListAdapter {
	private int pageCount = 1;

	public MyFavoritePostListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);

	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Fetches page 1, then resets pageCount to 1. An empty result leaves pageCount unchanged.
		ListData<SociaxItem> result = (ListData) thread.getApp().getWeibaApi()
				.favoritePostsListHeader(1, PAGE_COUNT);

		if (result.size() > 0) {
			pageCount = 1;
		}
		return result;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {

		ListData<SociaxItem> result = (ListData) thread.getApp().getWeibaApi()
				.favoritePostsListFooter(pageCount + 1, PAGE_COUNT);
		// Incremented only once the call returns, so a thrown exception leaves the page as it was,
		// while an empty page still moves it on. For example, pageCount 1 makes the footer request
		// page 2 and end at 2.
		pageCount++;

		return result;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int since_id) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return (ListData) thread.getApp().getWeibaApi().favoritePostsList(0);
	}
}
