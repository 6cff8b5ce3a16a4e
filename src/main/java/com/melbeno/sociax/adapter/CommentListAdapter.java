/*
 * Pages a post's comments from StatusesApi: refresh fetches the newest and replaces the list,
 * while the footer fetch continues after the last comment's id. Rows are drawn by the static row()
 * helper, which the other comment adapters share. A row tap opens a dialog whose options depend on
 * whether the comment is the signed-in user's. The chosen index goes to onCommentAction, which
 * opens the profile, starts a reply screen, or hands the deletion to the hosting screen.
 */
package com.melbeno.sociax.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.WeiboContentList;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;

/**
 * The comments of a post on its detail screen, newest first. A tap on one offers the author's
 * profile and a reply, and for one's own comment its deletion.
 */
public class CommentListAdapter extends SociaxListAdapter {
	/**
	 * onCommentAction compares the dialog's item index with these, so they must follow the order
	 * of items in the option arrays.
	 */
	private static final int SHOW_USER = 0, REPLY_COMMENT = 1, DEL_COMMENT = 2;
	private final Weibo weibo;
	private final Api.StatusesApi api = new Api.StatusesApi();

	public CommentListAdapter(AbscractActivity context, ListData<SociaxItem> list, Weibo weibo) {
		super(context, list);
		this.weibo = weibo;
	}

	@Override
	public Comment getItem(int position) {
		return (Comment) super.getItem(position);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.commentList(weibo.getWeiboId(), 0, count);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// A header refresh ignores the given item and reloads the first PAGE_COUNT comments, which
		// addHeader then puts in place of the shown ones.
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Older comments are asked for after the given item's comment id; the item is cast to
		// Comment, so it must come from this list.
		return api.commentList(weibo.getWeiboId(), ((Comment) obj).getCommentId(), PAGE_COUNT);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}

	/** A refresh brings the newest comments, which take the place of those shown. */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		changeListDataBaseOnNullData(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Comment comment = getItem(position);
		// row() reuses convertView when given and sets every field again, so recycled rows show no
		// stale data.
		convertView = row(inflater, convertView, comment.getUserface(), comment.getUname(), comment.getCtime(),
				comment.getContent());
		// A new listener on each bind captures this row's comment and position, replacing the one
		// left on a recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only comments whose uid equals the signed-in user's get the del_commentopts
				// items; all others get del_topts.
				int items = comment.getUid() == Thinksns.getMy().getUid() ? R.array.del_commentopts
						: R.array.del_topts;
				new AlertDialog.Builder(context).setTitle("评论功能")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onCommentAction(which, comment, position);
							}
						}).show();
			}
		});
		return convertView;
	}

	/**
	 * Maps the dialog index to an action; any other index does nothing. For DEL_COMMENT the
	 * context is cast to WeiboContentList, so this adapter must live in that screen, and position
	 * tells it which row to remove.
	 */
	private void onCommentAction(int which, Comment comment, int position) {
		// The Thinksns application starts the activities, with the extras put in the Bundle.
		Thinksns app = (Thinksns) context.getApplicationContext();
		Bundle data = new Bundle();
		if (which == SHOW_USER) {
			data.putInt("uid", comment.getUid());
			app.startActivity(context, OtherUserInfoActivity.class, data);
		} else if (which == REPLY_COMMENT) {
			// The post goes over through a static field of WeiboSendActivity, not the Bundle, so
			// it is set before the screen starts.
			WeiboSendActivity.chuandi = weibo;
			// Send type COMMENT plus the comment's id and author name let the send screen address
			// the reply.
			data.putInt("send_type", ListViewAppend.COMMENT);
			data.putInt("commentId", comment.getCommentId());
			data.putString("username", comment.getUname());
			app.startActivity(context, WeiboSendActivity.class, data);
		} else if (which == DEL_COMMENT) {
			((WeiboContentList) context).deleteComment(comment, position);
		}
	}

	/** A row of a person's words (a comment or a forward): face, name, time and text. */
	public static View row(LayoutInflater inflater, View row, String face, String name, String ctime,
			String content) {
		// Inflated without a parent when there is no row to reuse.
		if (row == null) {
			row = inflater.inflate(R.layout.comment_item, null);
		}
		// The context is taken from the row, so the static helper needs no adapter. The face loads
		// asynchronously and center-cropped, and the text is passed through filterHtml before it
		// is shown.
		Glide.with(row.getContext()).load(face).centerCrop().into((ImageView) row.findViewById(R.id.user_header));
		((TextView) row.findViewById(R.id.user_name)).setText(name);
		((TextView) row.findViewById(R.id.comment_ctime)).setText(ctime);
		((TextView) row.findViewById(R.id.comment_content)).setText(SociaxUIUtils.filterHtml(content));
		return row;
	}
}
