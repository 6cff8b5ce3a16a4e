/*
 * Builds the dialog from one of two layouts chosen by theme, finds the message view in whichever
 * layout was used, and keeps it open on outside taps. setMessage can change the text later.
 */
package com.ixlavik.gymboree.component.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

/**
 * A small waiting dialog with a message. The int picks its look: 2 shows moving dots, any other
 * value a turning circle.
 */
public class XProgressDialog extends Dialog {
	private static final int THEME_SPOTS = 2;
	private final TextView mMessage;

	public XProgressDialog(Context context, String message, int theme) {
		super(context, R.style.xprogress_dialog);
		setContentView(theme == THEME_SPOTS ? R.layout.view_xprogressdialog_spot
				: R.layout.view_xprogressdialog_circle_progress);
		mMessage = (TextView) findViewById(R.id.xprogress_message);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		setMessage(message);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
