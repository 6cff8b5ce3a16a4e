/*
 * Opens WeiboContentList for a tapped Weibo row; the post itself goes through the static field
 * chuandi_weibo, and only positions go in the Bundle.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.dordenex.gym.activity.WeiboContentList;
import com.melbeno.sociax.modle.Weibo;

/**
 * 微博列表: 点击一条微博打开详情
 */
public class WeiboList extends SociaxList {

	public WeiboList(Context context) {
		super(context);
	}

	public WeiboList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof Weibo) {
			// The static field is set before open, so it holds the last tapped post when the
			// screen is started.
			WeiboContentList.chuandi_weibo = (Weibo) item;
			Bundle data = new Bundle();
			// "position" carries getLastPosition() and "this_position" carries the tapped row.
			data.putInt("position", getLastPosition());
			data.putInt("this_position", position);
			open(WeiboContentList.class, data);
		} else {
			super.onClick(view, position, id);
		}
	}
}
