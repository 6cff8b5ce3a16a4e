/*
 * Drives a registration screen where the user enters a nickname, phone number, SMS code and
 * password, then picks a city and a center on two child screens started for result. Asking for a
 * code starts a background call and a one-second Timer countdown. The timer thread only lowers the
 * shared counter and posts a message, so every UI change happens in ResultHandler on the main
 * thread. ResultHandler dispatches on arg1: 1 is the registration result, 2 a countdown tick and 3
 * the SMS result, with what set to 1 on success and 2 on error.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserRegActivity extends AbscractActivity {
	private EditText etName;
	private EditText etPhone;
	private EditText etCode;
	private EditText etPass;
	private Button btnAlter;
	private Thinksns app;
	private Timer timer;
	/**
	 * Seconds left in the SMS countdown. The timer thread lowers it, and the handler puts it back
	 * to 60 when it reaches zero.
	 */
	private int time = 60 ; 
	private String alter = "秒后重新获取";
	private ResultHandler resultHandler;
	private TextView tv_feedback;
	private LinearLayout ll_loc , ll_center ;
	/**
	 * Set only from the city picker's result. Both must be non-null before the center picker opens
	 * or registration goes ahead.
	 */
	private String province , city ;
	private TextView tv_loc , tv_center ;
	/**
	 * Chosen center id as text, null until a center is picked or after the city changes; it is
	 * sent as an empty string when null.
	 */
	private String center ;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to tell which picker
	 * returned.
	 */
	private final int LOCATION = 900 , CENTER = 901;
	private Button btnOkPass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		// Created on the main thread, so the Handler is bound to its Looper and messages posted
		// from worker and timer threads are handled on the UI thread. The constructor ignores its
		// Context argument.
		resultHandler = new ResultHandler(this);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		etPass = (EditText) findViewById(R.id.et_pass);
		btnAlter = (Button) findViewById(R.id.btn_alter_text);
		ll_loc = (LinearLayout) findViewById(R.id.ll_location);
		ll_center = (LinearLayout) findViewById(R.id.ll_center);
		tv_loc= (TextView) findViewById(R.id.tv_reg_loc_i);
		tv_center= (TextView) findViewById(R.id.tv_reg_center_i);
		
		findViewById(R.id.btn_pass_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WeiboUserRegActivity.this.regist();
			}
		});
		
		ll_loc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeiboUserRegActivity.this,WeiboFeedbackCityListActivity.class);
				startActivityForResult(intent, LOCATION);
			}
		});
		ll_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The center list is requested by city id, so it cannot open before a city has
				// been chosen.
				if (province != null && city != null) {
					Intent intent = new Intent(WeiboUserRegActivity.this,WeiboFeedbackListActivity.class);
					intent.putExtra("index", 2);
					intent.putExtra("cityId", city);
					startActivityForResult(intent, CENTER);
				}else {
					Toast.makeText(WeiboUserRegActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//实时监听手机号输入框
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String num = etPhone.getText().toString();
				// Only the background changes here, at exactly 11 characters; whether the button
				// can be clicked is decided by the countdown.
				if (num.length() == 11) {
					btnAlter.setBackgroundResource(R.drawable.get_sms_code_bg);
				}else {
					btnAlter.setBackgroundResource(R.drawable.re_get_sms_code_bg);
				}
			}
		});

		btnAlter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				// The checks run in order: empty, then not 11 characters, then no network. Each
				// shows a toast and stops before any request is sent.
				if (phone.length() == 0) {
					Toast.makeText(WeiboUserRegActivity.this, "请输入手机号",Toast.LENGTH_SHORT).show();
				} else if(phone.length() != 11){
					Toast.makeText(WeiboUserRegActivity.this, "请输正确手机号",Toast.LENGTH_SHORT).show();
				}else if (!SociaxUIUtils.isNetworkConnected(WeiboUserRegActivity.this)) {
					Toast.makeText(WeiboUserRegActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}else{
					getSMSCode(phone);
					// The first tick comes one second after the click. The label shows 60 at once,
					// then 59, and reaches 0 after sixty ticks.
					timer = new Timer();
					timer.schedule(new RemindTask(), 1000, 1000);
					btnAlter.setText(time + alter);
					// The button stays unclickable until the countdown ends, so a second timer
					// cannot be started while one is running.
					btnAlter.setClickable(false);
				}
			}
		});

		tv_feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(WeiboUserRegActivity.this,WeiboFeedbackActivity.class);
				startActivity(intent);
				Anim.in(WeiboUserRegActivity.this);
			}
		});

	}
	/*获取短信验证码的倒计时控制*/
	class RemindTask extends TimerTask {
		public void run() {
			// Runs on the Timer's own thread. It only changes the counter and posts arg1 = 2,
			// leaving the button text to the handler.
			time = time - 1;
			Message msg = resultHandler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}

	/*注册、倒计时与短信获取结果处理类*/
	class ResultHandler extends Handler {

		public ResultHandler(Context context) {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				if (msg.what == 1) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						// Any status above zero counts as success: it shows a toast and closes the
						// screen. Otherwise the server's msg text is shown.
						if (jo.getInt("status") > 0) {
							Toast.makeText(WeiboUserRegActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
							finish();
							Anim.exit(WeiboUserRegActivity.this);
						} else{
							Toast.makeText(WeiboUserRegActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(WeiboUserRegActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 2) {
					Toast.makeText(WeiboUserRegActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				btnAlter.setText(time + alter);
				// At zero the timer is cancelled and the counter reset. The background is then
				// chosen again from the current phone length, and the button is enabled with its
				// original label.
				if (time == 0) {
					timer.cancel();
					time = 60;
					if (etPhone.getText().toString().length() == 11) {
						btnAlter.setBackgroundResource(R.drawable.get_sms_code_bg);
					}else {
						btnAlter.setBackgroundResource(R.drawable.re_get_sms_code_bg);
					}
					btnAlter.setText("获取短信验证码");
					btnAlter.setClickable(true);
				}
				break;
			//短信获取
			case 3:
				System.err.println("reg code "+msg.obj);
				if (msg.what == 1) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						// Sending the code counts as a success only when status is exactly 1,
						// which is stricter than the registration check.
						if (jo.getInt("status") == 1) {
							Toast.makeText(WeiboUserRegActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(WeiboUserRegActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(WeiboUserRegActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (msg.what == 2) {
					Toast.makeText(WeiboUserRegActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/*获取手机验证码*/
	private void getSMSCode(final String phoneNum) {
		new Thread(new Runnable() {
			public void run() {
				// arg1 = 3 marks an SMS result. what becomes 1 with the raw response in obj, or 2
				// on any exception, and obj then stays unset.
				Message msg = resultHandler.obtainMessage();
				msg.arg1 = 3;
				try {
					msg.obj = app.getUsers().sendRegisterSMS(phoneNum);
					msg.what = 1;
				} catch (ApiException e) {
					e.printStackTrace();
					msg.what = 2;
				} catch (Exception e) {
					msg.what = 2;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/*完成注册*/
	private void regist() {
		String username = etName.getText().toString().trim();
		String phoneNumber = etPhone.getText().toString();
		String code = etCode.getText().toString().trim();
		String password = etPass.getText().toString().trim();
		// The checks run in a fixed order, and only the first failure is shown as a toast. The
		// network check comes after all field checks.
		if (!isUsernameRange(username)) {
			Toast.makeText(WeiboUserRegActivity.this, "请输入昵称为2-10位", Toast.LENGTH_SHORT).show();
		} else if (!isUsernameLegal(username)) {
			Toast.makeText(WeiboUserRegActivity.this, "请输入昵称为中英文、数字、下划线", Toast.LENGTH_SHORT).show();
		} else if (!isPhone(phoneNumber)) {
			Toast.makeText(WeiboUserRegActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(WeiboUserRegActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!isPassword(password)) {
			Toast.makeText(WeiboUserRegActivity.this, "请输入正确的密码格式", Toast.LENGTH_SHORT).show();
		} else if (province == null || city == null) {
			Toast.makeText(WeiboUserRegActivity.this, "请选择所在地", Toast.LENGTH_SHORT).show();
		} else {
			if (!SociaxUIUtils.isNetworkConnected(this)) {
				Toast.makeText(WeiboUserRegActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
			} else {
				new Thread(new Runnable() {
					public void run() {
						// The field values are read again on the worker thread. The array order is
						// name, password, code, phone, province, city, center, and that is the
						// order passed to register.
						String data[] = new String[] {
								etName.getText().toString().trim(),
								etPass.getText().toString().trim(),
								etCode.getText().toString().trim(),
								etPhone.getText().toString().trim(),
								province,
								city,
								center == null ? "" :center
						};
						Message msg = resultHandler.obtainMessage();
						msg.arg1 = 1;
						try {
							// what is set to 1 before the call, so it stays 1 on success. Only an
							// ApiException changes it to 2.
							msg.what = 1;
							msg.obj = app.getUsers().register(data);
							System.err.println(msg.obj.toString());
						} catch (ApiException e) {
							e.printStackTrace();
							msg.what = 2;
						}
						msg.sendToTarget();
					}
				}).start();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns without RESULT_OK and leaves the current selection unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == LOCATION) {
				// A province of null or "0" means only a province was picked. The toast is shown,
				// and province, city and center keep their previous values.
				if (data.getStringExtra("provice") == null || data.getStringExtra("provice").trim().equals("0")) {
					Toast.makeText(WeiboUserRegActivity.this, "您只选择了省份，请选择具体城市", Toast.LENGTH_SHORT).show();
				}else {
					tv_loc.setText(data.getStringExtra("city_namesnodot"));
					province = data.getStringExtra("provice");
					city = data.getStringExtra("city");
					// A new city clears the shown center, because the center list depends on the
					// city. The center field is cleared as well.
					tv_center.setText("");
					center = null;
				}
			}
			if (requestCode == CENTER) {
				// If the extra is missing, the default of -1 makes center the string "-1".
				center = String.valueOf(data.getIntExtra("center", -1));
				tv_center.setText(data.getStringExtra("msg"));
			}
		}
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.gb_user_reg;
	}

	private boolean isUsernameLegal(String username) {
		// Allows ASCII letters, digits, underscore and the CJK range shown. Because of the ^ and $
		// anchors, find() must match the whole name.
		String str = "^[a-zA-Z0-9一-龥\\_]+$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(username);
		return matcher.find();
	}

	private boolean isUsernameRange(String username) {
		// The length is counted in chars, and 2 to 10 inclusive passes. For example, "ab" passes,
		// while "a" and an 11-character name fail.
		if (TextUtils.isEmpty(username) || username.length() < 2 || username.length() > 10) {
			return false;
		} else {
			return true;
		}
	}

	private boolean isPhone(String phoneNumber) {
		boolean flag = false;
		if(!TextUtils.isEmpty(phoneNumber)){
			// matches() needs the whole string to be 11 digits: a leading 1, a second character
			// from the bracket class, then nine digits.
			String regExp = "^[1][3,4,5,7,8][0-9]{9}$";
			Pattern pattern = Pattern.compile(regExp);
			Matcher matcher = pattern.matcher(phoneNumber);
			flag = matcher.matches();
		}
		return flag;
	}

	private boolean isPassword(String password) {
		// Only the length is checked, 6 to 15 inclusive; any characters are accepted.
		if(!TextUtils.isEmpty(password) && (password.length() >= 6 && password.length() <= 15)){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public String getTitleCenter() {
		return null;
	}

}
