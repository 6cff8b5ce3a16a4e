/*
 * Sends taps on ActionClass rows to UserEventDetailActivity with the item in a Bundle. Any other
 * row falls back to SociaxList's default handling.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.modle.ActionClass;

/**
 * 活动列表: 点击一个活动打开活动详情
 */
public class ActionList extends SociaxList {

	public ActionList(Context context) {
		super(context);
	}

	public ActionList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof ActionClass) {
			Bundle data = new Bundle();
			// The receiving screen must read the item back under this same "action" key. The cast
			// selects putSerializable, which needs ActionClass to be Serializable.
			data.putSerializable("action", (ActionClass) item);
			open(UserEventDetailActivity.class, data);
		} else {
			super.onClick(view, position, id);
		}
	}
}
