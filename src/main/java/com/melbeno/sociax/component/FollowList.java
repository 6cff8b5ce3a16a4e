/*
 * A SociaxList that takes FriendList's click handling unchanged; both constructors only pass their
 * arguments up.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 关注/粉丝/互相关注列表
 */
public class FollowList extends FriendList {

	public FollowList(Context context) {
		super(context);
	}

	public FollowList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
