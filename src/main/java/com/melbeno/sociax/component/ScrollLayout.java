/*
 * Lays its children side by side, each sized to this view, and scrolls between them: touches are
 * intercepted once a horizontal move passes the touch slop, onTouchEvent drags the content, and on
 * release snapToScreen picks the page from the fling speed or the position. The Scroller animates
 * the snap through computeScroll, and mCurScreen holds the page it settles on; two separate
 * listeners hear when that page changes.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, one screen wide each; a horizontal drag or fling turns to the next or
 * previous page.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, since the velocity below is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocity;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	/**
	 * True while a drag is under way; onInterceptTouchEvent returns it to take the gesture away
	 * from the children.
	 */
	private boolean mDragging;
	private OnScreenChangeListenerDataLoad mPageListener;
	private OnScreenChangeListenerDataLoad mDataListener;

	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size, so each page is one screen wide.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width; with a width of 480, page 2 starts at x 960.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Jumping to the current page only when no snap is running keeps a relayout from cutting
		// an animation short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch that lands while a snap is still moving is taken at once, so the user can
			// catch the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the slop stay with the children, so taps on a page still reach it.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		default:
			mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls by the finger's movement since the last event, so a finger moving 20 px left
			// scrolls the content 20 px right.
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			float v = mVelocity.getXVelocity();
			// The floor of 1 avoids dividing by zero before the first layout.
			int width = Math.max(getWidth(), 1);
			// A rightward fling faster than 600 px/s goes back one page and a leftward one goes
			// forward; otherwise the nearest page wins, so scrollX 700 at width 480 gives
			// (700+240)/480 = 1.
			snapToScreen(v > SNAP_VELOCITY ? mCurScreen - 1 : v < -SNAP_VELOCITY ? mCurScreen + 1
					: (getScrollX() + width / 2) / width);
			mVelocity.recycle();
			mVelocity = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamps to the existing pages, so a fling past the first or last page stays on it.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 480 px snap takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// Listeners hear only real page changes, and only after mCurScreen is updated.
		if (screen != mCurScreen) {
			mCurScreen = screen;
			if (mPageListener != null) {
				mPageListener.onScreenChange(screen);
			}
			if (mDataListener != null) {
				mDataListener.onScreenChange(screen);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and asks for another draw until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		mDataListener = listener;
	}

	/** The page dots' own listener, kept apart from the screen's. */
	void setOnScreenChangeListener(OnScreenChangeListenerDataLoad listener) {
		mPageListener = listener;
	}
}
