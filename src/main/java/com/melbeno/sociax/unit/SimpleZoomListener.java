package com.melbeno.sociax.unit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch of an ImageZoomView: one finger drags the picture, two fingers pinch to zoom, and a tap
 * without a drag is the view's click.
 */
public class SimpleZoomListener implements View.OnTouchListener {
	private ZoomState mState;
	private float mX;
	private float mY;
	private float mDistance;
	private boolean mMoved;

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mX = event.getX();
			mY = event.getY();
			mMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mDistance = distance(event);
			mMoved = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			mX = event.getX(stays);
			mY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = distance(event);
				if (mDistance > 0) {
					mState.setZoom(mState.getZoom() * d / mDistance);
				}
				mDistance = d;
			} else if (mMoved || Math.hypot(event.getX() - mX, event.getY() - mY) > ViewConfiguration
					.get(v.getContext()).getScaledTouchSlop()) {
				mMoved = true;
				mState.setPanX(mState.getPanX() - (event.getX() - mX) / (v.getWidth() * mState.getZoom()));
				mState.setPanY(mState.getPanY() - (event.getY() - mY) / (v.getHeight() * mState.getZoom()));
				mX = event.getX();
				mY = event.getY();
			}
			mState.notifyObservers();
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				v.performClick();
			}
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
