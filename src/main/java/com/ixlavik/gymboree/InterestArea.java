/*
 * Shows and edits a user's interest cities or centers, or lets the user pick a center, depending
 * on the integer "type" extra read in onResume. AREA and CENTER fetch their rows through Api.Users
 * on a background thread and swap in a new adapter. COMPLETION_CENTER fetches the centers for the
 * "cityid" extra through Api.Oauth and hands the JSON to the handler, which rebuilds the shared
 * list. A long-press deletes a row on the server and then from the adapter. The add button starts
 * a picker whose result onActivityResult saves. The field list is shared by the handler, the
 * adapter and the click listeners, which look rows up by position in it.
 */
package com.ixlavik.gymboree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixlavik.gymboree.adapter.InterestAreaAdapter;
import com.umeng.analytics.MobclickAgent;
import com.melbeno.sociax.android.weibo.WeiboFeedbackCityListActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestArea extends Activity {
	private ImageView back;
	private TextView title;
	private Button btn_add;
	private InterestAreaAdapter adapter;
	/**
	 * Mode from the intent: AREA, CENTER or COMPLETION_CENTER, or -1 when the extra is absent.
	 * With -1 nothing is loaded, and a delete attempt always reports failure because no request
	 * runs.
	 */
	private int type;
	private ListView areaList;
	private Api.Users api = new Api.Users();
	/**
	 * Rows as string maps whose keys depend on the source: handler rows carry id, title and city,
	 * while the delete code reads province, city or center.
	 */
	private List<Map<String ,String>> list = new ArrayList<Map<String ,String>>();
	
	/**
	 * Request codes for the two pickers started by the add button, matched again in
	 * onActivityResult.
	 */
	public final int INTEREST_CITY = 90001;
	public final int INTEREST_CENTER = 90002;
	/**
	 * Values of the type extra. CENTER also serves as the handler message code and as the result
	 * code returned when a center is picked.
	 */
	public final int AREA = 1;
	public final int CENTER = 2;
	public final int COMPLETION_CENTER = 3;
	private Intent intent;
	// 接收后台线程加载的中心列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				// Only the COMPLETION_CENTER load posts here. A null obj means the Oauth call
				// threw, and the current rows are kept.
				if (what == CENTER && msg.obj != null) {
					JSONArray ja = new JSONArray(msg.obj.toString());
					// Cleared before parsing so a repeat load replaces rows rather than appending.
					// For example, a two-object array yields exactly two rows, each with its
					// numeric id turned into a string.
					list.clear();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jobj = ja.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", jobj.getInt("id")+"");
						map.put("title", jobj.getString("title"));
						map.put("city", jobj.getString("city"));
						list.add(map);
						// Guards against a message arriving before any adapter has been bound.
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	Api.Oauth oauth = new Api.Oauth();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_area);
		initView();
		initClick();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Read again on every resume, so returning from a picker re-applies the same title and
		// type and reloads the rows.
		intent = getIntent();
		title.setText(intent.getStringExtra("title"));
		type = intent.getIntExtra("type", -1);
		if (type == AREA || type == CENTER) {
			// AREA and CENTER load off the main thread, after any save that onActivityResult
			// queued, and replace the list reference with the API result in a new adapter.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final List<Map<String, String>> fetched = type == AREA ? api.getInterestCity()
								: api.getInterestCenter();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								list = fetched;
								adapter = new InterestAreaAdapter(getApplicationContext(),list);
								areaList.setAdapter(adapter);
							}
						});
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}
			});
		}
		// Picker mode: nothing can be added, and rows come from the center list for the city in
		// the cityid extra.
		if(type == COMPLETION_CENTER){
			btn_add.setVisibility(View.GONE);
			getInterestedArea();
		}
		// Bound at once over the current list. For AREA and CENTER it is replaced when the fetch
		// finishes; for COMPLETION_CENTER the handler fills this same list object.
		adapter = new InterestAreaAdapter(getApplicationContext(),list);
		adapter.notifyDataSetChanged();
		areaList.setAdapter(adapter);
		if(type == COMPLETION_CENTER){
			areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if(type == COMPLETION_CENTER){
							// The row's title and id, as filled in by the handler, go back to the
							// caller under center and centerId with result code CENTER.
							Map<String, String> data = list.get(position);
							Intent it = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("center",data.get("title"));
							bundle.putString("centerId",data.get("id")+"");
							it.putExtras(bundle);
							setResult(CENTER,it);
							finish();
						}
				}
			});
		}else{
			areaList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,View view, final int position, long id) {
					final int p = position;
					AlertDialog.Builder alert = new AlertDialog.Builder(InterestArea.this);
					alert.setItems(new String[]{"删除"},new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The row is captured on the main thread before the worker starts. The
							// keys read below differ by mode.
							final Map<String, String> map = list.get(p);
							// The request runs off the main thread; its answer is shown on it.
							AsyncTask.execute(new Runnable() {
								@Override
								public void run() {
									// Stays -1 unless a request returns a number, so any other
									// mode or an ApiException ends in the failure toast.
									int result = -1;
									if(type == AREA){
										String province = map.get("province");
										String city = map.get("city");
										try {
											String res = (String)api.delInterestCity(province,city);
											result = Integer.parseInt(res);
										} catch (ApiException e) {
											e.printStackTrace();
										}
									}
									if(type == CENTER){
										String id  = map.get("center");
										String cityId = map.get("city");
										try {
											String res = (String)api.delInterestCenter(id,cityId);
											result = Integer.parseInt(res);
										} catch (ApiException e) {
											e.printStackTrace();
										}
									}
									final int answer = result;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The server reports success as 1; only then is row p
											// removed from the adapter.
											if(answer == 1){
												Toast.makeText(InterestArea.this, "删除成功", Toast.LENGTH_SHORT).show();
												adapter.deleteItem(p);
												adapter.notifyDataSetChanged();
											}else{
												Toast.makeText(InterestArea.this, "删除失败", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
						}
					});
					alert.create().show();
					return true;
				}
			});
		}
	}
	/**
	 * Fetches on a plain thread and always posts a CENTER message, leaving obj null when the call
	 * throws, so the handler decides what to keep.
	 */
	private void getInterestedArea(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Uses the intent saved by onResume, so onResume must run before this.
					msg.obj = oauth.getCenterList(intent.getStringExtra("cityid"));
				} catch (ApiException e) {
					e.printStackTrace();
				}
				msg.what = CENTER;
				handler.sendMessage(msg);
			}
		}).start();
	}
	public void initView(){
		title = (TextView) findViewById(R.id.tv_interest_title);
		back = (ImageView) findViewById(R.id.areaBack);
		btn_add = (Button) findViewById(R.id.addArea);
		areaList = (ListView) findViewById(R.id.areaList);
	}
	public void initClick(){
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Each editable mode opens its own picker. COMPLETION_CENTER hides this button, so
				// it starts nothing there.
				if(type == AREA){
					Intent intent = new Intent(InterestArea.this,
							WeiboFeedbackCityListActivity.class);				
					startActivityForResult(intent, INTEREST_CITY);
				}
				if(type == CENTER){
					Intent intent = new Intent(InterestArea.this,AddCenter.class);
					startActivityForResult(intent, INTEREST_CENTER);
				}	
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == INTEREST_CITY){
				// The province arrives under the key "provice". A value of "0" means no city was
				// chosen, so nothing is saved.
				final String province = data.getStringExtra("provice");
				final String city = data.getStringExtra("city");
				if(province.equals("0")){
					Toast.makeText(this, "您只选择了省份",Toast.LENGTH_SHORT).show();
					return;
				}
				// The save runs off the main thread, ahead of the reload that onResume queues.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						boolean saved = false;
						try {
							Object result = api.saveUserInterestCity(province,city);
							// A reply of "1" counts as saved; any other number, or an
							// ApiException, shows the failure toast.
							saved = Integer.parseInt((String)result)==1;
						} catch (ApiException e) {
							e.printStackTrace();
						}
						showSaved(saved);
					}
				});
			}
			if(requestCode == INTEREST_CENTER){
				final String province = data.getStringExtra("province");
				final String city = data.getStringExtra("city");
				final String center = data.getStringExtra("center");
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						boolean saved = false;
						try {
							Object result = api.saveUserCenter(province, city, center);
							saved = Integer.parseInt((String)result)==1;
						} catch (ApiException e) {
							e.printStackTrace();
						}
						showSaved(saved);
					}
				});
			}
		}
	}
	/**
	 * Shows the outcome of a save on the main thread.
	 */
	private void showSaved(final boolean saved) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(InterestArea.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.interest_area, menu);
		return true;
	}
}
