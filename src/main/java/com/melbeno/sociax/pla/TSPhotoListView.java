package com.melbeno.sociax.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A photo wall of two columns. Reaching its end asks the listener for more while more may be
 * loaded; pulling down from its top asks it to refresh.
 */
public class TSPhotoListView extends GridView {
	private final int mPull;
	private TSPhotoListViewListener mListener;
	private boolean mCanLoadMore;
	private boolean mLoading;
	private float mDownY;

	public interface TSPhotoListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public TSPhotoListView(Context context) {
		this(context, null);
	}

	public TSPhotoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
		mPull = Math.round(60 * getResources().getDisplayMetrics().density);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (mListener != null && mCanLoadMore && !mLoading && total > 0 && first + visible >= total) {
					mLoading = true;
					mListener.onLoadMore();
				}
			}
		});
	}

	public void setTSPhotoListViewListener(TSPhotoListViewListener listener) {
		mListener = listener;
	}

	public void setIsCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mLoading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null && ev.getY() - mDownY > mPull
				&& getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
			mListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
