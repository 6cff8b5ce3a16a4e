/*
 * Adds nothing to FriendList; both constructors delegate, so it lists and responds to taps the way
 * FriendList does.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 活动成员列表
 */
public class EventMemberList extends FriendList {

	public EventMemberList(Context context) {
		super(context);
	}

	public EventMemberList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
