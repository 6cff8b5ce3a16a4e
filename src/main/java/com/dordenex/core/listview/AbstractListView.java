/*
 * A ListView whose inner DragDown owns the refresh header row and the "more" footer row. Touches
 * reach DragDown.onTouch before ListView handles them. A long enough pull at the top starts a
 * header refresh, and a tap on the footer row starts a footer load; both go through adapter. The
 * public header and footer methods only forward to DragDown. Inside a SwipeToLoadLayout the touch
 * logic is skipped, and the hide methods end that layout's refresh or load state.
 */
package com.dordenex.core.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dordenex.core.adapter.AbstractAdapter;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.unit.Anim;

/**
 * 列表控件: 第一行是下拉刷新的头部(平时收起), 最后一行"更多"点击加载下一页;
 * 点击其他行交给 onClick(View, int, long), position 含头部行
 */
public class AbstractListView extends ListView implements OnTouchListListener {
	/** 最近一次设置适配器的界面 */
	protected static Activity activityObj;
	/**
	 * Set only by the three-argument setAdapter. While it is null, pulls and footer taps do
	 * nothing.
	 */
	protected AbstractAdapter adapter;
	/**
	 * Built as a field, so its header and footer views are inflated during construction, before
	 * init runs.
	 */
	protected final DragDown dragdown = new DragDown();

	public AbstractListView(Context context) {
		super(context);
		init(context);
	}

	public AbstractListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setCustomDivider(context);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClick(view, position, id);
			}
		});
	}

	public static Activity getActivityObj() {
		return activityObj;
	}

	public void setCustomDivider(Context context) {
		setDivider(new ColorDrawable(0xffdddddd));
		setDividerHeight(1);
	}

	/**
	 * 第一次设置适配器时加上头部和"更多"行
	 */
	public void setAdapter(AbstractAdapter adapter, long lastRefresh, Activity activity) {
		// Static, so it holds the activity passed to the most recent setAdapter call on any list,
		// not necessarily this one.
		activityObj = activity;
		this.adapter = adapter;
		setLastRefresh(lastRefresh);
		// ListView's getAdapter is null only before the first setAdapter. So the header and footer
		// rows are added once, and before an adapter is set.
		if (getAdapter() == null) {
			addHeaderView();
			addFooterView();
		}
		setAdapter(adapter);
	}

	/** 加上下拉刷新的头部; 子类可在其后加自己的头部, 或不要它 */
	protected void addHeaderView() {
		addHeaderView(dragdown.header, null, false);
	}

	public void addFooterView() {
		dragdown.showFooterView();
	}

	/** 点击"更多"行时加载下一页 */
	protected void onClick(View view, int position, long id) {
		// Footer taps are recognised by the tapped row's view id, so the root of list_more must
		// carry R.id.footer_content. The footer's animated image is handed to the adapter as
		// animView before the load starts.
		if (view.getId() == R.id.footer_content && adapter != null) {
			footerRefreshingShow();
			adapter.animView = dragdown.anim;
			adapter.doRefreshFooter();
		}
	}

	/** 列表停在的位置, 回到列表时用它 */
	public int getLastPosition() {
		return getFirstVisiblePosition();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragdown.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	public View showFooterView() {
		return dragdown.showFooterView();
	}

	public View hideFooterView() {
		return dragdown.hideFooterView();
	}

	public void headerShow() {
		dragdown.headerShow();
	}

	public void headerHiden() {
		dragdown.headerHiden();
	}

	public void headerRefresh() {
		dragdown.headerRefresh();
	}

	public void footerShow() {
		dragdown.footerShow();
	}

	public void footerRefreshingShow() {
		dragdown.footerRefreshingShow();
	}

	public void footerHiden() {
		dragdown.footerHiden();
	}

	public void setLastRefresh(long lastRefresh) {
		dragdown.setLastRefresh(lastRefresh);
	}

	public long getLastRefresh() {
		return dragdown.getLastRefresh();
	}

	/**
	 * 头部和"更多"行的状态. 在顶部下拉超过一段距离后松开即刷新;
	 * 列表在SwipeToLoadLayout里时由它负责下拉和上拉
	 */
	public class DragDown implements OnTouchListListener {
		final View header = inflate(getContext(), R.layout.list_header, null);
		final TextView headerText = (TextView) header.findViewById(R.id.header_text);
		final View footer = inflate(getContext(), R.layout.list_more, null);
		final ImageView anim = (ImageView) footer.findViewById(R.id.anim_view);
		final TextView footerText = (TextView) footer.findViewById(R.id.footer_text);
		/**
		 * Records whether footer is currently in the list, so it is never added twice and never
		 * removed when absent.
		 */
		private boolean footerAdded;
		private long lastRefresh;
		/**
		 * Y of the touch-down, or -1 when the first row was off screen at that moment; -1 disables
		 * the pull for the whole gesture.
		 */
		private float downY = -1;
		/**
		 * Set at most once per gesture, so headerShow runs once and only the release calls
		 * headerRefresh.
		 */
		private boolean pulled;

		void onTouch(MotionEvent ev) {
			if (adapter == null || getParent() instanceof SwipeToLoadLayout) {
				return;
			}
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				pulled = false;
			} else if (action == MotionEvent.ACTION_MOVE && downY >= 0 && !pulled
					&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
				// The threshold is 80 dp in pixels. At density 2.0 the finger must move more than
				// 160 px below downY.
				pulled = true;
				headerShow();
			} else if (action == MotionEvent.ACTION_UP && pulled) {
				pulled = false;
				// Releasing before the threshold was passed does nothing.
				headerRefresh();
			}
		}

		public View showFooterView() {
			if (!footerAdded) {
				AbstractListView.this.addFooterView(footer);
				footerAdded = true;
			}
			footerShow();
			return footer;
		}

		public View hideFooterView() {
			footerHiden();
			if (footerAdded) {
				removeFooterView(footer);
				footerAdded = false;
			}
			return footer;
		}

		public void headerShow() {
			// Shows the release prompt and, on a second line, the last refresh time as MM-dd
			// kk:mm, where kk gives hours 1 to 24.
			headerText.setText(getContext().getString(R.string.release_to_refresh) + "\n"
					+ getContext().getString(R.string.last_refresh)
					+ DateFormat.format("MM-dd kk:mm", lastRefresh));
			headerText.setVisibility(View.VISIBLE);
		}

		public void headerHiden() {
			headerText.setVisibility(View.GONE);
			if (getParent() instanceof SwipeToLoadLayout) {
				((SwipeToLoadLayout) getParent()).setRefreshing(false);
			}
		}

		public void headerRefresh() {
			headerText.setText(R.string.refreshing);
			headerText.setVisibility(View.VISIBLE);
			// Jumps to the top so the header row with the refreshing text is in view.
			setSelection(0);
			if (adapter != null) {
				adapter.doRefreshHeader();
			}
		}

		public void footerShow() {
			anim.setVisibility(View.GONE);
			footerText.setText(R.string.more);
		}

		public void footerRefreshingShow() {
			anim.setVisibility(View.VISIBLE);
			Anim.refresh(getContext(), anim);
			footerText.setText(R.string.loading_more);
		}

		public void footerHiden() {
			Anim.cleanAnim(anim);
			footerShow();
			if (getParent() instanceof SwipeToLoadLayout) {
				((SwipeToLoadLayout) getParent()).setLoadingMore(false);
			}
		}

		public void setLastRefresh(long lastRefresh) {
			this.lastRefresh = lastRefresh;
		}

		public long getLastRefresh() {
			return lastRefresh;
		}
	}
}
