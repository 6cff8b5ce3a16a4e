/*
 * Inserts the string resource input_text_at at the cursor, replacing any selection and adding a
 * trailing space, then selects part of that inserted text so the user can overwrite it.
 */
package com.melbeno.sociax.unit;

import android.app.Activity;
import android.widget.EditText;

import com.ixlavik.gymboree.R;

public class AtHelper {
	private Activity activity;
	private EditText editText;
	private String strDefaultAt = "";

	public AtHelper(Activity editorActivity, EditText editText) {
		this.activity = editorActivity;
		this.editText = editText;
		strDefaultAt = activity.getString(R.string.input_text_at);
	}

	public void insertAtTips() {
		int i = editText.getSelectionStart();
		int j = editText.getSelectionEnd();
		editText.getText().replace(i, j,
				strDefaultAt + " ");
		// The selection starts one character after the insertion point and ends where the resource
		// string ends, leaving the space outside; for a 5-char string inserted at 10 it is 11 to
		// 15.
		editText.setSelection(i + 1, strDefaultAt.length() + i);
	}
}
