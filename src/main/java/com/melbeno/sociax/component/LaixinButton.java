/*
 * Inflates R.layout.laixinbutton into the frame and keeps its count view; setCount writes the
 * number and shows the badge only when the number is positive.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

/**
 * The home tile of new letters, with a badge of how many are unread.
 */
public class LaixinButton extends FrameLayout {
	private final TextView mCount;

	public LaixinButton(Context context) {
		this(context, null);
	}

	public LaixinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.laixinbutton, this, true);
		mCount = (TextView) findViewById(R.id.laixin_count);
	}

	public void setCount(int count) {
		mCount.setText(String.valueOf(count));
		// A count of zero or less hides the badge with GONE, so it takes no space, though the text
		// is still set.
		mCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
