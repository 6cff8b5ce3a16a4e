/*
 * Opens a tapped app row by asking SociaxActivityClazz for an activity from the app's type and
 * link, then passing that link to it as "url".
 */
package com.melbeno.sociax.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melbeno.sociax.modle.MobileApp;
import com.melbeno.sociax.unit.SociaxActivityClazz;

/**
 * 应用列表: 点击一个应用打开它(SociaxActivityClazz 按它的类型和链接给出界面)
 */
public class MobileAppList extends SociaxList {

	public MobileAppList(Context context) {
		super(context);
	}

	public MobileAppList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		// Rows that are not a MobileApp go to the parent's handling and stop here.
		if (!(item instanceof MobileApp)) {
			super.onClick(view, position, id);
			return;
		}
		MobileApp app = (MobileApp) item;
		Class<? extends Activity> to = SociaxActivityClazz.getGoAppClazz(app.getGoType(), app.getGoLinkto());
		// A null class means nothing opens, and the tap is dropped without falling back to the
		// parent.
		if (to != null) {
			Bundle data = new Bundle();
			data.putString("url", app.getGoLinkto());
			open(to, data);
		}
	}
}
