/*
 * Clickable text span that opens WebViewActivity with its stored URL in the "url" extra, using the
 * Context given at construction to start it.
 */
package com.dordenex.gym.span;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordenex.gym.activity.WebViewActivity;

public class WebURLSpan extends ClickableSpan {

	private String mUrl;
	private Context mContext;
	
	public WebURLSpan(String url, Context context) {
		mUrl = url;
		mContext = context;
	}

    @Override
    public void onClick(View widget) {
    	Intent intent = new Intent(mContext, WebViewActivity.class);
    	intent.putExtra("url", mUrl);
    	mContext.startActivity(intent);
    }
	
}
