/*
 * Pages through topics with Api.StatusesApi.topics and shows each one as #name# in a plain
 * simple_list_item_1 row. Refresh asks for page 1. Load-more works out the next page number from
 * how many rows are held, with no separate counter.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Topic;
import com.melbeno.sociax.modle.Weibo;

/**
 * The topics of the posts, most recently used first, a page at a time (AtTopicActivity).
 */
public class TopicAdapter extends SociaxListAdapter {
	private final Api.StatusesApi api = new Api.StatusesApi();

	public TopicAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public Topic getItem(int position) {
		return (Topic) super.getItem(position);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.topics(1, count);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Next page = rows held / PAGE_COUNT + 1, so 40 rows gives page 3. A partial last page
		// such as 45 rows also gives page 3, because integer division drops the remainder.
		return api.topics(getCount() / PAGE_COUNT + 1, PAGE_COUNT);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}

	@Override
	public void addHeader(ListData<SociaxItem> list) {
		changeListDataBaseOnNullData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is itself a TextView, which is why convertView is
			// cast directly below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText("#" + getItem(position).getName() + "#");
		return convertView;
	}
}
