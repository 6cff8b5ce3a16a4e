/*
 * Pages an event's comments from StatusesApi.eventComments and draws them with
 * CommentListAdapter.row, with no tap actions. Every notifyDataSetChanged also broadcasts
 * UserEventDetailActivity.EESURE within this app's package. That includes the one in addHeader, so
 * each refresh and change reaches the detail screen.
 */
package com.melbeno.sociax.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * 活动详情里的评论, 新的在前. 列表在滚动的详情页里, 数据变了就广播让详情页重量列表高度
 */
public class EventCommentListAdapter extends SociaxListAdapter {
	private final int eventId;
	private final Api.StatusesApi api = new Api.StatusesApi();

	public EventCommentListAdapter(AbscractActivity context, ListData<SociaxItem> list, int eventId) {
		super(context, list);
		this.eventId = eventId;
	}

	@Override
	public Comment getItem(int position) {
		return (Comment) super.getItem(position);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The event id fixed at construction goes with every request; id 0 starts from the newest.
		return api.eventComments(eventId, 0, count);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The given item is ignored, and the first PAGE_COUNT comments are reloaded.
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The item must be a Comment, and older comments follow its id.
		return api.eventComments(eventId, ((Comment) obj).getCommentId(), PAGE_COUNT);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}

	/** 刷新取回最新的评论, 替换已显示的 */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		// A null list leaves the shown comments in place; only the refresh flag below is reset.
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			// A page shorter than PAGE_COUNT means nothing older remains: for example, if
			// PAGE_COUNT asks for 20 and 7 come back, isRefreshAll becomes true.
			isRefreshAll = list.size() < PAGE_COUNT;
			notifyDataSetChanged();
		}
		// Cleared in both cases so a later refresh can start even after a null result.
		is_refreshing = false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// setPackage keeps the broadcast within this app. It is sent after the base notification,
		// so the detail screen acts on data already updated.
		context.sendBroadcast(new Intent(UserEventDetailActivity.EESURE).setPackage(context.getPackageName()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = getItem(position);
		return CommentListAdapter.row(inflater, convertView, comment.getUserface(), comment.getUname(),
				comment.getCtime(), comment.getContent());
	}
}
