/*
 * Builds a vertical, centred button from R.layout.numberbutton with a count view above a label
 * view; the label can come from android:text in the layout, and both views can be set again later.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

/**
 * A button showing a count above its label (posts, follows, fans); the label may come from the
 * layout's android:text.
 */
public class NumberButton extends LinearLayout {
	private final TextView mCount;
	private final TextView mText;

	public NumberButton(Context context) {
		this(context, null);
	}

	public NumberButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.numberbutton, this, true);
		mCount = (TextView) findViewById(R.id.nb_count);
		mText = (TextView) findViewById(R.id.nb_text);
		// Reads android:text from the attributes; with no attributes or no text given, getText(0)
		// returns null and the label starts empty.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		mText.setText(a.getText(0));
		// The TypedArray is recycled right after its one read, as the platform requires.
		a.recycle();
	}

	public void setText(int resId) {
		mText.setText(resId);
	}

	public void setText(CharSequence text) {
		mText.setText(text);
	}

	public void setCount(int count) {
		mCount.setText(String.valueOf(count));
	}

	/**
	 * Shows a word in place of the count: the given text, or the string resource when it is null.
	 */
	public void setCount(int resId, String text) {
		// A non-null text wins and the resource is never looked up, so setCount(0, "99+") shows
		// 99+; with null text the resource id must be valid.
		mCount.setText(text != null ? text : getContext().getString(resId));
	}
}
