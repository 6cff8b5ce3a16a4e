/*
 * Shows the user's score page. onCreate loads the avatar from the "user_head" extra, then a worker
 * thread fetches the score data and posts it to ResultHandler, which calls setScoreData on the
 * main thread. The total shown is the sum of the experience and score values under credit.credit.
 * Each entry of "list" inflates one row with level, name and end and adds it to llRoot.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboUserScoreActivity extends AbscractActivity {

	private Thinksns app;
	private ResultHandler resultHandler;
	private final int GET_USER_SCORE = 1;
	private ImageView ivHead;
	private LinearLayout llRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		resultHandler = new ResultHandler(WeiboUserScoreActivity.this);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		loadImage4header(getIntentData().getString("user_head"), ivHead);
		getUserScore();
	}
	private void getUserScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// what is set before the call that can fail. If userScore throws, the message
				// still goes out with what = 1 and obj left null, and setScoreData then ends
				// inside its own catch.
				Message msg = resultHandler.obtainMessage();
				try {
					msg.what = GET_USER_SCORE;
					msg.obj = app.getUsers().userScore();
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}).start();
	}
	class ResultHandler extends Handler {
		public ResultHandler(Context context) {}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_USER_SCORE:
				setScoreData(msg.obj);
				break;
			}
		}
	}
	private void setScoreData(Object object) {
		try {
			TextView tvUserScore = (TextView) findViewById(R.id.tv_user_score);
			JSONObject jo = new JSONObject(object.toString());
			// For example, experience 120 and score 30 show a total of 150.
			int experience = jo.getJSONObject("credit").getJSONObject("credit").getJSONObject("experience").getInt("value");
			int score = jo.getJSONObject("credit").getJSONObject("credit").getJSONObject("score").getInt("value"); 
			tvUserScore.setText(String.valueOf(experience + score));
			JSONArray ja = jo.getJSONArray("list");
			// Rows are added after llRoot's existing children in the array's order; nothing is
			// removed first.
			for (int i = 0; i < ja.length(); i++) {
				View v = View.inflate(this, R.layout.gb_jf_item, null);
				TextView tvLvNum = (TextView) v.getRootView().findViewById(R.id.tv_lv_num);
				TextView tvLvName = (TextView) v.getRootView().findViewById(R.id.tv_lv_name);
				TextView tvLvScore = (TextView) v.getRootView().findViewById(R.id.tv_lv_score);
				JSONObject jo2 = ja.getJSONObject(i);
				tvLvNum.setText(String.valueOf(jo2.getInt("level")));
				tvLvName.setText(String.valueOf(jo2.getString("name")));
				tvLvScore.setText(String.valueOf(jo2.getString("end")));
				llRoot.addView(v);
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	/**
	 * 异步方式获取图片
	 */
	private Drawable loadImage4header(String url,final ImageView imageView) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// A non-null return is applied at once. Otherwise the image view is filled later by
		// imageLoaded.
		Drawable cacheImage = asyncImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
			// 请参见实现：如果第一次加载url时下面方法会执行
				public void imageLoaded(Drawable imageDrawable) {
					imageView.setImageDrawable(imageDrawable);
				}

				@Override
				public Drawable returnImageLoaded(Drawable imageDrawable) {
					return imageDrawable;
				}
			});
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
		return cacheImage;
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
		return R.layout.gb_user_score;
	}

}
