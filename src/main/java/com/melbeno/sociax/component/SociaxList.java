/*
 * Base list for the components: subclasses override onClick and open screens through open, which
 * asks the application to start an activity from the list's own activity. performItemClick can
 * skip header rows when isTopicHeadView is set.
 */
package com.melbeno.sociax.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.Thinksns;

/**
 * 微博部分的列表控件
 */
public class SociaxList extends AbstractListView {
	/** 为true时头部行不当作列表项点击 */
	private boolean isTopicHeadView;

	public SociaxList(Context context) {
		super(context);
	}

	public SociaxList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(AbstractAdapter adapter, Activity activity) {
		// Passes the current time in milliseconds as the extra argument of the parent's
		// setAdapter.
		setAdapter(adapter, System.currentTimeMillis(), activity);
	}

	public void setIsTopicHeadView(boolean isTopicHeadView) {
		this.isTopicHeadView = isTopicHeadView;
	}

	/** 从列表所在的界面打开另一个界面 */
	protected void open(Class<?> to, Bundle data) {
		((Thinksns) getContext().getApplicationContext()).startActivity((Activity) getContext(), to, data);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Header positions come first, so with two headers, positions 0 and 1 are dropped and 2 is
		// the first item.
		if (isTopicHeadView && position < getHeaderViewsCount()) {
			return false;
		}
		return super.performItemClick(view, position, id);
	}
}
