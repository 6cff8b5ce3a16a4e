/*
 * Collects a new baby's name, sex, birth date and relation and submits them to the server. Sex and
 * relation come from list dialogs, and the birth date comes from a date picker that rejects days
 * after today. The save button checks that all four fields are filled, then starts a worker thread
 * that maps the labels to codes and calls Api.addBaby. ResultHandler, built on the main thread,
 * reports the outcome. On success the screen sets RESULT_OK and closes.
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
import android.view.inputmethod.InputMethodManager;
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
import com.melbeno.sociax.modle.Baby;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserBabyAddActivity extends AbscractActivity{
	/**
	 * Message code for the add result; the only code ResultHandler acts on.
	 */
	private final int GET_BABY_LIST=1;
	private EditText etName;
	private TextView tvSex;
	private TextView tvBirth;
	private TextView tvRelation;
	private Thinksns app;
	private	ResultHandler	resultHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		app = (Thinksns) getApplicationContext();
		resultHandler = new ResultHandler(this);
		// Holds the date the picker opens on; it also keeps the time of day from this moment.
		cal = Calendar.getInstance();
		etName=(EditText) findViewById(R.id.tv_name);
		tvSex=(TextView) findViewById(R.id.tv_sex);
		tvBirth=(TextView) findViewById(R.id.tv_birth);
		tvRelation=(TextView) findViewById(R.id.tv_relation);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		
		findViewById(R.id.grid_right_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in the order name, sex, birth, relation; only the first empty field
				// is reported, and nothing is sent until all four have text.
				if(etName.getText().toString().trim().length() == 0) {
					Toast.makeText(WeiboUserBabyAddActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
					return;
				}else if(tvSex.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyAddActivity.this, "性别不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(tvBirth.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyAddActivity.this, "请输入生日", Toast.LENGTH_SHORT).show();
					return;
				}else if(tvRelation.getText().toString().trim().length()==0){
					Toast.makeText(WeiboUserBabyAddActivity.this, "宝宝关系不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Submits on a worker thread, then hides the soft keyboard.
					getUserScore();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.grid_right_img).getWindowToken(), 0);
				}
			}
		});
		findViewById(R.id.ll_sex).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(WeiboUserBabyAddActivity.this);
  				alert.setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the items array, so 0 is male and 1 female.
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
				// 出生年月
				DatePickerDialog date = new DatePickerDialog(
						WeiboUserBabyAddActivity.this, listener, cal
								.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));
				date.show();
			}
		});
		findViewById(R.id.ll_relation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 宝宝关系
				AlertDialog.Builder alert = new AlertDialog.Builder(WeiboUserBabyAddActivity.this);
  				alert.setItems(new String[]{"爸爸", "妈妈","其他"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0, 1 and 2 match the three labels in the items array; these labels
						// are later mapped to relation codes on submit.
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
	}
	/**
	 * Shared by the birth picker, which opens on its date, and by listener, which overwrites it
	 * with each choice.
	 */
	protected Calendar cal;

	DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// cal takes the picked date before the check, so a rejected choice changes it until
			// the reset below.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar mCalendar=Calendar.getInstance();
			int systemYear= mCalendar.get(Calendar.YEAR);
			int systemMonth= mCalendar.get(Calendar.MONTH);
			int systemDay=mCalendar.get(Calendar.DAY_OF_MONTH);
			// cal keeps the time of day from when onCreate created it, which is not later than
			// now, so picking today passes and any later day fails.
			if(cal.getTime().after(mCalendar.getTime())){
				Toast.makeText(WeiboUserBabyAddActivity.this, "生日不符合",Toast.LENGTH_LONG).show();
				// A future date is refused: cal goes back to today, tvBirth keeps its old text,
				// and the picker next opens on today.
				cal.set(Calendar.YEAR, systemYear);
				cal.set(Calendar.MONTH, systemMonth);
				cal.set(Calendar.DAY_OF_MONTH, systemDay);
			}else{

				// monthOfYear is zero-based, while the yyyy-MM-dd pattern prints months from 1, so
				// picker month 0 appears as 01.
				tvBirth.setText(df.format(cal.getTime()));
			}
			
		}
	};
    /**
     * 提交新增的宝宝信息
     */
    private void getUserScore() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            	String sex;
        		// Labels from the dialogs become server codes: sex 男 gives "1", anything else "2";
        		// relation 爸爸 gives "1", 妈妈 "2", anything else "3".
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
                // Positional fields for Api.addBaby: trimmed name, sex code, birth text, relation
                // code, then the user id from Thinksns.getMy() as a string.
                String[] data={
                		etName.getText().toString().trim(),
                		sex,
                		(String) tvBirth.getText(),
                		relation,
                		Thinksns.getMy().getUid()+""
                };
   	   	    	 
                Message msg = resultHandler.obtainMessage();
                try {
                	
                	msg.what = GET_BABY_LIST;
                	msg.obj =Api.addBaby(data);
                	// arg1 stays 1 only if addBaby returns and its result prints; any exception,
                	// including a null result failing at toString, sets it to 2.
                	msg.arg1 = 1;
                	System.err.println(msg.obj.toString());
                } catch (Exception e) {

                	e.printStackTrace();
                	msg.arg1 = 2;
                	System.err.println("add baby error "+e.toString());
                }

                msg.sendToTarget();
            }

        }).start();
    }
    /**
     * 将JSON数据加载到界面中
     * 
     * @param o
     */
    public void setBabyData(Object o) {
        try {
            JSONObject jsonScore =new JSONObject(o.toString());
            Baby baby=new Baby(jsonScore);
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
    class ResultHandler extends Handler {

		public ResultHandler(Context context) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_BABY_LIST:
				if (msg.arg1 == 1) {
					Toast.makeText(WeiboUserBabyAddActivity.this, "添加成功",
							Toast.LENGTH_SHORT).show();
					// RESULT_OK is sent back to the screen that started this one before finish
					// closes it; on failure the form stays open with its values.
					setResult(RESULT_OK);
					finish();
				} else
					Toast.makeText(WeiboUserBabyAddActivity.this, "添加失败",
							Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
    private Drawable loadImage4header(String url, final ImageView imageView) {
        AsyncImageLoader loader = new AsyncImageLoader();
        Drawable cacheImage = loader.loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {
                    @Override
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
		// onCreate expects this layout to hold the four form fields, the ll_sex, ll_birth and
		// ll_relation rows, and both title images.
		return R.layout.gb_user_baby_add;
	}


}
