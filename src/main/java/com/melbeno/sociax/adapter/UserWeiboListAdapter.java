/*
 * Loads one user's timeline by uid through userTimeline. Refresh starts at cursor 0, and load-more
 * continues from the last post's id.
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
 * A user's posts, newest first (UserFayanActivity, the user home). With isShowThree only the three
 * newest are shown, and no more are loaded.
 */
public class UserWeiboListAdapter extends WeiboListAdapter {
	/**
	 * Set this before loading. Refresh then asks for 3 posts whatever count is given, and
	 * load-more returns an empty list without making a request.
	 */
	public boolean isShowThree;
	private final int uid;

	public UserWeiboListAdapter(AbscractActivity context, ListData<SociaxItem> list, int uid) {
		super(context, list);
		this.uid = uid;
	}

	public UserWeiboListAdapter(AbscractActivity context, ListData<SociaxItem> list, int uid, String order) {
		this(context, list, uid);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// For example, with isShowThree a refresh asks for 3 posts; otherwise it uses the count
		// given, which is PAGE_COUNT from a pull-down refresh.
		return api.userTimeline(uid, 0, isShowThree ? 3 : count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return isShowThree ? new ListData<SociaxItem>() : api.userTimeline(uid, getMaxId(), PAGE_COUNT);
	}
}
