/*
 * Shows a clear icon in the right compound-drawable slot whenever the field has text, refreshing
 * it after every edit. A finger lifted over the right padding strip counts as a tap on that icon.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixlavik.gymboree.R;

/**
 * A search box with a clear button at its right end, shown while there is text; tapping it empties
 * the box.
 */
public class EditCancel extends EditText {
	private final Drawable mClear;

	public EditCancel(Context context) {
		this(context, null);
	}

	public EditCancel(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		mClear = getResources().getDrawable(R.drawable.ic_cancel);
		// The icon is 1.2 times the text size, rounded, and square; for example, 40px text gives a
		// 48px icon.
		int size = Math.round(getTextSize() * 1.2f);
		mClear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
		// This first call covers any text set during the super constructor, which ran before the
		// watcher was attached.
		showClear();
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept as they are; only the right slot toggles.
		setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the icon, so the hit zone is its strip; length() > 0
		// ignores taps there while the icon is hidden.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			// Returning true consumes the release, so it is not also handled as an ordinary tap on
			// the field.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
