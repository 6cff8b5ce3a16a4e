/*
 * Opens the post detail screen for a tapped Posts row, passing the whole model as a serializable
 * under "posts"; other rows go to the parent's handling.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.android.weiba.PostsDetailActivity;
import com.melbeno.sociax.modle.Posts;

/**
 * 帖子列表: 点击一个帖子打开帖子详情
 */
public class PostsList extends SociaxList {

	public PostsList(Context context) {
		super(context);
	}

	public PostsList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof Posts) {
			Bundle data = new Bundle();
			// The cast to Posts selects the Serializable overload of putSerializable, so the whole
			// model travels in the Bundle.
			data.putSerializable("posts", (Posts) item);
			open(PostsDetailActivity.class, data);
		} else {
			super.onClick(view, position, id);
		}
	}
}
