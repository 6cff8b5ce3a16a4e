/*
 * Each constructor hands its icon resources to CustomTitle with a null right-hand text.
 */
package com.melbeno.sociax.component;

import com.dordenex.core.activity.AbscractActivity;

/**
 * 左右各一个图标按钮的标题栏
 */
public class LeftAndRightTitle extends CustomTitle {

	/** 图标取自界面的 getLeftRes/getRightRes */
	public LeftAndRightTitle(AbscractActivity context) {
		// Both icons are read from the activity while the super call is built, so the activity
		// must answer getLeftRes and getRightRes by then.
		super(context, context.getLeftRes(), context.getRightRes(), null);
	}

	public LeftAndRightTitle(AbscractActivity context, int leftRes, int rightRes) {
		super(context, leftRes, rightRes, null);
	}

	/** 只有左按钮 */
	public LeftAndRightTitle(int leftRes, AbscractActivity context) {
		super(context, leftRes, 0, null);
	}
}
