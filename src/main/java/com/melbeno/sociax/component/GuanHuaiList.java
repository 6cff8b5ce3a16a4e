/*
 * A SociaxList that adds nothing; its constructors only pass their arguments to the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 关怀列表
 */
public class GuanHuaiList extends SociaxList {

	public GuanHuaiList(Context context) {
		super(context);
	}

	public GuanHuaiList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
