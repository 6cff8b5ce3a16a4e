package com.ixlavik.gymboree.tertiary.model_component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melbeno.sociax.android.weibo.WeiboUserBabyAddActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检查登录用户是否添加了宝宝，没有时提示去添加
 */
public class BabyInfoManager {
	private Activity activity;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (activity.isFinishing()) {
				return;
			}
			new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("您还没有添加宝宝信息，现在去添加吗？")
					.setPositiveButton("去添加", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(activity, WeiboUserBabyAddActivity.class));
						}
					}).setNegativeButton("以后再说", null).show();
		}
	};

	public BabyInfoManager(Activity activity) {
		this.activity = activity;
	}

	public void checkUserBaby() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (new JSONArray(Api.getBabyList().toString()).length() == 0) {
						handler.sendEmptyMessage(0);
					}
				} catch (ApiException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
