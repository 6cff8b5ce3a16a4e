package com.ixlavik.gymboree.tertiary.view.smartimage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlavik.gymboree.component.CircleImageView;

/**
 * The round face of the circle page's header (its picture is loaded into it by Glide).
 */
public class CircleSmartImageView extends CircleImageView {

	public CircleSmartImageView(Context context) {
		super(context);
	}

	public CircleSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
