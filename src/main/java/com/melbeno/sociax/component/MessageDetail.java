/*
 * A SociaxList that adds nothing; its constructors only pass their arguments to the parent.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一个对话里的私信列表
 */
public class MessageDetail extends SociaxList {

	public MessageDetail(Context context) {
		super(context);
	}

	public MessageDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
