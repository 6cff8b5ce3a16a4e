/*
 * Fills six profile fields from the User passed as extra "user", each through setText so absent
 * values show blank. Sex is stored as a code: "1" shows 男, "2" shows 女, and anything else shows
 * nothing.
 */
package com.melbeno.sociax.android.user;

import android.os.Bundle;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.modle.User;

/**
 * 用户的详细资料, extra "user" 为 User
 */
public class UserInfoDetailActivity extends AbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = (User) getIntentData().getSerializable("user");
		setText(R.id.tv_info_name, user.getUserName());
		setText(R.id.tv_info_sex, "1".equals(user.getSex()) ? "男" : "2".equals(user.getSex()) ? "女" : "");
		setText(R.id.tv_info_location, user.getLocation());
		setText(R.id.tv_info_tag, user.getUserTag());
		setText(R.id.tv_info_verify, user.getVerifyInfo());
		setText(R.id.tv_info_intro, user.getIntro());
	}

	/**
	 * Both null and the literal text "null" become an empty string; for example, a location of
	 * "null" shows nothing.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null || "null".equals(text) ? "" : text);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.user_info_detail);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_info;
	}
}
