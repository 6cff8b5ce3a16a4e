package com.melbeno.sociax.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.modle.User;

/**
 * 账号信息：头像和各项资料（extra user），点一项进入 UserEditInfoActivity 修改
 */
public class WeiboUserInfoActivity extends AbscractActivity {
	private static final String[] KEYS = { "uname", "sex", "birthday", "tel", "email", "qq", "intro" };
	private static final int[] ROWS = { R.id.ll_info_uname, R.id.ll_info_sex, R.id.ll_info_birthday,
			R.id.ll_info_tel, R.id.ll_info_email, R.id.ll_info_qq, R.id.ll_info_intro };
	private static final int[] VALUES = { R.id.tv_info_uname, R.id.tv_info_sex, R.id.tv_info_birthday,
			R.id.tv_info_tel, R.id.tv_info_email, R.id.tv_info_qq, R.id.tv_info_intro };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = (User) getIntent().getSerializableExtra("user");
		if (user == null) {
			user = Thinksns.getMy();
		}
		Glide.with(this).load(user.getFace()).placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading)
				.into((ImageView) findViewById(R.id.iv_user_header));
		value(0).setText(user.getUserName());
		value(1).setText(user.getSex());
		value(6).setText(user.getIntro());
		for (int i = 0; i < KEYS.length; i++) {
			final int index = i;
			findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WeiboUserInfoActivity.this, UserEditInfoActivity.class);
					intent.putExtra("name", KEYS[index]);
					intent.putExtra("str", value(index).getText().toString());
					startActivityForResult(intent, index);
				}
			});
		}
	}

	private TextView value(int index) {
		return (TextView) findViewById(VALUES[index]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && requestCode < KEYS.length) {
			value(requestCode).setText(data.getStringExtra(data.hasExtra("tel") ? "tel" : "result"));
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gb_user_info;
	}

	@Override
	public String getTitleCenter() {
		return "账号信息";
	}
}
