/*
 * Builds a transparent, 300-pixel-wide popup from a caller-supplied layout with eight text items,
 * all routed to one click listener so the caller tells them apart by the clicked view.
 * Highlighting is driven from outside: clearAllStatus resets every item to the bordered drawable,
 * setSelectedBackground(View) resets and then marks one view, and setSelectedBackground(int) marks
 * one item by index without resetting. The constructor must run before any highlight method, since
 * it is what looks up the items.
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

public class AddChengTitlt extends PopupWindow {
	private TextView tv_czz, tv_czrj, tv_szjl, tv_ymjj, kechengxinxi, baobeiguanhuai, zhongxinwenhou, youhuiliquan;
	private View mView;
	private WindowManager manager;

	public void bind(WindowManager manager) {
		this.manager = manager;
	}

	/**
	 * The view must contain all eight item ids; a missing one leaves its field null and the
	 * matching setOnClickListener call throws.
	 */
	public AddChengTitlt(View view, OnClickListener itemsOnClick) {
		super(view);
		this.mView = view;
		tv_czz = (TextView) view.findViewById(R.id.tv_czz);
		tv_czrj = (TextView) view.findViewById(R.id.tv_czrj);
		tv_szjl = (TextView) view.findViewById(R.id.tv_szjl);
		tv_ymjj = (TextView) view.findViewById(R.id.tv_ymjj);
		kechengxinxi = (TextView) view.findViewById(R.id.kechengxinxi);
		baobeiguanhuai = (TextView) view.findViewById(R.id.baobeiguanhuai);
		zhongxinwenhou = (TextView) view.findViewById(R.id.zhongxinwenhou);
		youhuiliquan = (TextView) view.findViewById(R.id.youhuiliquan);
		tv_czz.setOnClickListener(itemsOnClick);
		tv_czrj.setOnClickListener(itemsOnClick);
		tv_szjl.setOnClickListener(itemsOnClick);
		tv_ymjj.setOnClickListener(itemsOnClick);
		kechengxinxi.setOnClickListener(itemsOnClick);
		baobeiguanhuai.setOnClickListener(itemsOnClick);
		zhongxinwenhou.setOnClickListener(itemsOnClick);
		youhuiliquan.setOnClickListener(itemsOnClick);
		setContentView(view);
		// Width is in pixels, so 300 gives the same pixel width on every screen density; height
		// follows the content.
		setWidth(300);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, so Back can dismiss it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Alpha 0 makes the background fully transparent, leaving only the content view visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
	}

	/**
	 * Clears first so only this view shows the pressed colour; v can be any view, not only one of
	 * the eight.
	 */
	public void setSelectedBackground(View v) {
		clearAllStatus();
		v.setBackgroundResource(R.color.press_click);
	}

	/**
	 * Set specific view selected data.
	 */
	public void setSelectedBackground(int position) {
		// Indexes follow field order, 0 being tv_czz through 7 being youhuiliquan; any other value
		// changes nothing. Other items keep their current background, so call clearAllStatus first
		// for a single selection.
		switch (position) {
		case 0:
			tv_czz.setBackgroundResource(R.color.press_click);
			break;
		case 1:
			tv_czrj.setBackgroundResource(R.color.press_click);
			break;
		case 2:
			tv_szjl.setBackgroundResource(R.color.press_click);
			break;
		case 3:
			tv_ymjj.setBackgroundResource(R.color.press_click);
			break;
		case 4:
			kechengxinxi.setBackgroundResource(R.color.press_click);
			break;
		case 5:
			baobeiguanhuai.setBackgroundResource(R.color.press_click);
			break;
		case 6:
			zhongxinwenhou.setBackgroundResource(R.color.press_click);
			break;
		case 7:
			youhuiliquan.setBackgroundResource(R.color.press_click);
			break;
		}
	}

	/**
	 * Clear all status.
	 */
	public void clearAllStatus() {
		tv_czz.setBackgroundResource(R.drawable.fourborderstyle_press);
		tv_czrj.setBackgroundResource(R.drawable.fourborderstyle_press);
		tv_szjl.setBackgroundResource(R.drawable.fourborderstyle_press);
		tv_ymjj.setBackgroundResource(R.drawable.fourborderstyle_press);
		kechengxinxi.setBackgroundResource(R.drawable.fourborderstyle_press);
		baobeiguanhuai.setBackgroundResource(R.drawable.fourborderstyle_press);
		zhongxinwenhou.setBackgroundResource(R.drawable.fourborderstyle_press);
		youhuiliquan.setBackgroundResource(R.drawable.fourborderstyle_press);
	}

}
