/*
 * Builds a transparent popup sized to its content from a caller-supplied layout with three text
 * items, each forwarding clicks to one shared listener.
 */
package com.melbeno.sociax.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

public class Addfriend extends PopupWindow{
	
	private TextView note,jilu,yimiao;
	
	/**
	 * The caller tells the three items apart by view id; if text_note, text_jilu or text_yimiao is
	 * missing from view, the constructor throws.
	 */
	public Addfriend(View view,OnClickListener itemsOnClick)
	{
		super(view);
		note=(TextView) view.findViewById(R.id.text_note);
		jilu=(TextView) view.findViewById(R.id.text_jilu);
		yimiao=(TextView) view.findViewById(R.id.text_yimiao);
		note.setOnClickListener(itemsOnClick);
        jilu.setOnClickListener(itemsOnClick);
        yimiao.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
	}

}
