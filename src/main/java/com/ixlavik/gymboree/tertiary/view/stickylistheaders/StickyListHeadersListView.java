package com.ixlavik.gymboree.tertiary.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers (the adapter's getHeaderId/getHeaderView): a header
 * is drawn above the first row of its group, and the header of the group at the top stays pinned
 * there until the next group's header pushes it away. Positions are those of the wrapped list.
 */
public class StickyListHeadersListView extends FrameLayout {
	private final ListView mList;
	private StickyListHeadersAdapter mAdapter;
	private View mHeader;
	private long mHeaderId;
	private int mHeaderPosition = -1;
	private int mHeaderOffset;
	private boolean mSticky = true;
	private boolean mDrawingUnder = true;
	private OnHeaderClickListener mOnHeaderClickListener;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
	private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
	}

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new ListView(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				updateHeader(first);
			}
		});
	}

	public ListView getWrappedList() {
		return mList;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		mHeaderPosition = -1;
		mList.setAdapter(adapter == null ? null : new Wrapper());
	}

	public void setSelection(int position) {
		mList.setSelection(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mList.setOnTouchListener(listener);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		if (mList != null) {
			mList.setVerticalScrollBarEnabled(enabled);
		}
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
		mOnStickyHeaderOffsetChangedListener = listener;
	}

	/** When false the list starts below the pinned header instead of running under it. */
	public void setDrawingListUnderStickyHeader(boolean drawingUnder) {
		mDrawingUnder = drawingUnder;
		updateHeader(mList.getFirstVisiblePosition());
	}

	public void setAreHeadersSticky(boolean sticky) {
		mSticky = sticky;
		updateHeader(mList.getFirstVisiblePosition());
	}

	private void updateHeader(int first) {
		int pos = first - mList.getHeaderViewsCount();
		if (mAdapter == null || !mSticky || pos < 0 || pos >= mAdapter.getCount()) {
			if (mHeader != null) {
				mHeader.setVisibility(View.GONE);
			}
			mList.setPadding(0, 0, 0, 0);
			return;
		}
		long id = mAdapter.getHeaderId(pos);
		if (mHeader == null || mHeaderPosition < 0 || id != mHeaderId) {
			View old = mHeader;
			mHeader = mAdapter.getHeaderView(pos, old, this);
			if (old != mHeader) {
				if (old != null) {
					removeView(old);
				}
				addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				mHeader.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnHeaderClickListener != null) {
							mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, mHeaderPosition,
									mHeaderId, true);
						}
					}
				});
			}
			mHeaderId = id;
			mHeaderPosition = pos;
			if (mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mHeader, pos, id);
			}
		}
		mHeader.setVisibility(View.VISIBLE);
		int offset = 0;
		for (int i = 1; i < mList.getChildCount() && pos + i < mAdapter.getCount(); i++) {
			if (mAdapter.getHeaderId(pos + i) != id) {
				offset = Math.min(0, mList.getChildAt(i).getTop() - mHeader.getHeight());
				break;
			}
		}
		mHeader.setTranslationY(offset);
		if (offset != mHeaderOffset) {
			mHeaderOffset = offset;
			if (mOnStickyHeaderOffsetChangedListener != null) {
				mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, mHeader, -offset);
			}
		}
		mList.setPadding(0, mDrawingUnder ? 0 : mHeader.getHeight(), 0, 0);
	}

	/** A row: the group's header when the row opens a group, then the adapter's own view. */
	private static class Row extends LinearLayout {
		View header;
		View item;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private class Wrapper extends BaseAdapter {
		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.removeAllViews();
			row.item = mAdapter.getView(position, row.item, row);
			final long id = mAdapter.getHeaderId(position);
			if (position == 0 || mAdapter.getHeaderId(position - 1) != id) {
				row.header = mAdapter.getHeaderView(position, row.header, row);
				row.header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnHeaderClickListener != null) {
							mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, position, id, false);
						}
					}
				});
				row.addView(row.header);
			}
			row.addView(row.item);
			return row;
		}
	}
}
