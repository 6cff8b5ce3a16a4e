/*
 * Pages the comments made on the signed-in user's posts through StatusesApi.commentsToMe and draws
 * them with CommentListAdapter.row. A header refresh reloads the first page and replaces the list,
 * while the footer fetch continues after the id of the comment given. CommentSendByMeAdapter
 * extends this class and changes only the two fetches.
 */
package com.melbeno.sociax.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.activity.WeiboContentList;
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
 * Comments others made on the signed-in user's posts (HuDongPingLunActivity); a tap opens the post.
 */
public class CommentMyListAdapter extends SociaxListAdapter {
	/**
	 * Private, so a subclass with another source needs its own instance and must override the
	 * methods that use it.
	 */
	private final Api.StatusesApi api = new Api.StatusesApi();

	public CommentMyListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public Comment getItem(int position) {
		return (Comment) super.getItem(position);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Id 0 starts from the newest, count of them; refreshHeader calls this method, so an
		// override changes both.
		return api.commentsToMe(0, count);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Ignores the given item and simply refetches the first PAGE_COUNT.
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The item must be a Comment, and its id marks where the next page starts.
		return api.commentsToMe(((Comment) obj).getCommentId(), PAGE_COUNT);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}

	@Override
	public void addHeader(ListData<SociaxItem> list) {
		// The fresh page goes to changeListDataBaseOnNullData instead of being prepended, matching
		// the full reload in refreshHeader.
		changeListDataBaseOnNullData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment comment = getItem(position);
		// Shares the row layout and HTML filtering of the post's comment list.
		convertView = CommentListAdapter.row(inflater, convertView, comment.getUserface(), comment.getUname(),
				comment.getCtime(), comment.getContent());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen is opened with isMain true and the comment's post id, not the
				// comment's own id.
				Intent intent = new Intent(context, WeiboContentList.class);
				intent.putExtra("isMain", true);
				intent.putExtra("weiboId", comment.getWeiboId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
