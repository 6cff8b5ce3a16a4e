package com.melbeno.sociax.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a picture at the zoom and pan of its ZoomState, redrawn whenever the state is changed.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mSrc = new Rect();
	private final Rect mDst = new Rect();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context) {
		this(context, null);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int vw = getWidth(), vh = getHeight(), bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
		float aspect = ((float) bw / bh) / ((float) vw / vh);
		float zoom = mState.getZoom();
		float zx = Math.min(zoom, zoom * aspect) * vw / bw;
		float zy = Math.min(zoom, zoom / aspect) * vh / bh;
		mSrc.left = (int) (mState.getPanX() * bw - vw / (zx * 2));
		mSrc.top = (int) (mState.getPanY() * bh - vh / (zy * 2));
		mSrc.right = (int) (mSrc.left + vw / zx);
		mSrc.bottom = (int) (mSrc.top + vh / zy);
		mDst.set(0, 0, vw, vh);
		if (mSrc.left < 0) {
			mDst.left += -mSrc.left * zx;
			mSrc.left = 0;
		}
		if (mSrc.right > bw) {
			mDst.right -= (mSrc.right - bw) * zx;
			mSrc.right = bw;
		}
		if (mSrc.top < 0) {
			mDst.top += -mSrc.top * zy;
			mSrc.top = 0;
		}
		if (mSrc.bottom > bh) {
			mDst.bottom -= (mSrc.bottom - bh) * zy;
			mSrc.bottom = bh;
		}
		canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
	}
}
