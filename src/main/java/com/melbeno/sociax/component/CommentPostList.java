/*
 * Adds an optional header view and reply box, supplied through setters. Each must be set before
 * the list builds its headers or handles taps; while one is null, its step is skipped and the
 * parent behaviour applies.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.melbeno.sociax.modle.Comment;

/**
 * 帖子的评论列表, 帖子本身是头部; 点击一条评论后输入框提示"回复@某人："
 */
public class CommentPostList extends SociaxList {
	private View headView;
	private EditText editText;

	public CommentPostList(Context context) {
		super(context);
	}

	public CommentPostList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		if (headView != null) {
			// Passing false adds the header row as non-selectable, so it is not treated as a
			// regular list item.
			addHeaderView(headView, null, false);
		}
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof Comment && editText != null) {
			// Tapping a Comment only fills in the hint and focuses the box; nothing is sent.
			editText.setHint("回复@" + ((Comment) item).getUname() + "：");
			editText.requestFocus();
		} else {
			super.onClick(view, position, id);
		}
	}
}
