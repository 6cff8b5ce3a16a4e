package com.melbeno.sociax.unit;

import java.util.Observable;

/**
 * The zoom and pan of an ImageZoomView: pan is the point of the picture at the view's centre, as
 * fractions of its width and height (0.5, 0.5 is the middle); zoom 1 fits the picture in the view.
 * Observers hear of changes on notifyObservers().
 */
public class ZoomState extends Observable {
	private static final float MIN_ZOOM = 0.25f;
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		zoom = Math.max(zoom, MIN_ZOOM);
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
