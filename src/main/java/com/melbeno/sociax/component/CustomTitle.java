/*
 * Installs the custom title layout into the activity window, finds the left button, centre text
 * and right button, and fills them from the resources passed in and the activity's listeners. All
 * of this work happens in the constructor, in a fixed order. The class is abstract, so it is used
 * through subclasses that choose the resources.
 */
package com.melbeno.sociax.component;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;

/**
 * 窗口的自定义标题栏(左按钮, 中间标题, 右按钮), 在setContentView之后建立,
 * 图标、文字和点击事件取自界面的 getLeftRes/getRightRes/getTitleCenter/get*Listener
 */
public abstract class CustomTitle {
	/** 只有图标的按钮配上的文字 */
	private static final int[] ICONS = { R.drawable.icon_back_01, R.drawable.menu_back_img,
			R.drawable.menu_home_img, R.drawable.icon_share_02, R.drawable.shaixuan,
			R.drawable.icon_menu_01, R.drawable.zhaofriend, R.drawable.icon_new_growth,
			R.drawable.circle_chat_right_img, R.drawable.menu_creat_new_img,
			R.drawable.menu_setting_img };
	/**
	 * Must keep the same length and order as ICONS, because initButton pairs the two arrays by
	 * index; for example, ICONS[2], menu_home_img, gets 首页.
	 */
	private static final String[] WORDS = { "返回", "返回", "首页", "分享", "筛选", "筛选", "找朋友",
			"添加", "好友", "发帖", "设置" };

	protected AbscractActivity context;
	protected Button left;
	protected TextView center;
	protected Button right;

	protected CustomTitle(AbscractActivity context, int leftRes, int rightRes, String rightText) {
		this.context = context;
		// setFeatureInt only takes effect if the activity has already requested
		// FEATURE_CUSTOM_TITLE; the lookups below depend on the layout installed here.
		context.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		View title = context.findViewById(R.id.custom_title);
		left = (Button) title.findViewById(R.id.title_left);
		center = (TextView) title.findViewById(R.id.title_center);
		right = (Button) title.findViewById(R.id.title_right);
		// The left button always gets null text, so its label comes only from the icon table.
		initButton(left, leftRes, null, context.getLeftListener());
		initButton(right, rightRes, rightText, context.getRightListener());
		center.setText(context.getTitleCenter());
		center.setOnClickListener(context.getCenterListener());
	}

	private void initButton(Button button, int res, String text, View.OnClickListener listener) {
		// With neither an icon nor text, the button is set to GONE, so it takes up no space in the
		// bar.
		if (res == 0 && text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		if (res != 0) {
			button.setBackgroundResource(res);
		}
		// The loop runs only while text is null, so explicit text wins and the first matching icon
		// stops the search. An icon that is not in the table leaves text null, so the button shows
		// no label.
		for (int i = 0; text == null && i < ICONS.length; i++) {
			if (ICONS[i] == res) {
				text = WORDS[i];
			}
		}
		button.setText(text);
		button.setOnClickListener(listener);
	}

	/**
	 * The views are exposed so that callers can restyle them or attach extra behaviour after
	 * construction.
	 */
	public View getCenter() {
		return center;
	}

	public View getRight() {
		return right;
	}

	public void setCenterText(String text) {
		center.setText(text);
	}
}
