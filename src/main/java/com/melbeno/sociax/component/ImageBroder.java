/*
 * Draws a picture inside a frame one density-pixel wide: the padding lets the background colour
 * show around the cropped image.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;

/**
 * A picture in a thin frame (the thumbnails of posts).
 */
public class ImageBroder extends ImageView {

	public ImageBroder(Context context) {
		this(context, null);
	}

	public ImageBroder(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rounds density to whole pixels, so 1.5 gives 2 and 0.75 gives 1.
		int border = Math.round(getResources().getDisplayMetrics().density);
		setPadding(border, border, border, border);
		setBackgroundResource(R.color.imageBroder);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
