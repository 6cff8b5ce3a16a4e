/*
 * A SociaxList that adds nothing; its constructors only pass their arguments to the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 系统通知列表
 */
public class SystemNotifyList extends SociaxList {

	public SystemNotifyList(Context context) {
		super(context);
	}

	public SystemNotifyList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
