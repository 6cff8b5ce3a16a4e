/*
 * Shows today's date in Chinese and the user's sign-in counts, and lets the user sign in once a
 * day. onCreate starts an INFO load at once, and the button starts a CHECK load after disabling
 * itself. load runs the Users API call on a background thread and posts either the JSON text or
 * the ApiException to ResultHandler. ResultHandler runs on the main thread and redraws the counts
 * and the button. Both kinds of result take the same path, and only CHECK adds the success toast.
 */
package com.melbeno.sociax.android.checkin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.exception.ApiException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到：显示今天的日期和连续、累计签到天数，今天没签到时可以签到
 */
public class CheckInMainActivity extends AbscractActivity {
	/**
	 * Used as the message's what: it picks the API call in load and lets handleMessage tell a
	 * sign-in from a status fetch.
	 */
	private static final int INFO = 1, CHECK = 2;
	private TextView tvInfo;
	private Button btnCheck;
	private Thinksns app;
	private ResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		// Created on the main thread, so its messages are handled there; the worker thread in load
		// only posts to it.
		resultHandler = new ResultHandler(this);
		tvInfo = (TextView) findViewById(R.id.tv_check_info);
		btnCheck = (Button) findViewById(R.id.woyaoqiandao);
		((TextView) findViewById(R.id.tv_check_week)).setText(new SimpleDateFormat("yyyy年M月d日 EEEE",
				Locale.CHINA).format(new Date()));
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the request so a second tap can't send another sign-in; every
				// result path in ResultHandler sets it again.
				btnCheck.setEnabled(false);
				load(CHECK);
			}
		});
		load(INFO);
	}

	private void load(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// obtainMessage stamps what, so the handler later knows which call this result
				// came from.
				Message msg = resultHandler.obtainMessage(what);
				try {
					// Either call's result becomes obj, and handleMessage parses its toString, so
					// any value whose text is a JSON object works.
					msg.obj = what == CHECK ? app.getUsers().checkIn() : app.getUsers().getCheckInfo();
				} catch (ApiException e) {
					// A failure travels as the exception object itself, which handleMessage checks
					// before anything else.
					msg.obj = e;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	class ResultHandler extends Handler {
		public ResultHandler(Context context) {
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ApiException) {
				Toast.makeText(CheckInMainActivity.this, ((ApiException) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
				btnCheck.setEnabled(true);
				return;
			}
			try {
				JSONObject jo = new JSONObject(msg.obj.toString());
				// optBoolean and optInt give false and 0 for missing keys, so a reply without
				// counts shows 0 days and leaves the button enabled.
				boolean checked = jo.optBoolean("ischeck");
				tvInfo.setText("已连续签到" + jo.optInt("con_num") + "天，累计签到" + jo.optInt("total_num") + "天");
				// Example: {"ischeck":true,"con_num":3,"total_num":10} shows 已连续签到3天，累计签到10天 and a
				// disabled 今日已签到 button.
				btnCheck.setEnabled(!checked);
				btnCheck.setText(checked ? "今日已签到" : "我要签到");
				if (msg.what == CHECK) {
					Toast.makeText(CheckInMainActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Text that isn't a JSON object leaves the counts as they were and only gives the
				// button back.
				btnCheck.setEnabled(true);
			}
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.checkin_main;
	}

	@Override
	public String getTitleCenter() {
		return "每日签到";
	}
}
