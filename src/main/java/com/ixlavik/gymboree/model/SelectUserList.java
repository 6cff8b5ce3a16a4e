/*
 * A SociaxList whose tap on a User row ends the hosting activity with RESULT_OK, putting that user
 * in the result; a tap on any other row gets SociaxList's usual handling.
 */
package com.ixlavik.gymboree.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.User;

/**
 * 选择亲友的联系人列表：点一位联系人，把他作为 "select_user" 返回给打开本页的页面。
 */
public class SelectUserList extends SociaxList {

	public SelectUserList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectUserList(Context context) {
		super(context);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof User) {
			// The list must sit in an Activity's own context, or this cast fails.
			Activity activity = (Activity) getContext();
			Intent data = new Intent();
			data.putExtra("select_user", (User) item);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			// Rows that are not a User keep the parent's handling.
			super.onClick(view, position, id);
		}
	}
}
