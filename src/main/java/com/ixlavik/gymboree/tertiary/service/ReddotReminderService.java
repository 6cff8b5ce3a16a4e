package com.ixlavik.gymboree.tertiary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.tertiary.model_component.ReddotReminder;
import com.melbeno.sociax.exception.ApiException;

import java.util.HashMap;
import java.util.List;

/**
 * 小红点服务：定时向服务器取未读数，写入 AppInfo.rendotMap 并发出 AppInfo.ACTION_NAME 广播
 */
public class ReddotReminderService extends Service {
	private static final long INTERVAL = 60 * 1000;
	private Thread thread;
	private volatile boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (thread == null) {
			// 首页启动服务时打开提醒，退出时首页把它关掉并停止服务
			AppInfo.IS_REMINDER = true;
			running = true;
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (running && AppInfo.IS_REMINDER) {
						refresh();
						try {
							Thread.sleep(INTERVAL);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			});
			thread.start();
		}
		return START_STICKY;
	}

	/** 取一次未读数并通知界面 */
	public void refresh() {
		if (Thinksns.getMy() == null) {
			return;
		}
		try {
			List<ReddotReminder> data = ((Thinksns) getApplicationContext()).getUsers().getReddotReminder();
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for (ReddotReminder r : data) {
				map.put(r.getType(), r.getCount());
			}
			AppInfo.rendotMap = map;
			sendBroadcast(new Intent(AppInfo.ACTION_NAME));
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}
}
