/*
 * Shows an event's comments as a list and turns a tap into an action. A tap on the footer row
 * starts the spinner and asks the wrapped comment adapter to load more. A tap on any other row
 * stores that row's position and Comment in fields and then opens an options dialog. The inner
 * listener reads those fields when an option is picked, so they must be set before the dialog is
 * shown.
 */
package com.ixlavik.gymboree.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.EventCommentListAdapter;
import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.android.weibo.WeiboSendActivity;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.unit.Anim;
import com.melbeno.sociax.unit.MySociaxList;

public class MyEventCommentList extends MySociaxList{

	/**
	 * The listener compares the picked item index with these values. The entries of both option
	 * arrays must therefore keep the order 0 show user, 1 reply, 2 delete.
	 */
	private final int SHOW_USER = 0;
	private final int REPLY_COMMENT = 1;
	private final int DEL_COMMENT = 2;
	/**
	 * Stays -1 until a row is tapped; deleteComment receives it together with the stored comment.
	 */
	private int position = -1;
	private Comment comment;
	private View v;
	private String weibo;
	private Context activity;
	public MyEventCommentList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors keep the context, which the reply action later casts to
		// UserEventDetailActivity.
		activity = context;
	}
	public MyEventCommentList(AbscractActivity context) {
		super(context);
		activity = context;
	}
	@Override
	protected void addHeaderView() {

	}
	
	@Override
	public void footerShow(){
		this.dragdown.footerShow();
	}
	
	@Override
	public void addHeaderView(View v){
		super.addHeaderView(v);
	}
	
	@Override
	protected void onClick(View v, int position, long id) {
		Thinksns app = (Thinksns) getContext().getApplicationContext();
		if (v.getId() == R.id.footer_content) {
			ImageView iv = (ImageView) v.findViewById(R.id.anim_view);
			iv.setVisibility(View.VISIBLE);
			Anim.refresh(getContext(), iv);
			// Adding header or footer views wraps the list's adapter in a HeaderViewListAdapter,
			// so the comment adapter is reached through getWrappedAdapter.
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) this
					.getAdapter();
			EventCommentListAdapter comenlAdapter = (EventCommentListAdapter) headerAdapter.getWrappedAdapter();
			comenlAdapter.animView = iv;
			comenlAdapter.doRefreshFooter();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			CommentListener listener = new CommentListener();
			this.position = position;
			this.comment = (Comment) this.getItemAtPosition(position);
			// A user who did not write the comment gets the del_topts items; the comment's author
			// gets del_commentopts.
			if(Thinksns.getMy().getUid() != comment.getUid()) {
				builder.setItems(R.array.del_topts, listener).setTitle("评论功能")
				.setCancelable(true).show();
			}else{
				builder.setItems(R.array.del_commentopts, listener).setTitle("评论功能")
				.setCancelable(true).show();
			}
		} 
	} 

	private class CommentListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Thinksns app = (Thinksns) getContext().getApplicationContext();
			Bundle data = new Bundle();
			switch(which){
			case SHOW_USER:
				data.putInt("uid", comment.getUid());
				app.startActivity(getActivityObj(), OtherUserInfoActivity.class, data);
				break;
			case REPLY_COMMENT:
				data.putInt("send_type", 1);
				data.putInt("commentId", comment.getCommentId());
				data.putString("username", comment.getUname());
				data.putInt("uid", comment.getUid());
				data.putSerializable("comment", comment);
				data.putString("event","event");
				data.putInt("send_type", 4);
				data.putInt("event_id", comment.getWeiboId());
				app.startActivity((UserEventDetailActivity)activity, WeiboSendActivity.class, data);
				break;
			case DEL_COMMENT:
				((UserEventDetailActivity)activity).deleteComment(comment,position);
				break;
			}
		}

	}
}
