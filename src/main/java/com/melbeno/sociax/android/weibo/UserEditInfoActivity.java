/*
 * Lets the user edit one profile field picked by the intent extra "name" (tel, uname, sex,
 * birthday, email, qq, intro), starting from the current value in extra "str". onCreate shows only
 * the matching input: a text field, the sex radio group, a date picker or the phone-binding panel.
 * Each save or SMS request runs on its own background thread and posts a Message to MyHandler, so
 * all view changes happen on the UI thread. MyHandler switches on arg1: 1 for save replies (what 1
 * profile, what 2 phone), 2 for countdown ticks and 3 for SMS-code replies. A successful save
 * finishes with RESULT_OK and returns the new value to the caller.
 */
package com.melbeno.sociax.android.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEditInfoActivity extends AbscractActivity{
	private TextView title;
	private DatePicker birthdayDate;
	private EditText etText,etPhone,etCode;
	private RadioGroup radioGroup;
	private Button btnSure,btnAlter;
	private RadioButton rbM,rbF;
	/**
	 * key is the field name from the intent; str starts as the original value and is overwritten
	 * with the value being saved, which MyHandler returns as "result".
	 */
	private String key,str;
	private LinearLayout rlTel;
	private TextView login;
	private Thinksns app;
	/**
	 * Holds {key, value} pairs for saveUserInfo; it is never cleared, so each later save press in
	 * the same activity appends another pair to the list sent.
	 */
	private List<String[]> data;
	private MyHandler myHandler;
	private Timer timer;
	/**
	 * Seconds left on the SMS countdown; RemindTask decrements it on the timer thread and
	 * MyHandler resets it to 60 at zero.
	 */
	private int time = 60;
	/**
	 * Suffix shown after the seconds count on the resend button.
	 */
	private String alter = "秒后重新获取";

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		Log.v("UserEditInfoActivity", "UserEditInfoActivity页面");
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns)getApplicationContext();
		data = new ArrayList<String[]>();
		myHandler = new MyHandler();
		
		// The "name" extra must be present, since equals is called on it here and in the click
		// handlers.
		key = getIntentData().getString("name");
		title = (TextView) findViewById(R.id.home_title_name);
		if(key.equals("tel")){
			title.setText("手机绑定");
		}else if(key.equals("uname")){
			title.setText("昵称修改");
		}else if(key.equals("sex")){
			title.setText("性别修改");
		}else if(key.equals("birthday")){
			title.setText("出生日期修改");
		}else if(key.equals("email")){
			title.setText("邮箱修改");
		}else if(key.equals("qq")){
			title.setText("QQ修改");
		}else if(key.equals("intro")){
			title.setText("简介修改");
		}
		// For sex and the plain text fields this must be non-null, because equals and length are
		// called on it below.
		str= getIntentData().getString("str");
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		etText = (EditText) findViewById(R.id.tv_name);
		radioGroup = (RadioGroup) findViewById(R.id.rg_sex);
		rbM = (RadioButton) findViewById(R.id.rb_m);
		rbF = (RadioButton) findViewById(R.id.rb_f);
		birthdayDate = (DatePicker) findViewById(R.id.birthdayPick);
		btnSure = (Button) findViewById(R.id.btn_pass_ok);
		rlTel = (LinearLayout) findViewById(R.id.rl_changeTel);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		btnAlter = (Button) findViewById(R.id.btn_alter_text);
		login = (TextView) findViewById(R.id.tv_login);
		
		btnAlter.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				// Only the length is checked: any 11-character input is accepted.
				if(phone.length()==0){
					Toast.makeText(UserEditInfoActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if(phone.length()!=11){
					Toast.makeText(UserEditInfoActivity.this, "请输正确手机号", Toast.LENGTH_SHORT).show();
				}else{
					// Requests the code, then disables the button and shows "60" plus the suffix
					// at once; the first tick comes after 1000 ms and then every 1000 ms.
					getSMSCode(phone);
					timer = new Timer();
					timer.schedule(new RemindTask(), 1000, 1000);
					btnAlter.setText(time + alter);
					btnAlter.setBackgroundResource(R.drawable.re_get_sms_code_bg);
					btnAlter.setClickable(false);
				}
			}
		});
		
		// For sex, etText stays hidden but holds the chosen value, because the save handler reads
		// the value from etText.
		if (getIntentData().getString("name").equals("sex")) {
			etText.setVisibility(View.GONE);
			radioGroup.setVisibility(View.VISIBLE);
			birthdayDate.setVisibility(View.GONE);
			rlTel.setVisibility(View.GONE);
			// Any value other than the male string selects the female button.
			if(str.equals("男")){
				rbM.setChecked(true);
				etText.setText("男");
			}else{
				rbF.setChecked(true);
				etText.setText("女");
			}
		} else if(getIntentData().getString("name").equals("birthday")){
			birthdayDate.setVisibility(View.VISIBLE);
			etText.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			rlTel.setVisibility(View.GONE);
		}else if(getIntentData().getString("name").equals("tel")){
			birthdayDate.setVisibility(View.GONE);
			etText.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			rlTel.setVisibility(View.VISIBLE);
			// For phone binding the current number goes into a read-only label; the new number and
			// the code come from etPhone and etCode.
			login.setText(str);
		}else{
			birthdayDate.setVisibility(View.GONE);
			etText.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
			rlTel.setVisibility(View.GONE);
			etText.setText(str);
			// Places the cursor after the existing text.
			etText.setSelection(str.length());
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The radio buttons carry tags "1" and "2"; any other tag leaves etText unchanged.
				String temp = ((RadioButton) findViewById(checkedId)).getTag()
						.toString();
				if (temp.equals("1")) {
					// 选了男
					etText.setText("男");
				} else if (temp.equals("2")) {
					// 选了女
					etText.setText("女");
				}
			}
		});

		btnSure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getIntentData().getString("name").equals("birthday")) {
					Calendar systemCal = Calendar.getInstance();
					Calendar cal=Calendar.getInstance();
					// DatePicker and Calendar both use zero-based months
					cal.set(Integer.valueOf(birthdayDate.getYear()), Integer.valueOf(birthdayDate.getMonth()), Integer.valueOf(birthdayDate.getDayOfMonth()));
					// Rejects dates later than the moment systemCal was taken.
					if(cal.getTime().after(systemCal.getTime())){
						Toast.makeText(UserEditInfoActivity.this, "生日不符合实际", Toast.LENGTH_LONG).show();
						return;
					}
					// The picker month is zero-based, so 1990, month 4, day 7 is sent as
					// "1990-5-7".
					str = "" + birthdayDate.getYear() + "-"
							+ (birthdayDate.getMonth() + 1) + "-"
							+ birthdayDate.getDayOfMonth();
				} else {
					// Phone binding validates both inputs, calls doSaveNewTel and always returns
					// here, so it never reaches the generic save below.
					if(getIntentData().getString("name").equals("tel")){
						String newLogin = etPhone.getText().toString().trim();
						String code = etCode.getText().toString().trim();
						if(newLogin!=null && !newLogin.equals("")){
							if(code!=null && !code.equals("")){
								doSaveNewTel(newLogin,code);
							}else{
								Toast.makeText(UserEditInfoActivity.this, "请输入验证码",
								Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(UserEditInfoActivity.this, "请输入新绑定的手机号",
							Toast.LENGTH_SHORT).show();
						}
						return;
					}else{
						str = etText.getText().toString().trim();
					}
				}
				// Sex and birthday skip the empty check because their value always comes from the
				// radio group or the picker.
				if (getIntentData().getString("name").equals("sex")) {

				} else if (getIntentData().getString("name").equals("birthday")) {

				} else if (getIntentData().getString("name").equals("birthday")) {
				} else if (str == null || str.equals("")) {
					Toast.makeText(UserEditInfoActivity.this, "修改的内容部不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A request is sent only if the value differs from the original extra; an
				// unchanged nickname just shows a toast.
				if (!getIntentData().getString("str").equals(str)) {
					String[] map = { key, str };
					data.add(map);
					doSaveUserInfo(data);
				}else{
					Toast.makeText(UserEditInfoActivity.this, "您还没有修改",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	/**
	 * Runs the network call off the UI thread. The outcome is posted with arg1=1: what=2 for a
	 * reply, what 0 (shown as 操作失败) for any exception.
	 */
	private void doSaveNewTel(final String newLogin,final String code) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Thinksns app = (Thinksns) getApplication();
				Message msg = myHandler.obtainMessage();
				try {
					String result = app.getUsers().saveLogin(newLogin, code);
					Log.v("UserEditInfoActivity", "doSaveNewTel。。。。result的值" + result);
					msg.what = 2;
					msg.arg1 = 1;
					msg.obj = result;
					System.err.println(result+"");
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 1;
				}catch (Exception e) {
					msg.arg1 = 1;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Works like doSaveNewTel but tags a reply with what=1; on any exception what is left at its
	 * default, so MyHandler shows the generic failure toast.
	 */
	private void doSaveUserInfo(final List<String[]> data) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Thinksns app = (Thinksns) getApplication();
				Message msg = myHandler.obtainMessage();
				try {
					String result = app.getUsers().saveUserInfo(data);
					Log.v("UserEditInfoActivity", "doSaveUserInfo。。。。String的值" + result);
					msg.what = 1;
					msg.arg1 = 1;
					msg.obj = result;
					System.err.println(result+"");
				} catch (ApiException e) {
					e.printStackTrace();
					msg.arg1 = 1;
				}catch (Exception e) {
					msg.arg1 = 1;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	
	
	/**
	 * 实现Handler类
	 *
	 */
	@SuppressLint("HandlerLeak") class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 identifies the sender: 1 for save threads, 2 for RemindTask ticks, 3 for
			// getSMSCode.
			switch (msg.arg1) {
			case 1:
				if (msg.what == 1) {
					// A trimmed reply of "1" means saved; str and key go back to the caller as
					// "result" and "name".
					if (msg.obj.toString().trim().equals("1")) {
						Toast.makeText(UserEditInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("result", str);
						i.putExtra("name", key);
						setResult(RESULT_OK, i);
						finish();
						Anim.exit(UserEditInfoActivity.this);
					} else {
						// For a nickname, any reply other than "1" is reported as the name being
						// taken or not allowed.
						if(key.equals("uname")){
							Toast.makeText(
									UserEditInfoActivity.this,
									"该昵称已经存在或者不允许被使用",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(
									UserEditInfoActivity.this,
									"操作失败",
									Toast.LENGTH_SHORT).show();
						}
						
					}
				} else if (msg.what == 2) {
					
					// The reply is read as an integer code. A positive value means bound, and the
					// new number is returned as "tel". -1 means the number already exists and
					// clears etPhone, -2 means a wrong code and clears etCode, and 0 clears both.
					// Other negative values show nothing.
					int result = Integer.parseInt((String)msg.obj);
					if(result > 0){
						Intent intent = new Intent();
						intent.putExtra("tel", etPhone.getText().toString().trim());
						setResult(RESULT_OK, intent);
						finish();
						Anim.exit(UserEditInfoActivity.this);
					} else if(result == -1){
						Toast.makeText(UserEditInfoActivity.this, "该手机号已存在", Toast.LENGTH_SHORT).show();
						etPhone.setText("");
					}else if(result == -2){
						Toast.makeText(UserEditInfoActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
						etCode.setText("");
					}else if(result == 0){
						Toast.makeText(UserEditInfoActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						etPhone.setText("");
						etCode.setText("");
					}
				} else {
					Toast.makeText(UserEditInfoActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Each tick refreshes the label; after 60 ticks time reaches 0, the timer is
				// cancelled, time is reset to 60 and the button is enabled again.
				btnAlter.setText(time+alter);
				if(time == 0){
					timer.cancel();
					time = 60;
					btnAlter.setBackgroundResource(R.drawable.get_sms_code_bg);
					btnAlter.setText("获取短信验证码");
					btnAlter.setClickable(true);
				}
				break;
			case 3:
				System.err.println("reg code " + msg.obj);
				// what=1 means sendLoginCode returned; a value of 1 counts as sent. what=2 means
				// it threw.
				if (msg.what == 1) {
					if ((Integer)msg.obj==1) {
						Toast.makeText(UserEditInfoActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
					} else {
						
						Toast.makeText(UserEditInfoActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 2) {
					Toast.makeText(UserEditInfoActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
			}
		}
		}
	}
	
	/**
	 * Handles replies as JSON objects with "status" and "msg". Its constructor ignores the
	 * Context, so through Handler's implicit no-argument constructor it binds to the creating
	 * thread's Looper.
	 */
	class ResultHandler extends Handler {

		public ResultHandler(Context android) {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				if (msg.what == 1) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						// A positive status counts as success; otherwise the server's "msg" text
						// is shown.
						if (jo.getInt("status")>0) {
							Toast.makeText(UserEditInfoActivity.this, "注册成功", Toast.LENGTH_SHORT)
									.show();
							finish();
							Anim.exit(UserEditInfoActivity.this);
						} else {
							Toast.makeText(
									UserEditInfoActivity.this,
									jo.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(UserEditInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 2) {
					Toast.makeText(UserEditInfoActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();;
				}
				break;
			case 2:
				// Countdown ticks are handled here the same way as in MyHandler.
				btnAlter.setText(time+alter);
				if(time == 0){
					timer.cancel();
					time = 60;
					btnAlter.setBackgroundResource(R.drawable.get_sms_code_bg);
					btnAlter.setText("获取短信验证码");
					btnAlter.setClickable(true);
				}
				break;
			case 3:
				System.err.println("reg code " + msg.obj.toString());
				if (msg.what == 1) {
					try {
						// The SMS reply's "msg" text is shown whether or not the send succeeded.
						JSONObject jo = new JSONObject(msg.obj.toString());
						Toast.makeText(UserEditInfoActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						
					} catch (JSONException e) {
						Toast.makeText(UserEditInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (msg.what == 2) {
					Toast.makeText(UserEditInfoActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
			}
		}
		
		}
	}
	
	private void getSMSCode(final String phoneNum){
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				// arg1=3 routes the reply to MyHandler's SMS branch; what is 1 if the call
				// returned and 2 if it threw.
				msg.arg1 = 3;
				try {
					msg.obj = app.getUsers().sendLoginCode(phoneNum);
					msg.what = 1;
				} catch (ApiException e) {
					e.printStackTrace();
					msg.what = 2;
				}catch (Exception e) {
					msg.what = 2;
				}
				msg.sendToTarget();
			}
			
		}).start();
	}
	
	 /**
	  * Runs on the Timer's thread, so it only decrements time and posts arg1=2; the button is
	  * updated on the UI thread.
	  */
	 class RemindTask extends TimerTask {
	        @Override
	        public void run() {
	        	time--;
	            Message msg = myHandler.obtainMessage();
	            msg.arg1 = 2;
	            msg.sendToTarget();
	        }
	    };

	/**
	 * Returns null; the header text is set directly in onCreate instead.
	 */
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
		return R.layout.gb_user_edit;
	
	}
	
	
}
