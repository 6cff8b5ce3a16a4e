package com.ixlavik.gymboree.tertiary.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dordenex.gym.activity.ReadingAlbumActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboUserBabyActivity;

/**
 * 首页左上角的菜单：我的宝宝、绘本阅读。创建时即显示在 anchor 下方
 */
public class PopupWindowHome extends PopupWindow implements View.OnClickListener {
	private Activity activity;

	public PopupWindowHome(Activity activity, View anchor) {
		super(View.inflate(activity, R.layout.popupwindow_home, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		getContentView().findViewById(R.id.ll_pop_baby).setOnClickListener(this);
		getContentView().findViewById(R.id.ll_pop_read).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		Class<?> to = v.getId() == R.id.ll_pop_baby ? WeiboUserBabyActivity.class : ReadingAlbumActivity.class;
		activity.startActivity(new Intent(activity, to));
	}
}
