/*
 * Adds nothing to SociaxList; both constructors delegate, so loading, display and taps follow
 * SociaxList.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一条微博的评论列表
 */
public class CommentList extends SociaxList {

	public CommentList(Context context) {
		super(context);
	}

	public CommentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
