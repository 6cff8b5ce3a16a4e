/*
 * Inserts the string resource input_text_topic at the cursor, replacing any selection, and then
 * selects its inner text so only the first and last characters stay outside.
 */
package com.melbeno.sociax.unit;

import android.app.Activity;
import android.widget.EditText;

import com.ixlavik.gymboree.R;

public class TopicHelper {
	private Activity activity;
	private EditText editText;
	private String strDefaultTopic = "";

	/**
	 * Leaves editText null, so insertTopicTips needs an instance built with the two-argument
	 * constructor.
	 */
	public TopicHelper(Activity editorActivity) {
		this.activity = editorActivity;
		strDefaultTopic = activity.getString(R.string.input_text_topic);
	}

	public TopicHelper(Activity editorActivity, EditText editText) {
		this.activity = editorActivity;
		this.editText = editText;
		strDefaultTopic = activity.getString(R.string.input_text_topic);
	}

	public void insertTopicTips() {
		int i = editText.getSelectionStart();
		int j = editText.getSelectionEnd();
		editText.getText().replace(i, j, strDefaultTopic);
		// For a 6-char string inserted at 3 the selection runs from 4 to 8.
		editText.setSelection(i + 1, strDefaultTopic.length() + i - 1);
	}
}
