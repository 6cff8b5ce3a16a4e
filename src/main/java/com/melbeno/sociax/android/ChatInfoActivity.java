/*
 * Shows one message conversation and sends replies to it, with the conversation id taken from the
 * intent's "messageId". Network work runs on a Worker thread through ActivityHandler, which passes
 * results back to the UI thread through UiHandler. Message code 2 sends the typed reply and code 4
 * triggers a list refresh. While the activity is in the foreground, a Timer posts code 4 every
 * three seconds. onPause cancels that Timer and onResume starts a fresh one.
 */
package com.melbeno.sociax.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.MessageDetailAdapter;
import com.melbeno.sociax.api.ApiMessage;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.MessageDetail;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.SociaxItem;

import java.util.Timer;
import java.util.TimerTask;

public class ChatInfoActivity extends AbscractActivity {
	private final String TAG = "ChatInfoActivity";
	private final int SUCCESS = 1;
	private final int FAIL = 2;
	private Button sendButton = null;

	private MessageDetailAdapter adapter;

	private MessageDetail list;

	private EditText textChatContext;

	private Worker thread;

	private ActivityHandler sednHandler;

	private UiHandler uiHandler;

	private Timer timer;

	private LinearLayout chatUtilLayout;

	private boolean isRefrensh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thinksns app = (Thinksns) this.getApplicationContext();
		thread = new Worker(app, "Publish data");
		// The worker must exist before ActivityHandler is built, because the handler's field
		// initialisers call thread.getApp().
		sednHandler = new ActivityHandler(thread.getLooper(), ChatInfoActivity.this);

		initView();

		sendButton.setOnClickListener(new btnSendOnclickListener());
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		Message msg = new Message();
		msg.setListId(getIntentData().getInt("messageId"));
		adapter = new MessageDetailAdapter(this, msg, list);
		adapter.isHideFootToast = true;
		this.list.setAdapter(adapter, System.currentTimeMillis(), ChatInfoActivity.this);
		adapter.loadInitData();

		// 定位到选择项
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null)
			position = temp.getInt("position");
		// Scrolls to the row index from the intent's "position" extra, or to 0 when there are no
		// extras, placing it 20 pixels below the top of the list.
		this.list.setSelectionFromTop(position, 20);
	}

	@Override
	protected void onResume() {

		super.onResume();

		isRefrensh = true;
		startMessageTimer();
	}

	@Override
	protected void onPause() {

		super.onPause();

		isRefrensh = false;
		stopMessageTimer();
	}

	@Override
	protected void onDestroy() {
		// a reply still queued is sent first; then the worker ends
		sednHandler.removeMessages(4);
		// Only code 4 refresh orders are removed, so no further reloads are queued once the screen
		// is going away.
		sednHandler.post(new Runnable() {
			public void run() {
				thread.getLooper().quit();
			}
		});
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		list = (MessageDetail) findViewById(R.id.swipe_target);
		sendButton = (Button) this.findViewById(R.id.btn_send_chat);
		textChatContext = (EditText) this.findViewById(R.id.text_chat_context);
		chatUtilLayout = (LinearLayout) this.findViewById(R.id.chat_info_util);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.chat_title);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_info;
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public int getRightRes() {
		return R.drawable.menu_setting_img;
	};

	@Override
	public void refreshHeader() {
		// Normal transcript mode only scrolls to new rows when the list is already at the bottom,
		// so loading items at the header does not jump the view.
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		adapter.doRefreshHeader();
	}

	@Override
	public void refreshFooter() {

		// When the adapter flags new footer data, the list is switched to always scroll to the
		// end, and the flag is cleared so the switch happens once per flag.
		if (adapter.hasRefreshFootData) {
			list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			adapter.hasRefreshFootData = false;
		}

		adapter.doRefreshFooter();

	}

	/**
	 * 改动消息列表时 都刷新消息列表
	 */
	public void refreshFooter(String last) {
		// The argument is ignored; this reloads the footer without touching the transcript mode.
		adapter.doRefreshFooter();
	}

	/**
	 * 开启 会话信息获取 线程
	 */
	private void startMessageTimer() {

		// A new Timer is built on each start because a cancelled Timer cannot schedule again.
		timer = new Timer();
		// The first pull comes after one second, then one every 3 * 1000 = 3000 ms; the task runs
		// on the Timer's own thread and only posts code 4 to the worker.
		timer.schedule(new RemindTask(), 1000, 3 * 1000);
	}

	private void stopMessageTimer() {
		timer.cancel();
	}

	/**
	 * 发送 会话信息 线程
	 */
	private final class ActivityHandler extends Handler {
		private Context context = null;
		Thinksns app = thread.getApp();
		ApiMessage apiMessage = app.getMessages();

		/**
		 * 构造函数
		 * 
		 * @param looper
		 *            looper对象
		 */
		public ActivityHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
			// Created here, on the thread running onCreate, so UiHandler is tied to the UI looper.
			uiHandler = new UiHandler();
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				case 2:// 会话消息发送
					Message replyMessage = new Message();
					replyMessage.setListId(getIntentData().getInt("messageId"));
					// The reply text is read from the input box at the moment the worker handles
					// code 2, not when the button was pressed.
					replyMessage.setContent(textChatContext.getText().toString());

					Log.d(TAG, msg.what + "");
					// On success, code 1 goes to the UI handler, which clears the input box and
					// reloads the footer.
					if (apiMessage.reply(replyMessage)) {
						android.os.Message tempMsg = uiHandler.obtainMessage(1);
						uiHandler.sendMessage(tempMsg);
						Log.d(TAG, "发送成功。。。 ");
					} else {
						uiHandler.obtainMessage(2);
						Log.d(TAG, "发送失败 。。。 ");
					}
					break;

				case 4: // 定时刷新消息
					Log.d("Sociax", "chatinfoactivity ====》 receive get message order ...");
					// The worker waits two seconds before asking the UI to reload; it handles one
					// message at a time, so queued sends wait behind this pause.
					Thread.sleep(2 * 1000);
					// 刷新UI
					android.os.Message refreshMsg = uiHandler.obtainMessage(4);
					uiHandler.sendMessage(refreshMsg);

					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * UI 线程 handler
	 */
	private final class UiHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 刷新UI
				textChatContext.setText("");
				refreshFooter();
				list.invalidate();
				Log.d(TAG, msg.what + " ui handle ... ");
				break;
			case 4: // 刷新消息
				refreshFooter();
				list.invalidate();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发送按钮监听
	 */
	private class btnSendOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Text that is empty or only whitespace is rejected with a toast; for example "  "
			// trims to length 0.
			if (textChatContext.getText() != null && !textChatContext.getText().toString().equals("") && textChatContext.getText().toString().trim().length() > 0) {
				android.os.Message msg = sednHandler.obtainMessage(2);
				sednHandler.sendMessage(msg);

				Log.d(TAG, "send chat message ...  " + textChatContext.getText().toString());
			} else {
				Toast.makeText(ChatInfoActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 定时拉取消息
	 */
	class RemindTask extends TimerTask {
		public void run() {

			android.os.Message msg = sednHandler.obtainMessage(4);
			sednHandler.sendMessage(msg);
			Log.d("Sociax", "chatinfoactivity ======> loop get message ");

		}
	}
}
