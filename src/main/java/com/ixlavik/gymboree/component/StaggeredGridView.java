/*
 * Rebuilds two vertical LinearLayouts inside a ScrollView whenever the adapter is set or reports a
 * change. fill removes every item view and asks the adapter for a fresh view for each position, so
 * nothing is recycled. It keeps a running height per column to choose where each item goes. Clicks
 * go to the listener with the item's position and the adapter's id for it.
 */
package com.ixlavik.gymboree.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A scrolling grid of two columns: each item of the adapter goes under the column that is
 * shortest so far, so items of different heights stack without gaps.
 */
public class StaggeredGridView extends ScrollView {
	private static final int COLUMNS = 2;
	private final LinearLayout mColumns;
	private final int mMargin;
	private ListAdapter mAdapter;
	private OnItemClickListener mListener;
	/**
	 * Either kind of change triggers a full rebuild.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, rounded. At density 2 this is 8 px on every side of
		// each item.
		mMargin = Math.round(4 * getResources().getDisplayMetrics().density);
		mColumns = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			// Weight 1 and width 0 give both columns an equal share of the width.
			mColumns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(mColumns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Stops listening to the old adapter, so its later changes no longer rebuild this grid.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public void setSelectionToTop() {
		scrollTo(0, 0);
	}

	private void fill() {
		int[] heights = new int[COLUMNS];
		for (int i = 0; i < COLUMNS; i++) {
			((ViewGroup) mColumns.getChildAt(i)).removeAllViews();
		}
		// Space for one item inside its margins. A 720 px view with no padding and an 8 px margin
		// gives 360 − 16 = 344. Before the first layout getWidth is 0, so this is negative.
		int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS - 2 * mMargin;
		for (int p = 0; mAdapter != null && p < mAdapter.getCount(); p++) {
			int c = 0;
			// Picks the shortest column, and on a tie the leftmost. With heights [300, 200] the
			// next item goes to column 1.
			for (int i = 1; i < COLUMNS; i++) {
				if (heights[i] < heights[c]) {
					c = i;
				}
			}
			ViewGroup column = (ViewGroup) mColumns.getChildAt(c);
			// convertView is always null here, so the adapter inflates a new view each time.
			final View view = mAdapter.getView(p, null, column);
			final int position = p;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(StaggeredGridView.this, view, position, mAdapter.getItemId(position));
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(mMargin, mMargin, mMargin, mMargin);
			column.addView(view, lp);
			// Measured here, because the column's own layout has not run yet. When width is not
			// positive, the item is measured with no width limit.
			view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY
					: MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The margins above and below count too, so the comparison sees the space each item
			// really takes.
			heights[c] += view.getMeasuredHeight() + 2 * mMargin;
		}
	}
}
