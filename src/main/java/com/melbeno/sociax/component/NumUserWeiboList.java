/*
 * A WeiboList that adds nothing, so tapping a post opens its details as in the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户主页的微博列表
 */
public class NumUserWeiboList extends WeiboList {

	public NumUserWeiboList(Context context) {
		super(context);
	}

	public NumUserWeiboList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
