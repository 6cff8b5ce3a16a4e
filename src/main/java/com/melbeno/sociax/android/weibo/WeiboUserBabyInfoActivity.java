/*
 * Loads one baby record by the intent's "bid" value on a background thread and hands the raw reply
 * to ResultHandler, which fills the name, sex, birth-date and relation views through setBabyData.
 * Sex and relation are picked from list dialogs, and the birth date comes from a DatePickerDialog
 * that opens only when the server's lock flag is "0". The save button checks that all four fields
 * have text, then editBaby maps the labels to codes and sends them on another thread. The handler
 * closes the screen with RESULT_OK when that call returned without throwing. The Calendar in cal
 * is shared by the picker's start date, its listener and updateDate.
 */
package com.melbeno.sociax.android.weibo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.modle.BabyInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserBabyInfoActivity extends AbscractActivity{
	
	private EditText etName;
	private TextView tvSex;
	private TextView tvBirth;
	private TextView tvRelation;
	private Thinksns app;
	private ResultHandler resultHandler;
	/**
	 * Message codes that ResultHandler switches on; the two threads set them on msg.what.
	 */
	private final int GET_BABY_LIST=1;
	private final int EDIT_BABY=2;
	/**
	 * Lock flag copied from the loaded record; it stays null until setBabyData succeeds, and "0"
	 * means the birth date may still be picked.
	 */
	private String is_lock;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		resultHandler = new ResultHandler(this);
		
		// Created before any click can reach the picker, so the dialog first opens on the current
		// date and later reopens on the last accepted date.
		cal = Calendar.getInstance(Locale.CHINA);
		etName = (EditText) findViewById(R.id.tv_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvBirth = (TextView) findViewById(R.id.tv_birth);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		// The request runs off the main thread; its result comes back to the main thread through
		// resultHandler, which then calls setBabyData.
		getUserScore();
		
		findViewById(R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert=new AlertDialog.Builder(WeiboUserBabyInfoActivity.this);
				// Item index 0 or 1 picks the label; editBaby later turns the first label into
				// code "1" and anything else into "2".
				alert.setItems(new String[]{"男","女"},new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int which) {
						if(which==0){
							tvSex.setText("男");
						}else if(which==1){
							tvSex.setText("女");
						}
					}	
				});	
				alert.create().show();
				
			}
		});
		
		findViewById(R.id.ll_birth).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// is_lock is set once setBabyData has run; until then the row does nothing. Only
				// "0" opens the picker; any other value just shows the locked message.
				if(is_lock == null){
					return;
				}
				if(is_lock.equals("0")){
					DatePickerDialog date=new DatePickerDialog(WeiboUserBabyInfoActivity.this,listener,
							 cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
					// The toast is shown in both branches, so even an unlocked picker comes with
					// the one-change notice.
					imforShow();
					date.show();
				}else{
					imforShow();
				}
			}
		});
		
		findViewById(R.id.ll_relation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert=new AlertDialog.Builder(WeiboUserBabyInfoActivity.this);
				alert.setItems(new String[]{"爸爸","妈妈","其他"},new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int which) {
						if(which==0){
							tvRelation.setText("爸爸");
						}else if(which==1){
							tvRelation.setText("妈妈");
						}else if(which==2){
							tvRelation.setText("其他");
						}
					}
					
				});	
				alert.create().show();
			}
		});
		
		
		findViewById(R.id.grid_right_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Fields are checked in order and only the first empty one is reported; editBaby
				// runs only when all four have non-blank text.
				if(etName.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyInfoActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
				}else if(tvSex.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyInfoActivity.this, "性别不能为空", Toast.LENGTH_SHORT).show();
				}else if(tvBirth.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyInfoActivity.this, "请输入生日", Toast.LENGTH_SHORT).show();
				}else if(tvRelation.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyInfoActivity.this, "宝宝关系不能为空", Toast.LENGTH_SHORT).show();
				}else{
					editBaby();
				}

			
			}
		});
	}

	/**
	 * Picks the toast text by is_lock; it is reached only after the click handler's null check.
	 */
	public void imforShow(){
		if(is_lock.equals("0")){
			Toast.makeText(WeiboUserBabyInfoActivity.this, "出生日期只能修改一次", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(WeiboUserBabyInfoActivity.this, "出生日期只能修改一次,不能修改了 ", Toast.LENGTH_LONG).show();
		}
	}


    /**
     * Copies the picked year, zero-based month and day into cal, then lets updateDate accept or
     * reject them.
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DATE, dayOfMonth);
            updateDate();
        }
 
    };
 
    private Calendar cal;

	
 
    /**
     * A date after now is rejected: cal is reset to today's year, month and day (keeping its time
     * of day) and tvBirth keeps its old text. Otherwise the date is shown as yyyy-MM-dd, with the
     * zero-based month shifted up by one and padded, so month index 2 and day 9 become "-03-09".
     */
    private void updateDate() {
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	Calendar mCalendar = Calendar.getInstance();
    	int systemYear = mCalendar.get(Calendar.YEAR);
    	int systemMonth = mCalendar.get(Calendar.MONTH);
    	int systemDay = mCalendar.get(Calendar.DAY_OF_MONTH);
    	if(cal.getTime().after(mCalendar.getTime())){
    		Toast.makeText(this, "生日不符合", Toast.LENGTH_LONG).show();
    		cal.set(Calendar.YEAR, systemYear);
            cal.set(Calendar.MONTH,systemMonth);
            cal.set(Calendar.DATE,systemDay);
    	}else{
    		tvBirth.setText(df.format(cal.getTime()));
    	}
    }
    
    private void getUserScore() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is sent only when the request returns; when it throws nothing is
				// posted and the fields keep their empty state.
				Message msg = resultHandler.obtainMessage();
				try {
						// what is set before the call, so a returned result is always routed to
						// setBabyData.
						msg.what = GET_BABY_LIST;
						msg.obj = Api.getBaby(getIntentData().getInt("bid"));				

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				msg.sendToTarget();
			}
		}).start();
	}
    
    private void editBaby(){
    	 new Thread(new Runnable() {
 			@Override
 			public void run() {
 				String sex;
 				// Labels are matched by text; any sex label other than the first becomes "2", and
 				// any relation label other than the first two becomes "3".
 				if(tvSex.getText().equals("男")){
 					sex="1";
 				}else{
 					sex="2";
 				}
 				
 				String relation;
 				if(tvRelation.getText().equals("爸爸")){
 					relation="1";
 				}else if(tvRelation.getText().equals("妈妈")){
 					relation="2";
 				}else{
 					relation="3";
 				}
 				
 				// The array order is name, sex code, birth text, relation code, the current user's
 				// uid and the record's bid (0 when the extra is absent).
 				String[] data=new String[]{etName.getText().toString().trim(),sex,(String) tvBirth.getText(),relation,Thinksns.getMy().getUid()+"",getIntentData().getInt("bid",0)+""};
 				
 				Message msg = resultHandler.obtainMessage();
 				try {			
 						msg.what = EDIT_BABY;
 						msg.obj = Api.editBaby(data);	
 						// arg1 is 1 when editBaby returned and 2 when it threw; the message is
 						// posted either way, so the user always gets a toast.
 						msg.arg1=1;
 				} catch (Exception e) {
 					e.printStackTrace();
 					msg.arg1=2;
 				}
 				msg.sendToTarget();
 			}
 		}).start();
    }
	
	
	/**
	 * The constructor ignores its argument; the implicit no-argument Handler constructor binds to
	 * the looper of the thread that creates it, which is the main thread in onCreate.
	 */
	class ResultHandler extends Handler {

		public ResultHandler(Context context) {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GET_BABY_LIST:

				setBabyData(msg.obj);
				break;
			case EDIT_BABY:
				if(msg.arg1==1){
					Toast.makeText(WeiboUserBabyInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the launching screen that the edit went through before this
					// one closes.
					setResult(RESULT_OK);
					finish();
				}else{
					Toast.makeText(WeiboUserBabyInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}	
		}
	}
	
	
	/**
	 * Parses o.toString() as JSON into a BabyInfo. Sex "1" gives the first label and anything else
	 * the second; relation "1" and "2" give the first two labels and anything else the third. A
	 * JSONException leaves every view and is_lock unchanged, so the birth row stays inert.
	 */
	public void setBabyData(Object o){
		try {
			BabyInfo baby=new BabyInfo(new JSONObject(o.toString()));
			is_lock=baby.getIs_lock();
			etName.setText(baby.getName());
			if(baby.getSex().equals("1")){
				tvSex.setText("男");
			}else{
				tvSex.setText("女");
			}
			
			tvBirth.setText(baby.getBirth());
			
			if(baby.getRelation().equals("1")){
				tvRelation.setText("爸爸");
			}else if(baby.getRelation().equals("2")){
				tvRelation.setText("妈妈");
			}else{
				tvRelation.setText("其他");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * When the loader returns a drawable at once it is set immediately and returned; otherwise the
	 * callback sets it later and the method returns null.
	 */
	private Drawable loadImage4header(String url,final ImageView imageView){
		Drawable cacheImage = new AsyncImageLoader().loadDrawable(url,new AsyncImageLoader.ImageCallback() {

					public Drawable returnImageLoaded(Drawable imageDrawable) {

						return imageDrawable;
					}
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						imageView.setImageDrawable(imageDrawable);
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
		return R.layout.gb_user_baby_info;
	}

}
