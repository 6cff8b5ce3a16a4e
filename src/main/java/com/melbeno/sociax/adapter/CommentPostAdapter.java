/*
 * Pages the comments of a forum post by page number from the Weiba API and draws each with name,
 * text, a friendly time and the avatar. refresState fetches the post itself and turns its data
 * errors into ApiException, so callers handle a single exception type.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 帖子的评论列表; refresState 取回帖子本身, 以得到当前用户是否收藏了它
 */
public class CommentPostAdapter extends PageListAdapter {
	/**
	 * Only its post id is used, to ask for each page of comments.
	 */
	private Posts posts;

	public CommentPostAdapter(AbscractActivity context, ListData<SociaxItem> list, Posts posts) {
		super(context, list);
		this.posts = posts;
	}

	@Override
	public Comment getItem(int position) {
		return (Comment) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row keeps its layout
			// params.
			convertView = inflater.inflate(R.layout.comment_post_itme, parent, false);
		}
		// Unlike CommentListAdapter.row, which shows ctime as given, this row passes ctime through
		// TimeHelper.friendlyTime.
		Comment comment = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_comment_uname)).setText(comment.getUname());
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
		((TextView) convertView.findViewById(R.id.tv_comment_ctime)).setText(
				TimeHelper.friendlyTime(comment.getCtime()));
		Glide.with(context).load(comment.getUserface()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.iv_comment_face));
		return convertView;
	}

	@Override
	public Object refresState(int postId) throws ApiException {
		try {
			// The app's Weiba API is reached through thread.getApp() on every call.
			return thread.getApp().getWeibaApi().showPost(postId);
		} catch (DataInvalidException e) {
			// The message is kept in the new ApiException, so the override stays within its
			// narrower throws clause.
			throw new ApiException(e.getMessage());
		}
	}

	@Override
	protected ListData<SociaxItem> page(int page, int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Pages are asked for by number and post id, not after the id of the last comment as in
		// the status comment lists.
		return thread.getApp().getWeibaApi().postComments(posts.getPostId(), page, count);
	}
}
