/*
 * Builds a home tile by inflating R.layout.home_image into itself and keeping the image and text
 * views it finds by id, so the setters can fill them; setColor sets the frame's own background,
 * not a child's.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

/**
 * A tile of the home grid: an icon and a word on a coloured ground.
 */
public class HomeImage extends FrameLayout {
	private final ImageView mImg;
	private final TextView mTxt;

	public HomeImage(Context context) {
		this(context, null);
	}

	public HomeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view (the third argument true) makes the layout's views children of
		// the frame, which the findViewById calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.home_image, this, true);
		mImg = (ImageView) findViewById(R.id.home_image_img);
		mTxt = (TextView) findViewById(R.id.home_image_txt);
	}

	public void setTxt(String text) {
		mTxt.setText(text);
	}

	public void setImg(int resId) {
		mImg.setImageResource(resId);
	}

	public void setColor(int resId) {
		setBackgroundResource(resId);
	}
}
