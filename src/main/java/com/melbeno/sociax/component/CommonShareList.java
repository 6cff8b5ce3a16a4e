package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分享列表
 */
public class CommonShareList extends SociaxList {

	public CommonShareList(Context context) {
		super(context);
	}

	public CommonShareList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
