/*
 * Square timeline from publicTimeline, filtered by usertype. Refresh asks for count posts from
 * cursor 0. Load-more asks for PAGE_COUNT posts with getMaxId, the id of the last post shown, as
 * the cursor.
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
 * The square (NewFragment): everyone's public posts, newest first, of the members of the user
 * type that is set ("0": all).
 */
public class SquareWeibolistAdapter extends WeiboListAdapter {
	private String usertype = "0";

	public SquareWeibolistAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	/**
	 * Only later requests use the new type; the rows already shown stay until the next refresh or
	 * load.
	 */
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.publicTimeline(usertype, 0, count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// getMaxId is 0 for an empty list, which is the same cursor refreshNew uses.
		return api.publicTimeline(usertype, getMaxId(), PAGE_COUNT);
	}
}
