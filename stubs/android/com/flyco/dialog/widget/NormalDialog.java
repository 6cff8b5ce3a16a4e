/*
 * Stand-in for the FlycoDialog library's NormalDialog, which no registry serves here: a dialog
 * built in code with a title, a content text and two buttons, left "确定" and right "取消", as the
 * callers use them (left does the action, right backs out). A click calls the button's listener,
 * or dismisses the dialog when the button has none. The setters return the dialog, so they chain.
 * The show animation plays when the dialog shows; with a dismiss animation, dismiss plays it
 * first and closes the window when it ends.
 */
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

public class NormalDialog extends Dialog {

	/** The style the callers pass: the title is centred. Any other style puts it at the start. */
	private static final int STYLE_CENTRED = 1;

	private final LinearLayout root;
	private final TextView titleView;
	private final TextView contentView;

	private BaseAnimatorSet showAnim;
	private BaseAnimatorSet dismissAnim;
	private OnBtnLeftClickL onBtnLeftClickL;
	private OnBtnRightClickL onBtnRightClickL;
	private boolean dismissing;

	public NormalDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int padding = (int) (16 * metrics.density);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding / 2);

		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		root.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		contentView = new TextView(context);
		contentView.setTextColor(Color.DKGRAY);
		contentView.setTextSize(15);
		contentView.setPadding(0, padding, 0, padding);
		root.addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button left = new Button(context);
		left.setText("确定");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBtnLeftClickL != null) {
					onBtnLeftClickL.onBtnLeftClick();
				} else {
					dismiss();
				}
			}
		});
		Button right = new Button(context);
		right.setText("取消");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBtnRightClickL != null) {
					onBtnRightClickL.onBtnRightClick();
				} else {
					dismiss();
				}
			}
		});
		buttons.addView(left, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(right, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout((int) (metrics.widthPixels * 0.85f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public NormalDialog title(String title) {
		titleView.setText(title);
		return this;
	}

	/** The title's text size, in sp. */
	public NormalDialog titleTextSize(float size) {
		titleView.setTextSize(size);
		return this;
	}

	public NormalDialog content(String content) {
		contentView.setText(content);
		return this;
	}

	public NormalDialog style(int style) {
		titleView.setGravity(style == STYLE_CENTRED ? Gravity.CENTER
				: Gravity.START | Gravity.CENTER_VERTICAL);
		return this;
	}

	public NormalDialog showAnim(BaseAnimatorSet showAnim) {
		this.showAnim = showAnim;
		return this;
	}

	public NormalDialog dismissAnim(BaseAnimatorSet dismissAnim) {
		this.dismissAnim = dismissAnim;
		return this;
	}

	public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
		onBtnLeftClickL = listener;
	}

	public void setOnBtnRightClickL(OnBtnRightClickL listener) {
		onBtnRightClickL = listener;
	}

	@Override
	public void show() {
		dismissing = false;
		super.show();
		if (showAnim != null) {
			showAnim.playOn(root, null);
		}
	}

	@Override
	public void dismiss() {
		// Animators run on the main thread only; from elsewhere the dialog just closes.
		if (dismissAnim == null || !isShowing() || Looper.myLooper() != Looper.getMainLooper()) {
			super.dismiss();
			return;
		}
		if (dismissing) {
			return;
		}
		dismissing = true;
		dismissAnim.playOn(root, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!dismissing) {
					return;
				}
				dismissing = false;
				// The owner may have been destroyed meanwhile, which has removed the window.
				if (getWindow().getDecorView().getWindowToken() != null) {
					NormalDialog.super.dismiss();
				}
			}
		});
	}
}
