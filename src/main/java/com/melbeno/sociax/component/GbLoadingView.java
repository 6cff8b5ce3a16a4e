/*
 * A LoadingView that adds nothing, keeping the parent's hidden spinner and its fallback id.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 找宝宝/搜索页面的加载转圈
 */
public class GbLoadingView extends LoadingView {

	public GbLoadingView(Context context) {
		super(context);
	}

	public GbLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
