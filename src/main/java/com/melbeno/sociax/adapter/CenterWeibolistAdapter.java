/*
 * Fills the post list from the centre timeline by overriding the two fetches of WeiboListAdapter.
 * The first fetches the newest page and the second continues past the posts held.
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
 * The posts of the members of the user's centre (ShareFragment), newest first.
 */
public class CenterWeibolistAdapter extends WeiboListAdapter {

	public CenterWeibolistAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Id 0 and the caller's count give the first page; the footer call below passes getMaxId()
		// instead.
		return api.centerTimeline(0, count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Paging ignores the given item and continues from getMaxId(), always PAGE_COUNT posts.
		return api.centerTimeline(getMaxId(), PAGE_COUNT);
	}
}
