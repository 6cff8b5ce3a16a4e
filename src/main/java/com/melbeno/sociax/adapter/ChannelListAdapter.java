/*
 * Fills the post list with one channel's feed, using its own ChannelApi with the channel id fixed
 * at construction. Refresh starts from id 0, and further pages continue from getMaxId().
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.api.Api;

/**
 * The posts of a channel, newest first (ChannelFeedActivity).
 */
public class ChannelListAdapter extends WeiboListAdapter {
	private final int channelId;
	/**
	 * A separate ChannelApi per adapter, since the feed calls are not on the inherited api.
	 */
	private final Api.ChannelApi channelApi = new Api.ChannelApi();

	public ChannelListAdapter(AbscractActivity context, ListData<SociaxItem> list, int channelId) {
		super(context, list);
		this.channelId = channelId;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The channel id goes with every request, so one adapter always shows the same channel.
		return channelApi.channelFeed(channelId, 0, count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The given item is not used; getMaxId() marks where the next PAGE_COUNT posts start.
		return channelApi.channelFeed(channelId, getMaxId(), PAGE_COUNT);
	}
}
