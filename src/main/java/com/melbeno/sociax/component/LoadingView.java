/*
 * A frame holding a centred spinner that starts hidden; show(target) hides the target and shows
 * the spinner, hide(target) reverses that, and error does the same hiding on the UI thread after a
 * toast. A null target is skipped, so only the spinner changes.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 加载中的转圈; 显示时遮住要加载的控件. 布局没给id时用3306, 代码用 findViewById(3306) 找它
 */
public class LoadingView extends FrameLayout {
	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only a view without a layout id gets 3306, so an id given in XML is kept.
		if (getId() == View.NO_ID) {
			setId(3306);
		}
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void show(View target) {
		if (target != null) {
			target.setVisibility(View.GONE);
		}
		show();
	}

	public void hide(View target) {
		if (target != null) {
			target.setVisibility(View.VISIBLE);
		}
		setVisibility(View.GONE);
	}

	/** 提示结果并收起转圈; 可在工作线程调用 */
	public void error(final String message, final View target) {
		// post queues the work on the view's UI thread, because the toast and the visibility
		// changes must run there even when error is called from a worker.
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
				hide(target);
			}
		});
	}
}
