/*
 * Offers four activity-type choices on one screen. Tapping a choice returns result code -1
 * (RESULT_OK) with a "type" code from "1" to "4" plus a matching "typename" label, then closes the
 * screen. Back closes without setting a result, so the caller sees the default canceled result.
 * Analytics and push tracking follow the activity's resume and pause.
 */
package com.ixlavik.gymboree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class FilterType extends Activity {
	private ImageView back;
	private RelativeLayout vote;
	private RelativeLayout image;
	private RelativeLayout favor;
	private RelativeLayout offline;
	/**
	 * Code of the last tapped choice; it is only used to fill the result intent.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_type);
		// The action bar is hidden; the layout supplies its own back button.
		getActionBar().hide();

		// The views must be looked up before listeners are attached, or initOnclick would
		// dereference null fields.
		initView();
		initOnclick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Every choice sets its result before calling finish, so the caller receives the type code.
	 */
	public void initOnclick() {
		// 后退按钮
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 投票活动
		vote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "1";
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("typename", "投票活动");
				setResult(-1, intent);
				finish();
			}

		});

		// 图文活动
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "2";
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("typename", "图文活动");
				setResult(-1, intent);
				finish();
			}

		});

		// 优惠活动
		favor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "3";
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("typename", "优惠活动");
				setResult(-1, intent);
				finish();
			}

		});

		// 线下活动
		offline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "4";
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("typename", "线下活动");
				setResult(-1, intent);
				finish();
			}

		});
	}

	/**
	 * Each field is bound to its layout id; a missing id would leave the field null and break
	 * initOnclick.
	 */
	public void initView() {
		back = (ImageView) findViewById(R.id.action_filter_type_back);
		vote = (RelativeLayout) findViewById(R.id.action_vote);
		image = (RelativeLayout) findViewById(R.id.action_img_text);
		favor = (RelativeLayout) findViewById(R.id.action_favor);
		offline = (RelativeLayout) findViewById(R.id.action_offline);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.filter_type, menu);
		return true;
	}

}
