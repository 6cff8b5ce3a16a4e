/*
 * A WeiboList that adds nothing, so tapping a post opens its details as in the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 某个用户的微博列表
 */
public class UserWeiboList extends WeiboList {

	public UserWeiboList(Context context) {
		super(context);
	}

	public UserWeiboList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
