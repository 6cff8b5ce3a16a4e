/*
 * Clickable text span that opens UserEventDetailActivity for an event, passing an ActionClass
 * built from the id found at the end of the stored URL.
 */
package com.dordenex.gym.span;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.melbeno.sociax.android.weibo.UserEventDetailActivity;
import com.melbeno.sociax.modle.ActionClass;

public class EventURLSpan extends ClickableSpan {

	private String mUrl;
	private Context mContext;
	
	public EventURLSpan(String mUrl, Context context) {
		this.mUrl = mUrl;
		this.mContext = context;
	}

	@Override
	public void onClick(View widget) {
		Log.v("EventURLSpan", "EventURLSpan.....onclick");
		Intent intent = new Intent();
		// Takes the text three characters past the last "id", trimmed; for "event?id=42" that is
		// "42".
		ActionClass action = new ActionClass(mUrl.substring(mUrl.lastIndexOf("id") + 3).trim());
		intent.putExtra("action", action);
		intent.setClass(mContext, UserEventDetailActivity.class);
		mContext.startActivity(intent);
	}

}
