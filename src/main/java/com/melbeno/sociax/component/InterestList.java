/*
 * A WeiboList that adds nothing, so a tap on a post opens its details the same way.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 兴趣微博列表
 */
public class InterestList extends WeiboList {

	public InterestList(Context context) {
		super(context);
	}

	public InterestList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
