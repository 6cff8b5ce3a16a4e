/*
 * Pages the signed-in user's posts that others liked, using diggsToMe from id 0 for the newest and
 * getMaxId() after that. Every row is drawn by one DiggListViewAppend, set up in the constructor
 * with this adapter and the type digg.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.DiggListViewAppend;

/**
 * The signed-in user's posts that others liked (HuDongZanActivity); the rows are drawn by
 * DiggListViewAppend, whose avatar opens the liker.
 */
public class DigWeiboListAdapter extends WeiboListAdapter {
	private final DiggListViewAppend digg;

	public DigWeiboListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		// A single appender serves every row, so it is given the context, this adapter and its
		// type before any getView.
		digg = new DiggListViewAppend(context);
		digg.setContext(context);
		digg.setAdapter(this);
		digg.setAdapterType("digg");
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.diggsToMe(0, count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Paging ignores the given item and continues from getMaxId().
		return api.diggsToMe(getMaxId(), PAGE_COUNT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_homefragment, null);
			// The holder is built once per inflated view and kept as its tag, so recycled rows
			// reuse it.
			convertView.setTag(holder(convertView));
		}
		// The row position goes through a static field of DiggListViewAppend, set just before
		// appendWeiboData draws the row. All instances share that field, so it holds only for the
		// call that follows.
		DiggListViewAppend.positon = position;
		digg.appendWeiboData(getItem(position), convertView);
		return convertView;
	}
}
