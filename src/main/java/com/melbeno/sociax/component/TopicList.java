package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 话题列表
 */
public class TopicList extends SociaxList {

	public TopicList(Context context) {
		super(context);
	}

	public TopicList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
