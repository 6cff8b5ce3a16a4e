/*
 * Pages the users of an event by page number through StatusesApi.eventMembers, reusing
 * FriendListAdapter's rows. It keeps its own page counter and overrides both fetches.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 参加(type -1)或收藏(type 1)一个活动的用户, 行和好友列表的一样
 */
public class EventMemberListAdapter extends FriendListAdapter {
	private final int type;
	private final int eventId;
	/**
	 * The number of the last page loaded; refreshNew loads page 1, so it starts there.
	 */
	private int page = 1;
	private final Api.StatusesApi api = new Api.StatusesApi();

	public EventMemberListAdapter(AbscractActivity context, ListData<SociaxItem> list, int type, int eventId) {
		super(context, list, type, null);
		this.type = type;
		this.eventId = eventId;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> more = api.eventMembers(eventId, type, page + 1, PAGE_COUNT);
		// The counter moves only when the page brought users, so an empty reply is asked for again
		// next time. For example, after pages 1 and 2, each footer load asks for page 3 until it
		// has users.
		if (more.size() > 0) {
			page++;
		}
		return more;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Reset so that footer loading after a refresh continues from page 2.
		page = 1;
		return api.eventMembers(eventId, type, 1, count);
	}
}
