/*
 * Opens PostsListActivity for a tapped Weiba row, passing its id, name, post permission and follow
 * state in the Bundle; rows of any other kind go to the parent's onClick.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.android.weiba.PostsListActivity;
import com.melbeno.sociax.modle.Weiba;

/**
 * 微吧列表: 点击一个微吧打开它的帖子列表
 */
public class WeibaList extends SociaxList {

	public WeibaList(Context context) {
		super(context);
	}

	public WeibaList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		// The instanceof test keeps the cast below from failing on rows of another type.
		if (item instanceof Weiba) {
			Weiba weiba = (Weiba) item;
			Bundle data = new Bundle();
			data.putInt("weibaId", weiba.getWeibaId());
			data.putString("weibaName", weiba.getWeibaName());
			data.putInt("post_permission", weiba.getPostPermission());
			data.putInt("follow_state", weiba.getFollowstate());
			open(PostsListActivity.class, data);
		} else {
			super.onClick(view, position, id);
		}
	}
}
