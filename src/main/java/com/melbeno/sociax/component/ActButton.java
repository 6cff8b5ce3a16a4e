/*
 * Subclasses Button without adding behaviour; both constructors pass straight through, so it works
 * in code and in XML layouts.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The home button of the club's events.
 */
public class ActButton extends Button {

	public ActButton(Context context) {
		super(context);
	}

	public ActButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
