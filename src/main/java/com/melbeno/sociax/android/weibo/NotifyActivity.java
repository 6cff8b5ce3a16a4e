/*
 * Shows the system notification list and sets up a two-handler round trip for fetching system
 * notices. onCreate creates a worker whose looper drives SendHandle, so the notice API call runs
 * off the UI thread. SendHandle packs the outcome into a message with the same code and posts it
 * to uiHandler, which shows a toast on the thread that built the activity. NotifyAdapter fills the
 * list on the sys_notify_list view, and the remaining overrides configure the left-and-right
 * title.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.NotifyAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SystemNotifyList;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 新的通知
 * 
 * 
 */
public class NotifyActivity extends AbscractActivity {
	private SystemNotifyList sysNotiList;

	private NotifyAdapter notifyAdapter;

	private Worker thread;

	private SendHandle sendHandle;

	private Context context;

	/**
	 * Message code shared by both handlers; SendHandle copies it into its reply so UIHandler can
	 * match it.
	 */
	final int GET_SYS_NOTI_NUM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thinksns app = (Thinksns) getApplicationContext();
		this.thread = new Worker(app, "task");
		context = NotifyActivity.this;
		// Bound to the worker's looper, so handleMessage and its API call run on that looper's
		// thread rather than the UI thread.
		sendHandle = new SendHandle(this.thread.getLooper(),
				NotifyActivity.this.context);
		ListData<SociaxItem> currentList = new ListData<SociaxItem>();
		sysNotiList = (SystemNotifyList) findViewById(R.id.sys_notify_list);
		notifyAdapter = new NotifyAdapter(NotifyActivity.this, currentList);
		// The adapter starts from an empty list and is attached to the view before loadInitData
		// runs.
		sysNotiList.setAdapter(notifyAdapter);
		notifyAdapter.loadInitData();
	}

	private Api.NotifytionApi getApiNotify() {
		Thinksns application = thread.getApp();
		return application.getApiNotifytion();
	}

	class SendHandle extends Handler {
		public Context context;

		public SendHandle(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply is obtained from uiHandler so it targets that handler. It is sent for
			// every message; for an unknown code its what stays 0, and UIHandler answers that with
			// its default text.
			Message msgUi = uiHandler.obtainMessage();
			switch (msg.what) {
			case GET_SYS_NOTI_NUM:
				msgUi.what = GET_SYS_NOTI_NUM;
				try {
					msgUi.obj = getApiNotify().getSystemNotify(0);
					// arg1 carries the outcome: 1 with the API result in obj, or 0 with the
					// exception text in obj.
					msgUi.arg1 = 1;
				} catch (ApiException e1) {
					msgUi.arg1 = 0;
					msgUi.obj = e1.getMessage();
					e1.printStackTrace();
				}
				break;

			default:
				break;
			}
			NotifyActivity.this.uiHandler.sendMessage(msgUi);

		}
	}

	@Override
	public OnTouchListListener getListView() {
		return sysNotiList;
	}

	@Override
	public int getRightRes() {
		return 0;
	}

	@Override
	public View.OnClickListener getLeftListener() {
		return super.getLeftListener();
	}

	@Override
	public View.OnClickListener getRightListener() {
		return null;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.sys_notify);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	class UIHandler extends Handler {

		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// This text stays when arg1 is neither 1 nor 0 or the code is unknown; a toast is
			// shown in every case.
			String info = "操作失败";
			switch (msg.what) {
			case GET_SYS_NOTI_NUM:
				if (msg.arg1 == 1) {
					info = "添加成功";
				} else if (msg.arg1 == 0) {
					info = msg.obj.toString();
				}

				break;

			default:
				break;
			}
			Toast.makeText(NotifyActivity.this.context, info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity, so the no-argument Handler binds to the looper of the
	 * constructing thread, and its toasts run there.
	 */
	UIHandler uiHandler = new UIHandler();

	protected int getLayoutId() {
		return R.layout.notify_main;
	}
}
