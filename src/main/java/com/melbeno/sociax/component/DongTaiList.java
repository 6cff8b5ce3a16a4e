package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 动态(通知和好友请求)列表
 */
public class DongTaiList extends SociaxList {

	public DongTaiList(Context context) {
		super(context);
	}

	public DongTaiList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
