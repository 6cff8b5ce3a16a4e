/*
 * Lets the user choose a location and then a center of interest. Tapping the location row opens a
 * city list for a result; a RESULT_OK reply stores the province and city ids, shows the city name
 * and saves the profile at once through doSaveUserInfo, whose outcome ResultHandler2 reports. The
 * center row opens InterestArea only after both ids are set, and a reply with result code 2 stores
 * its centerId. The OK button calls judgeInfor: with a center it saves province, city and center
 * on a thread, and ResultHandler moves to the home screen on "1". Without a center it only shows a
 * toast.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.InterestArea;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.ThirdHomeActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.util.ArrayList;
import java.util.List;

public class WeiboUserChooseLocaltion extends AbscractActivity1 {
	private RelativeLayout rl_location;
	private RelativeLayout rl_like_tenter;
	private TextView tv_location;
	private TextView tv_like_center;
	private Button ok_btn;
	private ImageButton back;
	private Thinksns app;
	/**
	 * Center id taken from a result-code-2 reply; while empty or null, OK shows a toast and sends
	 * nothing.
	 */
	private String center;
	private ResultHandler resultHandler;
	private ResultHandler2 resultHandler2;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on the result
	 * code, not on these.
	 */
	private final int LOCATION = 900;
	private final int CENTER = 901;
	/**
	 * Both stay null until a RESULT_OK reply arrives, and the center row and OK button check them
	 * before doing anything.
	 */
	private String provinceid;
	private String cityid;
	/**
	 * Used by uploadCenter, which calls saveUserCenter directly rather than through the
	 * application's users object.
	 */
	private Api.Users api = new Api.Users();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initView();
		initListener();

	}

	public void initView() {
		app = (Thinksns) getApplicationContext();
		resultHandler = new ResultHandler(this);
		resultHandler2 = new ResultHandler2(this);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_like_tenter = (RelativeLayout) findViewById(R.id.rl_like_location);
		tv_location = (TextView) findViewById(R.id.textView1);
		tv_like_center = (TextView) findViewById(R.id.textView2);
		ok_btn = (Button) findViewById(R.id.okbtn);
		back = (ImageButton) findViewById(R.id.chat_left_img);
	}

	public void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeiboUserChooseLocaltion.this,
						WeiboFeedbackCityListActivity.class);
				startActivityForResult(intent, LOCATION);
			}
		});

		rl_like_tenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == provinceid || null == cityid) {
					Toast.makeText(WeiboUserChooseLocaltion.this, "请选择所在地",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(
							WeiboUserChooseLocaltion.this,
							InterestArea.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "感兴趣的中心");
					// Passes the chosen city id along with the list type 3 and the screen title.
					bundle.putInt("type", 3);
					bundle.putString("cityid", cityid);
					intent.putExtras(bundle);
					startActivityForResult(intent, CENTER);

				}
			}
		});

		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				judgeInfor();
			}
		});
	}

	public void judgeInfor() {
		if (null == provinceid || null == cityid) {
			Toast.makeText(WeiboUserChooseLocaltion.this, "请选择所在地",
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(center)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = resultHandler.obtainMessage();
					msg.arg1 = 1;
					try {
						msg.what = 1;

						msg.obj = app.getUsers().saveUserCenter(provinceid,
								cityid, center);
					} catch (ApiException e) {
						e.printStackTrace();
						msg.what = 2;
					}
					msg.sendToTarget();
				}
			}).start();
		} else {
			Toast.makeText(WeiboUserChooseLocaltion.this, "保存成功",
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String[]> params = new ArrayList<String[]>();
		// Any RESULT_OK reply is read as a city pick, using the city_names, province_id and city
		// extras; result codes other than RESULT_OK and 2 are ignored.
		if (resultCode == RESULT_OK) {
			params.add(new String[] { "location",
					data.getStringExtra("city_names") });

			provinceid = data.getStringExtra("province_id");// 省份ID
			cityid = data.getStringExtra("city");// 城市ID

			params.add(new String[] { "province", provinceid });// 省份ID
			params.add(new String[] { "city", cityid });// 城市ID

			tv_location.setText(data.getStringExtra("city_names"));
			// The location is saved as soon as it is picked, independently of the OK button.
			doSaveUserInfo(params);
		} else if (resultCode == 2) {
			// A result-code-2 reply without a centerId extra leaves center unchanged.
			if (data.hasExtra("centerId")) {
				String centerId = data.getStringExtra("centerId");
				center = centerId;
			}
		}
	}

	@Override
	public void doHandlerMessage(Message msg) {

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
		return R.layout.weibouser_choose_localtion;
	}

	class ResultHandler extends Handler {

		public ResultHandler(Context context) {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Object ob = msg.obj;

				// The reply string is parsed as an int; 1 opens the home screen with type "home"
				// and finishes this one, and any other value shows a failure toast.
				if (Integer.parseInt((String) ob) == 1) {
					Toast.makeText(WeiboUserChooseLocaltion.this, "保存成功",
							Toast.LENGTH_SHORT).show();
					Thinksns application;
					application = (Thinksns) getApplication();
					Intent intent = new Intent(WeiboUserChooseLocaltion.this,
							ThirdHomeActivity.class);
					intent.putExtra("type", "home");
					startActivity(intent);
					Anim.in(WeiboUserChooseLocaltion.this);
					finish();

				} else {
					Toast.makeText(WeiboUserChooseLocaltion.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(WeiboUserChooseLocaltion.this, "操作失败",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Sends the name/value pairs for location, province and city. On success arg1 is 1 and obj
	 * holds the reply; on ApiException arg1 stays 0 from obtainMessage, so ResultHandler2 matches
	 * neither branch and shows nothing.
	 */
	private void doSaveUserInfo(final List<String[]> data) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Thinksns app = (Thinksns) getApplication();
				Message msg = resultHandler2.obtainMessage();
				try {

					String taglist = app.getUsers().saveUserInfo(data);
					msg.arg1 = 1;
					msg.obj = taglist;
				} catch (ApiException e) {
					e.printStackTrace();
				}

				msg.sendToTarget();

			}
		}).start();

	}

	// 感兴趣中心
	private void uploadCenter(final String selectCenter) {
		// Runs the call on the caller's thread and posts arg1 2 with the reply to ResultHandler2;
		// when it throws, nothing is posted.
		try {

			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = api.saveUserCenter(provinceid, cityid, selectCenter);
			resultHandler2.sendMessage(msg);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the two replies apart by arg1: 1 is the profile save and 2 is the center save.
	 */
	class ResultHandler2 extends Handler {

		public ResultHandler2(Context context) {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 1) {
				// This branch compares the reply text with "1", while the center branch parses it
				// as an int.
				if (msg.obj.toString().equals("1")) {
					Toast.makeText(WeiboUserChooseLocaltion.this, "修改成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WeiboUserChooseLocaltion.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.arg1 == 2) {// 感兴趣中心

				if (Integer.parseInt(msg.obj.toString()) == 1) {
					Toast.makeText(WeiboUserChooseLocaltion.this, "保存成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WeiboUserChooseLocaltion.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

}
