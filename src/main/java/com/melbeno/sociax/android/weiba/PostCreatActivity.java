/*
 * Lets the user write a post with a title and a body and publishes it on a background thread.
 * Tapping the title bar's right button checks both fields, hides the keyboard, disables the button
 * and shows loading views. It then starts a Worker and sends one message to an ActivityHandler
 * bound to that worker's looper. The handler builds a Posts from the fields checkData captured and
 * the "weiba_id" intent extra, calls the API, and reports back to UIHandler on the main thread
 * with what 1 for success or 2 otherwise. On success the activity finishes; otherwise the button
 * is re-enabled so the user can retry.
 */
package com.melbeno.sociax.android.weiba;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.ApiWeiba;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.RightIsButton;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.modle.Posts;

public class PostCreatActivity extends AbscractActivity{
	/**
	 * checkData writes these on the UI thread and the worker handler reads them, so the post uses
	 * the trimmed text captured at the moment of the tap.
	 */
	private String postTitle = "";
	private String postContent = "";

	private EditText etPostTitle,etPostContent;
	private LinearLayout layout;
	private LoadingView loadingView;
	private Worker thread;
	private Handler handler;
	
	/**
	 * A Handler made with no arguments binds to the looper of the thread that creates it, here the
	 * activity's main thread, so result messages are handled where views may be touched.
	 */
	UIHandler uHandler = new UIHandler(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		etPostTitle = (EditText) this.findViewById(R.id.et_post_title);
		etPostContent = (EditText) this.findViewById(R.id.et_post_content);
		layout = (LinearLayout) this.findViewById(R.id.post_create_root_layout);
		loadingView = (LoadingView) this.findViewById(3306);
	}

	@Override
	public int getRightRes() {
		return R.drawable.button_send;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkData()){
					SociaxUIUtils.hideSoftKeyboard(PostCreatActivity.this, etPostContent);
					// The button stays disabled until UIHandler gets a result, which blocks a
					// second submit while one request is running.
					getCustomTitle().getRight().setEnabled(false);
					loadingView.show(etPostTitle);
					loadingView.show(etPostContent);
					
					Thinksns app = (Thinksns) getApplicationContext();
					thread = new Worker(app, "Publish post");
					// Bound to the worker's looper so handleMessage, and with it the network call,
					// runs off the main thread; the message carries no data because the handler
					// reads postTitle and postContent directly.
					handler = new ActivityHandler(thread.getLooper(), PostCreatActivity.this);

					// 发送消息(通知工作者线程发帖)
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		};
	}
	/**
	 * Both fields are trimmed first, so whitespace-only input counts as empty; the title is
	 * checked first, so with both empty only the title alert is shown.
	 */
	private boolean checkData() {
		boolean flag = false;
		postTitle = etPostTitle.getText().toString().trim();
		postContent = etPostContent.getText().toString().trim();
		if(postTitle.length() == 0){
			Toast.makeText(this, R.string.post_t_alert, Toast.LENGTH_SHORT).show();
		}else if(postContent.length() == 0){
			Toast.makeText(this, R.string.post_c_alert, Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.posts_creat);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new RightIsButton(this,getString(R.string.sendMessage));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.post_creat;
	}


	private final class ActivityHandler extends Handler {

		private final long SLEEP_TIME = 2000; // 2秒
		private Context context;

		public ActivityHandler(Looper looper, Context context){
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ApiWeiba weibaApi = thread.getApp().getWeibaApi();
			try {
				Posts p = new Posts();
				// Falls back to 0 when the launching intent has no "weiba_id" extra.
				p.setWeibaId(getIntent().getIntExtra("weiba_id", 0));
				p.setTitle(postTitle);
				p.setContent(postContent);
				Message msg2 = uHandler.obtainMessage();
				// The API's boolean result becomes what 1 or 2; a thrown exception also ends in
				// what 2, and either way the worker quits after this single message.
				if(weibaApi.cretePost(p)){
					msg2.what = 1;
				}else{
					msg2.what = 2;
				}
				uHandler.sendMessage(msg2);
			} catch (Exception e) {
				// 发布失败
				uHandler.sendEmptyMessage(2);
			}
			// 关闭线程
			thread.quit();

		}
	}
	class UIHandler extends Handler{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case 1 finishes the activity; every other code, including 2, restores the form so
			// the text can be sent again.
			switch (msg.what) {
			case 1:
				getCustomTitle().getRight().setEnabled(true);
				loadingView.error("发布成功", etPostContent);
				PostCreatActivity.this.finish();
				break;

			default:
				getCustomTitle().getRight().setEnabled(true);
				loadingView.error("发布失败", etPostContent);
				loadingView.hide(etPostTitle);
				loadingView.hide(etPostContent);
				break;
			}
		}
	}
}
