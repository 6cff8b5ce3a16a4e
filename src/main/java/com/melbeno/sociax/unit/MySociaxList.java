package com.melbeno.sociax.unit;

import android.content.Context;
import android.util.AttributeSet;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.component.SociaxList;

/**
 * 活动评论等列表的基类
 */
public class MySociaxList extends SociaxList {

	public MySociaxList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySociaxList(AbscractActivity context) {
		super(context);
	}
}
