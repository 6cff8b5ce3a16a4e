/*
 * Shows a user's face and profile fields and lets each field be edited in UserEditInfoActivity.
 * KEYS, ROWS and VALUES are parallel: position i is a field's JSON key, its clickable row and its
 * value view, and i is also the request code. The screen first shows the passed user, or getMy()
 * when none was passed. refresh() then fetches the server's copy on a worker thread and, only when
 * it is the signed-in user, stores it, makes it the current user and shows it. A saved edit writes
 * the returned value into the row, and a changed name triggers another refresh.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息：头像和各项资料（extra user，打开时再从服务器取一次），点一项进入 UserEditInfoActivity 修改
 */
public class WeiboUserInfoActivity extends AbscractActivity {
	/**
	 * Same order as ROWS and VALUES; the index into these arrays doubles as the request code.
	 */
	private static final String[] KEYS = { "uname", "sex", "birthday", "tel", "email", "qq", "intro" };
	private static final int[] ROWS = { R.id.ll_info_uname, R.id.ll_info_sex, R.id.ll_info_birthday,
			R.id.ll_info_tel, R.id.ll_info_email, R.id.ll_info_qq, R.id.ll_info_intro };
	private static final int[] VALUES = { R.id.tv_info_uname, R.id.tv_info_sex, R.id.tv_info_birthday,
			R.id.tv_info_tel, R.id.tv_info_email, R.id.tv_info_qq, R.id.tv_info_intro };
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User passed = (User) getIntent().getSerializableExtra("user");
		// Without a user extra, the screen shows the signed-in user.
		user = passed == null ? Thinksns.getMy() : passed;
		// The current copy is shown at once; refresh() replaces it later if the server answers for
		// the signed-in user.
		show(user);
		refresh();
		for (int i = 0; i < KEYS.length; i++) {
			final int index = i;
			findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WeiboUserInfoActivity.this, UserEditInfoActivity.class);
					// The editor gets the field's JSON key and the text now on screen.
					intent.putExtra("name", KEYS[index]);
					intent.putExtra("str", value(index).getText().toString());
					// The row index is the request code, so onActivityResult knows which value
					// view to update.
					startActivityForResult(intent, index);
				}
			});
		}
	}

	/** The user's face and fields; the fields are read from the user's JSON under their keys. */
	private void show(User shown) {
		Glide.with(this).load(shown.getFace()).placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading)
				.into((ImageView) findViewById(R.id.iv_user_header));
		JSONObject json;
		try {
			// A null user JSON is read as "{}" and malformed JSON as an empty object, so every
			// field then shows blank.
			json = new JSONObject(shown.getUserJson() == null ? "{}" : shown.getUserJson());
		} catch (JSONException e) {
			json = new JSONObject();
		}
		for (int i = 0; i < KEYS.length; i++) {
			// optString gives "" for a missing key, so absent fields show empty rather than
			// "null".
			value(i).setText(json.optString(KEYS[i]));
		}
		// The sex row is replaced with a label from getSex(): "1" 男, "2" 女, anything else blank.
		value(1).setText("1".equals(shown.getSex()) ? "男" : "2".equals(shown.getSex()) ? "女" : "");
	}

	/** Loads the signed-in user as the server has them now, keeps them as my user and shows them. */
	private void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// show() looks the user up by name when the user has one, else by uid.
					final User fresh = ((Thinksns) getApplicationContext()).getUsers().show(user);
					// Another user's fresh data is dropped here. So are the data when nobody is
					// signed in: nothing is stored and the screen keeps what it showed.
					if (Thinksns.getMy() == null || fresh.getUid() != Thinksns.getMy().getUid()) {
						return;
					}
					// The tokens are copied from the current signed-in user onto the fetched copy
					// before it replaces that user in the database and in setMy.
					fresh.setToken(Thinksns.getMy().getToken());
					fresh.setSecretToken(Thinksns.getMy().getSecretToken());
					((Thinksns) getApplicationContext()).getUserSql().updateUser(fresh);
					Thinksns.setMy(fresh);
					// The view update and the user field change happen on the UI thread, after the
					// stored copy was updated.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							user = fresh;
							show(fresh);
						}
					});
				} catch (Exception e) {
					// Any failure, network or parsing, is only logged; the screen keeps its
					// current values.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private TextView value(int index) {
		return (TextView) findViewById(VALUES[index]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode below KEYS.length means one of this screen's rows started the editor.
		if (resultCode == RESULT_OK && data != null && requestCode < KEYS.length) {
			// The editor's value is read from "tel" when that extra exists, otherwise from
			// "result".
			value(requestCode).setText(data.getStringExtra(data.hasExtra("tel") ? "tel" : "result"));
			if (requestCode == 0) {
				// the server knows me by the new name now: take it, and keep myself as the server has me
				user.setUserName(data.getStringExtra("result"));
				refresh();
			}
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
