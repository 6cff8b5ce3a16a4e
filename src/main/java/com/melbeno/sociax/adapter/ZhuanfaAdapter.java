/*
 * Base for forward lists whose items are cast to Weibo. Refresh replaces the shown rows through
 * changeListDataBaseOnNullData. Rows are built by CommentListAdapter.row from the forwarder's
 * avatar, name, time and text.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * The forwards of a post: each row shows who forwarded it, when, and with what words.
 */
public abstract class ZhuanfaAdapter extends SociaxListAdapter {

	public ZhuanfaAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public Weibo getItem(int position) {
		return (Weibo) super.getItem(position);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}

	/** A refresh brings the newest forwards, which take the place of those shown. */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		changeListDataBaseOnNullData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the comment row builder and passes convertView through for recycling, so a
		// forward is drawn exactly like a comment.
		Weibo weibo = getItem(position);
		return CommentListAdapter.row(inflater, convertView, weibo.getUserface(), weibo.getUsername(),
				weibo.getCtime(), weibo.getContent());
	}
}
