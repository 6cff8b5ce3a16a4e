/*
 * getFontSize falls back to 15 when nothing is stored; FONT_SIZE is the key under which the value
 * must be written.
 */
package com.melbeno.sociax.android.home;

import android.content.Context;

/**
 * The reading settings: the text size of posts, kept in the "setting" preferences.
 */
public class SettingsActivity {
	public static final String FONT_SIZE = "font_size";

	public static float getFontSize(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getFloat(FONT_SIZE, 15f);
	}
}
