/*
 * Builds a transparent popup, 200 pixels wide and as tall as its content, from a caller-supplied
 * layout with four text items that all report to the same click listener; the caller distinguishes
 * them by view id.
 */
package com.melbeno.sociax.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

public class AddNewTitle extends PopupWindow{

	private TextView tv_popup_all, guanfang, center, daren;
	private WindowManager manager;

	/**
	 * The layout must contain tv_popup_all, newOfficial, newPopCenter and daren, or the matching
	 * setOnClickListener call throws on a null field.
	 */
	public AddNewTitle(View view, OnClickListener itemsOnClick) {
		super(view);

		tv_popup_all = (TextView) view.findViewById(R.id.tv_popup_all);
		guanfang = (TextView) view.findViewById(R.id.newOfficial);
		center = (TextView) view.findViewById(R.id.newPopCenter);
		daren = (TextView) view.findViewById(R.id.daren);

		guanfang.setOnClickListener(itemsOnClick);

		center.setOnClickListener(itemsOnClick);

		daren.setOnClickListener(itemsOnClick);

		tv_popup_all.setOnClickListener(itemsOnClick);

		setContentView(view);
		setWidth(200);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A fully transparent background, so only the content view is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

	}

    public void bind(WindowManager manager){
        this.manager = manager;
    }

}
