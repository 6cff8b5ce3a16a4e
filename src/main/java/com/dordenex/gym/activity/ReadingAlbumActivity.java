/*
 * Shows reading albums as a list of three-album rows, under a header that opens the saved-articles
 * list, and adds a menu button that opens a filter screen. On creation it starts three background
 * tasks, which fetch albums, reading levels and age groups. Each task parses a JSON array from the
 * API into its own list on the UI thread. The album task then posts HAS_READING, and
 * doHandlerMessage regroups the flat album list into rows and refreshes the adapter. The level and
 * age lists are only read by the menu button, which passes them on.
 */
package com.dordenex.gym.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.component.MyListView;
import com.ixlavik.gymboree.model.Age;
import com.ixlavik.gymboree.model.Album;
import com.ixlavik.gymboree.model.AlbumViewItem;
import com.ixlavik.gymboree.model.Level;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.core.handler.AbstractHandler;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.adapter.ReadingAlbumListAdapter;
import com.dordenex.gym.popup.PopupWindowReadingSelect;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReadingAlbumActivity extends AbscractActivity1 {
	private MyListView mlistview;
	private AbstractHandler handler;
	private LoadingView loadingView;
	private List<AlbumViewItem> list_albumviewitem;
	private PopupWindowReadingSelect titlePopup;
	private LayoutInflater inflater_window;
	private List<Album> list;
	private ReadingAlbumListAdapter adapter_albumView;
	private View header_album;
	private LinearLayout ll_my_collect;
	private List<Level> list_level;
	private List<Age> list_ageLevel;
	/**
	 * Message codes posted through handler; only HAS_READING has a case in doHandlerMessage, so
	 * the others fall to its default and change nothing.
	 */
	private final int NO_READING = 100;
	private final int HAS_READING = 101;
	private final int NO_LEVEL = 103;
	private final int HAS_LEVEL = 104;
	private final int NO_AGE = 105;
	private final int HAS_AGE = 106;
	/**
	 * Both tokens are read once, when the activity object is constructed, from the user returned
	 * by Thinksns.getMy(), and are passed to the album task's execute call.
	 */
	private String token = Thinksns.getMy().getToken();
	private String token_secret = Thinksns.getMy().getSecretToken();
	public final String REFRESH_READING_LIST = "REFRESH_READING_LIST";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same call appears in finish with the two arguments swapped.
		mg_umengStatic.setUmengStatic("", "Read");
		initIntentData();
		// initListener must come after initView, because it sets listeners on ll_my_collect and
		// mlistview, which initView assigns.
		initView();
		initListener();
	}

	@Override
	public String getTitleCenter() {
		return "金宝阅读";
	}
	
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this,R.drawable.icon_back_01,R.drawable.icon_menu_01);
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reading_album;
	}

	@Override
	public OnTouchListListener getListView() {
		return super.getListView();
	}
	//返回设备信息
	public static String getDeviceInfo(Context context) {
		try {
			// Builds a JSON object with "mac" and "device_id"; the device id falls back to the MAC
			// address, then to ANDROID_ID, when each earlier value is empty. Any exception, such
			// as a null service or a refused permission, is printed and the method returns null.
			org.json.JSONObject json = new org.json.JSONObject();

			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// TextUtils.isEmpty treats null and "" alike, so a null device id also takes the
			// fallback.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	//加载右键事件
	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The lists are sent as they stand at click time. They start empty in initView and
				// are filled by the level and age tasks, so a tap before those finish sends empty
				// or partial lists. The casts work because both are ArrayLists.
				Intent intent = new Intent(ReadingAlbumActivity.this,ReadingSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list_ageLevel",(Serializable) list_ageLevel);
				bundle.putSerializable("list_level",(Serializable) list_level);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}
	private void initListener() {
		//点击我的收藏
		ll_my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the article list with a title but no album_id, levelid or ageid extras.
				Intent intent = new Intent(ReadingAlbumActivity.this,ReadingArticleListActivity.class);
				intent.putExtra("title","我的收藏");
				startActivity(intent);
			}
		});
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initView() {
		mlistview = (MyListView)findViewById(R.id.mlistview);
		mlistview.setDivider(null);
		inflater_window = LayoutInflater.from(ReadingAlbumActivity.this);
		// The header is inflated without a parent and becomes the list's header row in the lines
		// below.
		header_album = inflater_window.inflate(R.layout.header_my_collect_album,null);
		ll_my_collect = (LinearLayout)header_album.findViewById(R.id.ll_my_collect_reading);
		loadingView = (LoadingView)findViewById(R.id.loadview);
		list = new ArrayList<Album>();
		list_albumviewitem = new ArrayList<AlbumViewItem>();
		adapter_albumView = new ReadingAlbumListAdapter(ReadingAlbumActivity.this);
		// The adapter is given list_albumviewitem itself; doHandlerMessage refills that same list
		// and calls setList again before notifying.
		adapter_albumView.setList(list_albumviewitem);
		//二级菜单数据初始化
		list_level = new ArrayList<Level>();
		list_ageLevel = new ArrayList<Age>();
		// The header is added before the adapter is set, as ListView before Android 4.4 requires.
		mlistview.addHeaderView(header_album);
		mlistview.setAdapter(adapter_albumView);
		handler = new AbstractHandler(this);
		// These three execute calls all run on the UI thread during onCreate; each task's result
		// is applied later in its onPostExecute, also on the UI thread.
		new getReadingAlbumTask().execute(token,token_secret);
		new getReadingLevelTask().execute();
		new findAgeGroup().execute();
	}
	private void initIntentData() {
		
	}
	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("Read", "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//获取阅读专辑
	class getReadingAlbumTask extends AsyncTask<String, Void, Object>{
		protected void onPreExecute() {
			// Each task shows loadingView over mlistview and hides it when done, so the first task
			// to finish hides it even if another is still running.
			loadingView.show(mlistview);
		};
		@Override
		protected Object doInBackground(String... params) {
			// Starts as Boolean false, so an ApiException, which is only printed, leaves a
			// non-String result and leads to the "返回数据错误" toast.
			Object ret = false;
			try {
				ret = Api.getReadingAlbum();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingView.hide(mlistview);
			// msg.what stays 0 when parsing fails or the result is not a String; the message is
			// still sent and lands in the default case.
			Message msg = new Message();
			
			if (result instanceof String) {
				// Cleared before parsing, so a later load replaces the albums instead of appending
				// to them.
				list.clear();
				// The API may return the text "null" or "false" instead of an array; both are
				// handled like an empty array.
				if (result.toString().equals("null")
						|| result.toString().equals("false")
						|| result.toString().equals(false)) {
					msg.what = NO_READING;
					Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
					
				}else{
					try {
						JSONArray result2json = new JSONArray(result.toString());

						if (result2json.length() != 0) {

							for (int i = 0; i < result2json.length(); i++) {
								// Each array element becomes one Album. A non-object element
								// throws and ends in the "无法解析" toast, leaving the albums parsed
								// so far in list.
								Album albumI = new Album(result2json.getJSONObject(i));
								list.add(albumI);
							}
							
							msg.what = HAS_READING;
						}else {
							msg.what = NO_READING;
							Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
					}
					
				}
			} else {
				Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
			}
			 handler.sendMessage(msg);
		}
		
	}
	@Override
	public void doHandlerMessage(Message msg) {
		switch (msg.what) {
		
		case HAS_READING:
			list_albumviewitem.clear();
			// Groups the flat album list into rows of three. With 7 albums, i=0 and i=3 each take
			// three albums; at i=6 the check 9 > 7 is true, so the last album goes alone into a
			// short row, giving rows of 3, 3 and 1. An empty list yields no rows.
			for(int i= 0; i < list.size();i += 3){
				if(i+3 > list.size()){
					AlbumViewItem albumViewItemI = new AlbumViewItem();
					for(int j = 0;j < list.size()-i;j++){
						albumViewItemI.addAlbum(list.get(i+j));
					}
					list_albumviewitem.add(albumViewItemI);
					continue;
				}else{
					AlbumViewItem albumViewItemI = new AlbumViewItem();
					albumViewItemI.addAlbum(list.get(i));
					albumViewItemI.addAlbum(list.get(i+1));
					albumViewItemI.addAlbum(list.get(i+2));
					list_albumviewitem.add(albumViewItemI);
				}
				
			}
			adapter_albumView.setList(list_albumviewitem);
			adapter_albumView.notifyDataSetChanged();;
			
			
			break;

		default:
			break;
		}
	}
	//获取阅读等级数据
	class getReadingLevelTask extends AsyncTask<String, Void, Object>{

		@Override
		protected void onPreExecute() {
			loadingView.show(mlistview);
		}
		@Override
		protected Object doInBackground(String... params) {
			// As in the album task, false stands for a failed call and leads to the "返回数据错误"
			// toast.
			Object ret = false;
			try {
				ret = Api.getReadLevel();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingView.hide(mlistview);
			
			// list_level is not cleared first, so each run of this task appends to what is already
			// there.
			if (result instanceof String) {
				if (result.toString().equals("null")
						|| result.toString().equals(null)
						|| result.toString().equals("false")) {
					Message msg = new Message();
					msg.what = NO_LEVEL;
					
					handler.sendMessage(msg);
					Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
					
				}else{
					try {
						Message msg = new Message();
						JSONArray result2json = new JSONArray(result.toString());

						
						if (result2json.length() != 0) {

							// Counts from 1 and reads index i-1, so it visits elements 0 to
							// length-1, the same as a zero-based loop.
							for (int i = 1; i <= result2json.length(); i++) {
								Level level = new Level(result2json.getJSONObject(i-1));
								list_level.add(level);
							}
							// No case handles HAS_LEVEL or NO_LEVEL; the filled list_level is read
							// only when the menu button is clicked.
							msg.what = HAS_LEVEL;
							handler.sendMessage(msg);
						}else{
							
							msg.what = NO_LEVEL;
							handler.sendMessage(msg);
							Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
						}
						 
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
			}
			
			
		}
		
	}
	//获取年龄数据
	class findAgeGroup extends AsyncTask<String, Void, Object> {
		protected void onPreExcute() {
			loadingView.show(mlistview);
		};

		protected Object doInBackground(String... params) {
			Object ret = false;
			try {
				ret = Api.getAgeGroup();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return ret;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
					
			loadingView.hide(mlistview);

			// Same "null" and "false" text checks as the level task; list_ageLevel is also
			// appended to, not cleared.
			if (result instanceof String) {
				
				
				if (result.toString().equals("null")
						|| result.toString().equals(null)
						|| result.toString().equals("false")) {
					
					Message msg = new Message();
					msg.what = NO_AGE;
					handler.sendMessage(msg);
					Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
				} else {

					try {
						Message msg = new Message();
						JSONArray result2json = new JSONArray(result.toString());
               			
						

						if (result2json.length() != 0) {

							for (int i = 0; i < result2json.length(); i++) {
								Age leve_age = new Age(result2json.getJSONObject(i));
								list_ageLevel.add(leve_age);
							}
							// HAS_AGE and NO_AGE also reach only the default case; list_ageLevel
							// is used by the menu button.
							msg.what = HAS_AGE;
							handler.sendMessage(msg);
						}else{
							msg.what = NO_AGE;
							handler.sendMessage(msg);
							Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();

						Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
					}

				}

			} else {
				Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
			}
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes titlePopup when it exists and is showing, and still passes the event to the base
		// class.
		if(titlePopup != null){
			if(titlePopup.isShowing()){
				titlePopup.dismiss();
			}
		
		}
		
		return super.onTouchEvent(event);
	}
}
