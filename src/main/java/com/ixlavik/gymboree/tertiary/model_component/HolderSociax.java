/*
 * Holds two public text views, a title and a description.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import android.widget.TextView;

public class HolderSociax {

	public TextView tv_title;
	public TextView tv_des;
}
