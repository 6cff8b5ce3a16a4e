package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用列表
 */
public class MobileAppList extends SociaxList {

	public MobileAppList(Context context) {
		super(context);
	}

	public MobileAppList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
