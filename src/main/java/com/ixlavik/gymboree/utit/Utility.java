/*
 * Measures every row the adapter builds and sets the list's layout height to the sum of their
 * heights plus the dividers between them.
 */
package com.ixlavik.gymboree.utit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that sits inside a scroll view so that all its rows show.
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Once the list has a width, rows are measured at most that wide. Before layout the spec
		// is 0 (UNSPECIFIED), so rows take their natural width.
		int width = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST) : 0;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A height spec of 0 is UNSPECIFIED, so each row reports its full height.
			item.measure(width, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers. For example, three rows of 50 px with 2 px dividers give 150 +
		// 4 = 154; the max keeps an empty list from getting a negative divider sum.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
