package com.ixlavik.gymboree.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dordenex.gym.ThirdHomeActivity;

/**
 * 推送接收：打开通知时记下 JPUSH_NOTIFICATION，首页回到前台后据此切到"我家"栏目
 */
public class MyJPushService extends BroadcastReceiver {
	public static int JPUSH_NOTIFICATION = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JPUSH_NOTIFICATION = 1;
			Intent home = new Intent(context, ThirdHomeActivity.class);
			home.putExtra("type", "home");
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(home);
		}
	}
}
