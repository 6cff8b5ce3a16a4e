/*
 * A SociaxList with no changes of its own; both constructors simply delegate to the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的评论/评论我的列表
 */
public class CommentMyList extends SociaxList {

	public CommentMyList(Context context) {
		super(context);
	}

	public CommentMyList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
