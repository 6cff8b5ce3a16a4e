/*
 * Reuses the parent's row drawing, tap-to-open and list replacement on refresh, and swaps only the
 * two fetches to commentsByMe.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * Comments the signed-in user sent (CommentSendActivity), drawn as the comments on my posts are;
 * a tap opens the post.
 */
public class CommentSendByMeAdapter extends CommentMyListAdapter {
	/**
	 * Its own instance, since the parent's api field is private.
	 */
	private final Api.StatusesApi api = new Api.StatusesApi();

	public CommentSendByMeAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The parent's refreshHeader calls refreshNew, so a pull-to-refresh also reaches this
		// source.
		return api.commentsByMe(0, count);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Continues after the given comment's id; the item must be a Comment.
		return api.commentsByMe(((Comment) obj).getCommentId(), PAGE_COUNT);
	}
}
