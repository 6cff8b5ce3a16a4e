/*
 * login checks the fields and the network on the main thread. A worker thread then calls
 * authorize, stores the user, a site with id 1 and the user id, and posts the outcome to
 * ResultHandler. On the main thread, ResultHandler re-enables the button and either shows the
 * error or opens the next screen and finishes this one.
 */
package com.dordenex.gym.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.weibo.WeiboUserChooseLocaltion;
import com.melbeno.sociax.android.weibo.WeiboUserRegActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ApproveSite;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;

/**
 * 登录：用户名（或手机号）和密码，成功后保存用户和站点进入首页；
 * 还没有保存所在地的用户先去选择所在地。extras: status 为 false 时显示 message
 */
public class LoginActivity extends AbscractActivity {
	/**
	 * msg.what codes; msg.obj carries the error text only with FAIL.
	 */
	private static final int SUCCESS = 1, CHOOSE_LOCATION = 2, FAIL = 3;
	private EditText etName;
	private EditText etPass;
	private Button btnLogin;
	private Thinksns app;
	private ResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		// 到了登录页就没有登录用户了（注销后也从这里进来）
		Thinksns.setMy(null);
		// Created on the main thread, so the implicit Handler() call binds it to the main looper
		// and handleMessage may touch views.
		resultHandler = new ResultHandler(this);
		etName = (EditText) findViewById(R.id.user_name);
		etPass = (EditText) findViewById(R.id.password);
		btnLogin = (Button) findViewById(R.id.login);
		// A missing status counts as true, so the toast needs an explicit false and a message.
		if (!getIntent().getBooleanExtra("status", true) && getIntent().hasExtra("message")) {
			Toast.makeText(this, getIntent().getStringExtra("message"), Toast.LENGTH_SHORT).show();
		}
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.tv_user_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, WeiboUserRegActivity.class));
				Anim.in(LoginActivity.this);
			}
		});
	}

	private void login() {
		final String name = etName.getText().toString().trim();
		// The password is trimmed too, so leading and trailing spaces are never sent.
		final String pass = etPass.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (pass.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!SociaxUIUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			// Stays disabled until the handler answers, so a second tap cannot start a second
			// login. Each caught outcome sends a message that turns it back on.
			btnLogin.setEnabled(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = resultHandler.obtainMessage();
					try {
						User user = app.getOauth().authorize(name, pass);
						// setMy runs first, so the tokens are set and the user is stored before
						// the site is saved.
						Thinksns.setMy(user);
						Thinksns.setMySite(new ApproveSite(1, getString(R.string.app_name)));
						PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
								.putString("user_id", String.valueOf(user.getUid())).commit();
						// Only "0" sends the user to choose a location; any other value, null
						// included, goes home.
						msg.what = "0".equals(app.getOauth().getIsSaveLocation()) ? CHOOSE_LOCATION : SUCCESS;
					} catch (VerifyErrorException e) {
						msg.what = FAIL;
						msg.obj = e.getMessage();
					} catch (ApiException e) {
						msg.what = FAIL;
						msg.obj = e.getMessage();
					} catch (DataInvalidException e) {
						msg.what = FAIL;
						// Unlike the other failures, a fixed text is shown instead of the
						// exception's message.
						msg.obj = "登录失败";
					}
					msg.sendToTarget();
				}
			}).start();
		}
	}

	class ResultHandler extends Handler {
		public ResultHandler(Context context) {
		}

		@Override
		public void handleMessage(Message msg) {
			btnLogin.setEnabled(true);
			if (msg.what == FAIL) {
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent;
			if (msg.what == CHOOSE_LOCATION) {
				intent = new Intent(LoginActivity.this, WeiboUserChooseLocaltion.class);
			} else {
				intent = new Intent(LoginActivity.this, ThirdHomeActivity.class);
				// The next screen is opened as home through the type extra.
				intent.putExtra("type", "home");
			}
			startActivity(intent);
			Anim.in(LoginActivity.this);
			// Finishing removes this screen, so going back from the next one does not return here.
			finish();
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}
}
