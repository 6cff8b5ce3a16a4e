/*
 * Collects text and photos for a new post and sends them on a worker thread. The screen can open
 * with a topic already in the text. The topic button and the photo button start pickers whose
 * results come back through onActivityResult: a topic is inserted at the cursor, and a photo is
 * copied into the cache and shown as a thumbnail. send() checks that there is something to post,
 * disables the send button and calls StatusesApi.update off the main thread. The handler then
 * either closes with RESULT_OK or re-enables the button and shows the error.
 */
package com.melbeno.sociax.android.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.android.AtTopicActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new post: text with #topics# (picked in AtTopicActivity) and @names, and photos picked
 * from the gallery. Extras type=joinTopic and topic start the text with that topic (or @name).
 * Once sent, the post heads the feeds.
 */
public class WeiboCreateActivity extends AbscractActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two pickers apart by
	 * them.
	 */
	private static final int PICK_PHOTO = 1, PICK_TOPIC = 2;
	private EditText input;
	private LinearLayout photoLayout;
	/**
	 * Cache copies of the picked photos, in the order they were picked; send() hands this list to
	 * update(), which uploads them in the same order.
	 */
	private final List<File> photos = new ArrayList<File>();
	/**
	 * Runs on the thread that created the activity, so the toast, setResult and finish happen on
	 * the UI thread. arg1 is 1 only when update() reported success; any other answer or a thrown
	 * error lands in the else branch.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				Toast.makeText(WeiboCreateActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				// Only failure re-enables the button, because send() disabled it to stop a second
				// post while the first is in flight.
				findViewById(R.id.create_send).setEnabled(true);
				// obj holds the exception message when the call threw; a plain false answer has no
				// obj and shows the generic text.
				Toast.makeText(WeiboCreateActivity.this, msg.obj == null ? "发送失败" : msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		input = (EditText) findViewById(R.id.create_content);
		photoLayout = (LinearLayout) findViewById(R.id.create_photos);
		// Only type "joinTopic" with a topic prefills the text. A topic already starting with @ or
		// # is used as it is; otherwise it is wrapped, so "run" becomes "#run# " with a trailing
		// space to separate what is typed next.
		String topic = getIntentData().getString("topic");
		if ("joinTopic".equals(getIntentData().getString("type")) && topic != null) {
			input.setText(topic.startsWith("@") || topic.startsWith("#") ? topic : "#" + topic + "# ");
			// Places the cursor after the prefilled topic so typing continues after it.
			input.setSelection(input.length());
		}
		findViewById(R.id.create_topic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WeiboCreateActivity.this, AtTopicActivity.class), PICK_TOPIC);
			}
		});
		findViewById(R.id.create_at).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts a single "@" and moves the cursor one place, just past it, ready for a
				// name.
				insert("@", 1);
			}
		});
		findViewById(R.id.create_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
			}
		});
		findViewById(R.id.create_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/** Puts the text at the cursor and moves the cursor by the given count into it. */
	private void insert(String text, int cursor) {
		// getSelectionStart is negative when the field has no cursor, and then the text is
		// appended at the end. For example, with 5 characters and no cursor, the insert goes at 5.
		int at = input.getSelectionStart() < 0 ? input.length() : input.getSelectionStart();
		input.getText().insert(at, text);
		// The cursor ends cursor characters past the insertion point, not necessarily at the end
		// of the inserted text.
		input.setSelection(at + cursor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For topic "abc" this builds "#abc# " (6 characters) and puts the cursor after the
		// trailing space.
		if (requestCode == PICK_TOPIC && resultCode == RESULT_OK && data != null) {
			String topic = "#" + data.getStringExtra("topic") + "# ";
			insert(topic, topic.length());
		}
		// A topic result also ends here, because its request code is not PICK_PHOTO; so does a
		// cancelled pick or one with no Uri.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// The name prefix counts the photos already added, so the first is "post_0", the
			// second "post_1". A failed copy is never added to photos.
			photos.add(addPhoto(this, data.getData(), "post_" + photos.size(), photoLayout));
		} catch (Exception e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** Copies the picked photo into the cache under the name and shows its thumbnail in the layout. */
	public static File addPhoto(Activity activity, Uri picked, String name, LinearLayout layout) throws IOException {
		// The millisecond time is added to the name, so picking again with the same prefix still
		// writes a new file, for example "post_0_<millis>.jpg".
		File photo = new File(activity.getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
		InputStream in = activity.getContentResolver().openInputStream(picked);
		// openInputStream can return null for some providers; that is reported as an IOException,
		// so the caller's catch handles it like any read failure.
		if (in == null) {
			throw new IOException("no photo");
		}
		OutputStream out = new FileOutputStream(photo);
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until read returns 0 or -1 (end of stream).
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		ImageView thumb = new ImageView(activity);
		// The thumbnail is a 60dp square, converted to pixels for this screen, cropped to fill the
		// square.
		int size = SociaxUIUtils.dip2px(activity, 60);
		thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Decodes from the cache copy, not the original Uri, so the thumbnail shows exactly the
		// bytes that will be uploaded.
		thumb.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
		layout.addView(thumb);
		return photo;
	}

	private void send() {
		final String text = input.getText().toString().trim();
		// Empty text is allowed when at least one photo was picked; only a post with neither is
		// refused.
		if (text.length() == 0 && photos.isEmpty()) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays disabled until the handler answers; only the failure branch turns it back on.
		findViewById(R.id.create_send).setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// update() uploads every photo before creating the post. An upload refusal
					// throws, so the post itself is not created, and the message goes into obj
					// while arg1 keeps the 0 that obtainMessage gives it.
					msg.arg1 = new Api.StatusesApi().update(text, photos) ? 1 : 0;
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
		return R.layout.create_new;
	}
}
