/*
 * Acts as a picker: tapping a Topic row returns its name under "topic" with RESULT_OK to the
 * activity that started this one, then closes the list's activity.
 */
package com.melbeno.sociax.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.modle.Topic;

/**
 * 话题列表: 点击一个话题, 把它("topic")交回打开列表的界面
 */
public class TopicList extends SociaxList {

	public TopicList(Context context) {
		super(context);
	}

	public TopicList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof Topic) {
			// The list's context must be an Activity, or this cast throws.
			Activity activity = (Activity) getContext();
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("topic", ((Topic) item).getName()));
			activity.finish();
		} else {
			super.onClick(view, position, id);
		}
	}
}
