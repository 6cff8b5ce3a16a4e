/*
 * Sends one short text about a post, an event or a user, chosen by send_type. onCreate closes at
 * once when the post is private and the action would forward or comment on it. It then sets up the
 * reply prefix and the title. send() checks the text, disables the button and makes one API call
 * on a worker thread. The handler closes with RESULT_OK on success or re-enables the button and
 * shows the error.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.modle.Weibo;

/**
 * Writes and sends a text about a post or to a user. send_type: 0 forwards chuandi, 1 comments on
 * it (or, with commentId and username, replies to one of its comments), 3 sends a private message
 * to to_uid, 4 comments on the event event_id (replying to commentId when given). A private post
 * can't be forwarded or commented on, and only a forward may go without words.
 */
public class WeiboSendActivity extends AbscractActivity {
	/**
	 * Values of the send_type extra. The gap at 2 matches the titles array in onCreate, which has
	 * an entry there.
	 */
	public static final int TRANSPOND = 0, COMMENT = 1, MESSAGE = 3, EVENT_COMMENT = 4;
	/** The post the opening screen hands over. */
	public static Weibo chuandi;
	private int sendType;
	private EditText input;
	/**
	 * Empty unless replying to a comment; then it is both the hint and a prefix put before the
	 * sent text.
	 */
	private String replyTo = "";
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				Toast.makeText(WeiboSendActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				findViewById(R.id.send_button).setEnabled(true);
				Toast.makeText(WeiboSendActivity.this, msg.obj == null ? "发送失败" : msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Without send_type, the screen comments on the post.
		sendType = getIntentData().getInt("send_type", COMMENT);
		// is_close "1" marks a private post. The check needs chuandi set, and it only stops
		// forwards and comments; messages and event comments go on.
		if ((sendType == TRANSPOND || sendType == COMMENT) && chuandi != null && "1".equals(chuandi.getIs_close())) {
			Toast.makeText(this, sendType == TRANSPOND ? "私密日志不能转发" : "私密日志不能评论", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		input = (EditText) findViewById(R.id.send_content);
		// A reply needs both a positive commentId and a username. With username "abc", the hint is
		// "回复@abc：", and typing "hi" sends "回复@abc：hi".
		if (getIntentData().getInt("commentId") > 0 && getIntentData().getString("username") != null) {
			replyTo = "回复@" + getIntentData().getString("username") + "：";
			input.setHint(replyTo);
		}
		// Indexed by send_type: 0 forward, 1 comment, 2 comment, 3 message, 4 comment. Any reply
		// shows "回复" instead.
		String[] titles = { "转发", "评论", "评论", "私信", "评论" };
		((TextView) findViewById(R.id.send_title)).setText(replyTo.length() > 0 ? "回复" : titles[sendType]);
		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		final String text = input.getText().toString().trim();
		// A forward may go out with empty text; every other type needs words.
		if (text.length() == 0 && sendType != TRANSPOND) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		findViewById(R.id.send_button).setEnabled(false);
		// Missing extras read as 0, so commentId 0 makes a top-level comment rather than a reply.
		final int commentId = getIntentData().getInt("commentId");
		final int toUid = getIntentData().getInt("to_uid");
		final int eventId = getIntentData().getInt("event_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Api.StatusesApi api = new Api.StatusesApi();
				try {
					boolean sent;
					// Forwards and messages send the bare text; only the two comment branches put
					// replyTo before it.
					if (sendType == TRANSPOND) {
						// The 0 asks for a plain forward with no comment on the post.
						sent = api.repost(chuandi.getWeiboId(), text, 0);
					} else if (sendType == MESSAGE) {
						sent = new Api.Messages().createMessage(toUid, text);
					} else if (sendType == EVENT_COMMENT) {
						sent = api.commentEvent(eventId, replyTo + text, commentId);
					} else {
						// COMMENT and any send_type not matched above both end here, commenting on
						// chuandi.
						sent = api.comment(chuandi.getWeiboId(), replyTo + text, commentId);
					}
					// A false answer and a thrown error both reach the failure branch; only a
					// thrown error carries a message in obj.
					msg.arg1 = sent ? 1 : 0;
				} catch (Exception e) {
					msg.obj = e.getMessage();
				}
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.transpond;
	}
}
