/*
 * Lists centers near the device. It reads the current latitude and longitude through Coordinate,
 * fetches matching centers through Api.Users on a worker thread and binds an NbCenterAdapter on
 * the UI thread. When the network is up but SociaxUIUtils.isOPen reports false, a dialog offers to
 * open location settings, and the list still loads meanwhile. Analytics calls are paired between
 * onCreate and finish and between onResume and onPause.
 */
package com.ixlavik.gymboree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.core.utils.SociaxUIUtils;
import com.melbeno.sociax.adapter.NbCenterAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.Coordinate;

public class NearCenter extends Activity {
	private ListView lvNearCenter;
	private NbCenterAdapter adapter;
	private Coordinate co;
	private Api.Users api = new Api.Users();
	private ImageView back;
	private UmengStaticManager mg_umengStatic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mg_umengStatic=new UmengStaticManager(this);
		// Called again from finish with the two arguments swapped.
		mg_umengStatic.setUmengStatic("","NearCenter");
		setContentView(R.layout.near_center);
		initView();
		// The dialog does not block loading: showdata runs right after the dialog is shown.
		if(SociaxUIUtils.isNetworkConnected(this)&&!SociaxUIUtils.isOPen(getApplicationContext())){
			dialog();
		}
		showdata();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NearCenter");
		MobclickAgent.onEvent(this,"NearCenter");
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NearCenter");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	private void showdata(){
		// Coordinates are read on the calling thread before the worker starts, so the worker only
		// does the network call.
		co = new Coordinate(this);
		final String lat = co.getLatitude();
		final String lng = co.getLongitude();
		// The list is fetched on a worker thread and shown on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Empty by default, so an ApiException still yields an adapter with no rows.
				ListData<SociaxItem> list = new ListData<SociaxItem>();
				try {
					list = api.getNearCenterList(lat,lng);
				} catch (ApiException e) {
					e.printStackTrace();
				}
				final ListData<SociaxItem> rows = list;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter = new NbCenterAdapter(NearCenter.this,rows);
						lvNearCenter.setAdapter(adapter);
					}
				});
			}
		}).start();
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.iv_near_back);
		lvNearCenter = (ListView) findViewById(R.id.centerList);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.near_center, menu);
		return true;
	}
	/**
	 * 未打开GPS提示
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("查看附近的中心将获取你的位置信息；若想获得更精确的定位，请在位置设置里打开GPS");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Falls back to the general settings screen when no location settings screen
					// exists. A failure there is ignored and the dialog still closes.
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						startActivity(intent);
					} catch (Exception e1) {
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining starts a second fetch, in addition to the one started by onCreate.
				showdata();
			}
		});
		builder.create().show();
	}
	/**
	 * Every finish, from the back image or otherwise, also makes the closing mg_umengStatic call.
	 */
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("NearCenter","");
	}
}
