/*
 * A list whose taps on user rows open that user's page: onClick reads the row's model and, for a
 * User, passes its uid under "uid" to OtherUserInfoActivity through SociaxList.open.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.android.weibo.OtherUserInfoActivity;
import com.melbeno.sociax.modle.User;

/**
 * 用户列表: 点击一个用户打开他的主页
 */
public class FriendList extends SociaxList {
	/** 列出的是这个用户的好友 */
	private int uid;

	public FriendList(Context context) {
		super(context);
	}

	public FriendList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindUid(int uid) {
		this.uid = uid;
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof User) {
			Bundle data = new Bundle();
			data.putInt("uid", ((User) item).getUid());
			open(OtherUserInfoActivity.class, data);
		} else {
			// Rows holding anything other than a User go to the parent's click handling.
			super.onClick(view, position, id);
		}
	}
}
