/*
 * Adds nothing to FriendList; both constructors delegate, so it behaves exactly like FriendList.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 联系人列表
 */
public class AtContactList extends FriendList {

	public AtContactList(Context context) {
		super(context);
	}

	public AtContactList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
