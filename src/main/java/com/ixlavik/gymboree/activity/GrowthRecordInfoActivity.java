/*
 * Lets the user add a growth record of height, weight and date for one baby, or view an existing
 * record and delete it, depending on the "style" extra. onCreate must read the intent before
 * building the views, since initView branches on style, baby_id and oldRecord. The title's right
 * button validates input and then either starts an AsyncTask to add or asks for confirmation to
 * delete; the cansend flag stops a second request while one is pending. On a "1" reply,
 * getUserInfo refreshes the stored user on a worker thread. myHandler then shows the message,
 * broadcasts a refresh of the record list and closes the screen.
 */
package com.ixlavik.gymboree.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.component.MyListView;
import com.ixlavik.gymboree.model.GrowthRecord;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GrowthRecordInfoActivity extends AbscractActivity implements CompoundButton.OnCheckedChangeListener{
	private MyListView mlistview;
	private ImageView img_title_left;
	private TextView title,tv_title_right;
	private EditText ed_height;
	private EditText ed_weight;
	private TextView tv_time;
	private GrowthRecord newRecord;
	private GrowthRecord oldRecord;
	private String style = "new";//默认为新增生长记录，change代表查看已有记录（可删除）。
	/**
	 * Holds the chosen date; the picker opens on it and onDateSet writes back into it, so the
	 * field and the next picker stay in step.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINA);
	ProgressDialog progressDialog;
	/**
	 * False while a request or the delete confirmation is pending; each path that ends without a
	 * running request sets it back to true.
	 */
	private boolean cansend = true;
	/**
	 * An empty id means the caller passed none, and initView then closes the screen.
	 */
	private String baby_id = "";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initIntentData();
        initView();
        initListener();
	}
	private void initListener() {
		img_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank checks strip spaces first, so a field holding only spaces counts as empty;
				// these run before cansend is touched.
				if(ed_height.getText().toString().replaceAll(" ", "").equals("")){
					Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u8eab\u9ad8", Toast.LENGTH_SHORT).show();
					return;
				}else if(ed_weight.getText().toString().replaceAll(" ", "").equals("")){
					Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u4f53\u91cd", Toast.LENGTH_SHORT).show();
					return;
				}else if(tv_time.getText().toString().replaceAll(" ", "").equals("")){
					Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u65f6\u95f4", Toast.LENGTH_SHORT).show();
					return;
				}
				if(cansend){
					// Cleared before validation, so every early return below must restore it.
					cansend = false;
					if(style.equals("new")){
						// Values over 300, and text that is not a number after spaces are
						// removed, are rejected.
						if(isInvalidValue(ed_weight.getText().toString().replaceAll(" ", ""))){
							Toast.makeText(getApplicationContext(),"\u60a8\u8f93\u5165\u7684\u4f53\u91cd\u6709\u8bef", Toast.LENGTH_SHORT).show();
							cansend = true;
							return;
						}
						if(isInvalidValue(ed_height.getText().toString().replaceAll(" ", ""))){
							Toast.makeText(getApplicationContext(),"\u60a8\u8f93\u5165\u7684\u8eab\u9ad8\u6709\u8bef", Toast.LENGTH_SHORT).show();
							cansend = true;
							return;
						}
						
						// Raw field text is sent in the order baby_id, height, weight, date, which
						// is the order doInBackground passes on.
						new sendAddNewGrouwthRecordTask().execute(baby_id,ed_height.getText().toString(),ed_weight.getText().toString(),tv_time.getText().toString());
					}else if(style.equals("change")){
						// cansend stays false while the dialog is open and is restored by its
						// cancel button or by the delete task finishing.
						dialog("\u786e\u8ba4\u5220\u9664\u8be5\u6761\u751f\u957f\u8bb0\u5f55\uff1f");
					}
				}else{
					Toast.makeText(getApplicationContext(), "\u6b63\u5728\u53d1\u9001\u8bf7\u6c42\uff0c\u8bf7\u7a0d\u540e", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_time.setOnClickListener(new View.OnClickListener() {  
          
            @Override  
            public void onClick(View arg0) {  
            	// A viewed record's date is fixed, so the picker only opens outside change mode;
            	// Calendar months are zero-based, which is what the picker takes.
            	if(!style.equals("change")){
            		new DatePickerDialog(GrowthRecordInfoActivity.this, listener,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();  
            	}
            }  
        });  
	}
	private void initView() {
		mlistview = (MyListView) findViewById(R.id.mlistview);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		ed_height = (EditText) findViewById(R.id.ed_height);
		ed_weight = (EditText) findViewById(R.id.ed_weight);
		tv_time = (TextView) findViewById(R.id.ed_time);
		
		// finish only schedules closing, so the rest of setup still runs with the empty id.
		if(baby_id.equals("")){
			Toast.makeText(getApplicationContext(), "\u8bfb\u53d6\u9519\u8bef", Toast.LENGTH_SHORT).show();
			finish();
		}
		if(style.equals("change")&&oldRecord!=null){
			ed_height.setText(oldRecord.getHeight());
			ed_weight.setText(oldRecord.getWeight());
			
			// Fields are made non-focusable so a viewed record cannot be edited, and the right
			// button's text is switched for the delete action.
			ed_height.setFocusable(false);
			ed_weight.setFocusable(false);
			tv_time.setFocusable(false);
			tv_time.setText(oldRecord.getCtime());
			tv_title_right.setText("\u5220\u9664");
		}else{ 
			// Outside change mode the date defaults to the calendar's current value in yyyy-MM-dd
			// form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    tv_time.setText(sdf.format(calendar.getTime()));
		}
	}
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener(){  
        
        @Override  
        public void onDateSet(DatePicker arg0, int year, int month, int day){  
            calendar.set(Calendar.YEAR,year);  
            calendar.set(Calendar.MONTH,month);  
            calendar.set(Calendar.DAY_OF_MONTH,day);  
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
            tv_time.setText(sdf.format(calendar.getTime()));  
        }  
    };
	private void initIntentData() {
		Intent intent = getIntent();
		
		// Each extra is optional; missing ones keep the defaults "new" and an empty id.
		if(intent.hasExtra("style")){
			style = intent.getStringExtra("style");
		}
		if(intent.hasExtra("baby_id")){
			baby_id = intent.getStringExtra("baby_id");
		}
		if(style.equals("change")){
			// oldRecord is read only in change mode; if it is absent, initView shows the new-mode
			// layout.
			oldRecord = (GrowthRecord) intent.getSerializableExtra("oldRecord");
		}
		
	}
	public String getTitleCenter() {
		return null;
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}
	 protected int getLayoutId() {
		return R.layout.activity_growth_record_info;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	/**
	 * Parses the whole text as a float: "72.5" gives false, "300" gives false because the test is
	 * strictly above 300, and "300.5" and "abc" give true.
	 */
	private boolean isInvalidValue(String text) {
		try {
			return Float.parseFloat(text) > 300.0f;
		} catch (NumberFormatException e) {
			return true;
		}
	}
	public void finish() {
		super.finish();
		// The keyboard is hidden with the height field's window token after finishing, which
		// relies on initView having assigned ed_height.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed_height.getWindowToken(), 0);
	}
	protected void dialog(String title) {  
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);    
	  builder.setTitle("\u63d0\u793a");    
	  builder.setMessage(title);    
	  // The positive slot holds the button that only re-enables sending and closes the dialog; the
	  // negative one starts the delete with the viewed record's id.
	  builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {    
	    public void onClick(DialogInterface dialog, int which) {
	    	cansend = true;
	        dialog.dismiss();    
	     }    
	   });  
	  
	  builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int which) {  
			new sendDelGrowthRecordTask().execute(oldRecord.getId());
	    	dialog.dismiss();
	   }  
	  });  
	  builder.show();  
	 } 
	
	/*
	 * 获取并更新当前用户信息
	 */
	public void getUserInfo(final String message){
		// Any failure in the fetch is swallowed and no message is sent, so the screen then stays
		// open without the refresh broadcast.
		new Thread(new Runnable() {
					
			@Override
			public void run() {
				try {
					ApiUsers users = Thinksns.getInstance().getUsers();
					// The text to show travels in the message's Bundle under "msg", and the
					// fetched User travels in obj, with what 100.
					Message msg = myHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("msg", message);
					msg.setData(data);
					msg.obj = users.show(Thinksns.getMy());
					msg.what = 100;
					msg.sendToTarget();
				} catch (Exception e) {
				}
			}
		}).start();
	}
	/**
	 * Built with the activity on the main thread, so handleMessage runs there and can show toasts
	 * and finish.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				User user = (User) msg.obj;
				// 保留当前登录令牌并更新本地用户信息
				if (user != null) {
					// Only when the fetched uid matches the signed-in user are the token and
					// secret token copied over, keeping the session credentials, before the local
					// user record and the current user are replaced.
					if (user.getUid() == Thinksns.getMy().getUid()) {
						user.setToken(Thinksns.getMy().getToken());
						user.setSecretToken(Thinksns.getMy().getSecretToken());
						Thinksns.getInstance().getUserSql().updateUser(user);
						Thinksns.setMy(user);
					}
				}
				
				Bundle mybundle = msg.getData();
				
			
				Toast.makeText(getApplicationContext(),mybundle.getString("msg"), Toast.LENGTH_SHORT).show();
				
				//发送刷新生长记录列表广播
				Intent updateBaby = new Intent();
				// The broadcast carries no extras; only its action identifies it, and it is sent
				// before the screen finishes.
				updateBaby.setAction("REFRESH_GROWTH_RECORD_LIST");
				sendBroadcast(updateBaby);
				finish();
			}
		}
	};
	class sendAddNewGrouwthRecordTask extends AsyncTask<String, Void, Object>{
		protected void onPreExecute() {
				progressDialog = ProgressDialog.show(GrowthRecordInfoActivity.this, "", "\u6b63\u5728\u6dfb\u52a0\u6210\u957f\u8bb0\u5f55",true);
		 };
		@Override
		protected Object doInBackground(String... params) {
			// Starts as Boolean false, so an ApiException leaves a non-String result and
			// onPostExecute takes its error branch.
			Object aa = false;
			try{
				aa = Api.addBabyGrowthRecord(params[0], params[1], params[2], params[3]);
			}catch(ApiException e){
				e.printStackTrace();
			}
			return aa;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			 Log.v("result",result.toString());
			 // A String reply of "null" or "false" means failure, "1" means success, and any other
			 // text gets a separate refusal message; only success goes on to getUserInfo, which
			 // later finishes the screen.
			 if(result instanceof String){
				if(result.toString().equals("null")||result.toString().equals(null)||result.toString().equals("false")){
							Toast.makeText(getApplicationContext(),"\u63d0\u4ea4\u5931\u8d25\t", Toast.LENGTH_SHORT).show();
				}else{
					if(result.toString().equals("1")){
						getUserInfo("\u6dfb\u52a0\u6210\u529f");
					}else{
						Toast.makeText(getApplicationContext(), "\u8be5\u65e5\u5df2\u5b58\u5728\u6210\u957f\u8bb0\u5f55", Toast.LENGTH_SHORT).show();
					}
					
				}
			
			}else{
				Toast.makeText(getApplicationContext(), "\u8fd4\u56de\u6570\u636e\u9519\u8bef", Toast.LENGTH_SHORT).show();
			}
			// Reset on every outcome, including success, and the progress dialog is dismissed
			// afterwards.
			cansend = true;
			progressDialog.dismiss();
			
		}
	}
	
	class sendDelGrowthRecordTask extends AsyncTask<String, Void, Object>{
		protected void onPreExecute() {
				progressDialog = ProgressDialog.show(GrowthRecordInfoActivity.this, "", "\u6b63\u5728\u5220\u9664",true);
		 };
		@Override
		protected Object doInBackground(String... params) {
			// Uses the same result convention as the add task: false on ApiException, and a String
			// compared with "null", "false" and "1".
			Object aa = false;
			try{
				aa = Api.delBabyGrouthRecord(params[0]);
			}catch(ApiException e){
				e.printStackTrace();
			}
			return aa;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result instanceof String){
				if(result.toString().equals("null")||result.toString().equals(null)||result.toString().equals("false")){
							Toast.makeText(getApplicationContext(),"\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}else{
					if(result.toString().equals("1")){
						getUserInfo("\u5220\u9664\u6210\u529f");
					}else{
						Toast.makeText(getApplicationContext(), "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}
					
				}
			
			}else{
				Toast.makeText(getApplicationContext(), "\u8fd4\u56de\u6570\u636e\u9519\u8bef", Toast.LENGTH_SHORT).show();
			}
			cansend = true;
			progressDialog.dismiss();
			
		}
	}
	
}
