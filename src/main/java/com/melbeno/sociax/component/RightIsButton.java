/*
 * Builds a CustomTitle with the activity's own icons and the given right-hand text.
 */
package com.melbeno.sociax.component;

import com.dordenex.core.activity.AbscractActivity;

/**
 * 右边是一个文字按钮(如"发送")的标题栏
 */
public class RightIsButton extends CustomTitle {

	public RightIsButton(AbscractActivity context, String rightText) {
		super(context, context.getLeftRes(), context.getRightRes(), rightText);
	}
}
