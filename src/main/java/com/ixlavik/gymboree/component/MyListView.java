/*
 * Adds one header row that cannot be selected. When a refresh finishes, that header shows the
 * current date and time.
 */
package com.ixlavik.gymboree.component;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

import java.util.Date;

/**
 * A ListView with one header row above the data (so tapped positions are one past the data index);
 * the header tells when the list was last refreshed.
 */
public class MyListView extends ListView {
	private final TextView mUpdated;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View head = LayoutInflater.from(context).inflate(R.layout.mylistview_head, this, false);
		mUpdated = (TextView) head.findViewById(R.id.mylistview_updated);
		// Passing false makes the header unselectable. Adapter positions then start at 1 in click
		// callbacks.
		addHeaderView(head, null, false);
	}

	public void onRefreshComplete() {
		mUpdated.setText(getContext().getString(R.string.mylistview_updated,
				DateFormat.format("MM-dd kk:mm", new Date())));
		mUpdated.setVisibility(View.VISIBLE);
	}
}
