/*
 * Shows a grid of music albums and a drop-down of music levels, each loaded from the API by its
 * own AsyncTask when the screen opens with a network connection. The album task fills the staging
 * list and posts HAS_MUSIC to the handler, which copies that list into mGridViewList, the list the
 * grid adapter was built on, and refreshes the grid. The level task fills list_level directly, and
 * the title-right tap builds its popup from that list. A popup entry, a grid cell or the
 * favourites row each start MusicDetailActivity with different extras. initView must run before
 * initListener, because the listeners are set on views and lists that initView creates.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.adapter.MusicZhuanJiGridViewAdapter;
import com.ixlavik.gymboree.model.Album;
import com.ixlavik.gymboree.model.Level;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MusicHomeActivity extends AbscractActivity implements View.OnClickListener {

	/**
	 * Created on the first tap of the title-right view and built again on every tap that finds it
	 * hidden, so its entries always come from the current list_level.
	 */
	private PopupWindow titlePopup;
	private TextView tv_title_right;
	private TextView title;
	private LayoutInflater inflater_window;
	private ImageView img_title_left;
	/**
	 * Staging list the album task writes into; the grid shows mGridViewList, which gets a copy of
	 * this only when HAS_MUSIC reaches the handler.
	 */
	private List<Album> list;
	private GrowthRecordActivity.MyReceiver receiver;
	private Handler handler;
	private GridView mGridView;
	private LinearLayout layout_shouchang;
	private MusicZhuanJiGridViewAdapter mGridViewAdapter;
	private List<Level> list_level;
	/**
	 * Both tokens are read once, when the activity object is constructed, before onCreate runs.
	 */
	private String token = Thinksns.getMy().getToken();
	private String token_secret = Thinksns.getMy().getSecretToken();
	private String show_baby_id = "";
	/**
	 * Message codes for handler; only HAS_MUSIC changes anything there, and the other codes arrive
	 * and are dropped.
	 */
	private final int NO_MUSIC = 100;
	private final int HAS_MUSIC = 101;
	private final int NO_LEVEL = 103;
	private final int HAS_LEVEL = 104;
	private boolean cansend = true;
	
	public final String REFRESH_MUSIC_LIST="REFRESH_MUSIC_LIST";
	/**
	 * Backing list shared with the grid adapter by reference, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<Album> mGridViewList = new ArrayList<Album>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initIntentData();
		initView();
		initListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_music_home;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
		MobclickAgent.onPageStart("Music");
		MobclickAgent.onEvent(this, "Music");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page started in onResume under the same name, so the two calls pair up.
		MobclickAgent.onPageEnd("Music");
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 获取设备MAC地址和设备唯一标识
	 */
	public static String getDeviceInfo(Context context) {
		// Builds a JSON string with the keys mac and device_id. device_id falls back from the
		// telephony id to the MAC, then to ANDROID_ID, and each fallback is used only when the
		// value before it is null or empty. Any exception is printed and null is returned.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initListener() {
		layout_shouchang.setOnClickListener(this);
		img_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MusicHomeActivity.this.finish();
			}
		});
		tv_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until the level task has filled list_level.
				Log.v("music_listlength", list_level.size() + "");
				if (list_level.size() > 0) {
					// A new popup is built both on the first tap and whenever the old one is
					// hidden; a tap while it is showing only dismisses it.
					if (titlePopup == null) {
						View view = inflater_window.inflate(R.layout.title_list, null);
						LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout);
						for (int i = 0; i < list_level.size(); i++) {
							final TextView tv = new TextView(MusicHomeActivity.this);
							tv.setBackgroundResource(R.drawable.fourborderstyle_press);
							tv.setText(list_level.get(i).getLevel_name());
							tv.setPadding(0, 10, 0, 10);
							tv.setTextSize(20f);
							tv.setMinEms(4);
							tv.setGravity(Gravity.CENTER);
							tv.setTextColor(getResources().getColor(R.color.jbbcolor));
							// The tag is one-based: the first level gets 1, and clickLevel
							// subtracts 1 to index list_level again.
							tv.setTag(i + 1);
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// titlePopup is read at click time, when it already holds the
									// popup this entry belongs to.
									clickLevel((Integer) tv.getTag());
									titlePopup.dismiss();
								}
							});
							layout.addView(tv);
						}

						titlePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						titlePopup.showAsDropDown(tv_title_right);
						return;
					}

					if (!titlePopup.isShowing()) {
						View view = inflater_window.inflate(R.layout.title_list, null);
						LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout);
						for (int i = 0; i < list_level.size(); i++) {
							final TextView tv = new TextView(MusicHomeActivity.this);
							tv.setBackgroundResource(R.drawable.fourborderstyle_press);
							tv.setPadding(0, 10, 0, 10);
							tv.setText(list_level.get(i).getLevel_name());
							tv.setTextSize(20f);
							tv.setTextColor(getResources().getColor(R.color.jbbcolor));
							tv.setTag(i + 1);
							tv.setMinEms(4);
							tv.setGravity(Gravity.CENTER);
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									clickLevel((Integer) tv.getTag());
									titlePopup.dismiss();
								}
							});
							layout.addView(tv);
						}
						titlePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						titlePopup.showAsDropDown(tv_title_right);
						return;
					} else {
						titlePopup.dismiss();
					}
				}
			}

		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes mGridViewList, the adapter's own list, not the staging list.
				Album vo = (Album) mGridViewList.get(position);
				gotoPlayActivity(vo.getId(), vo.getAlbum_name());
			}
		});
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.mgridview);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		title = (TextView) findViewById(R.id.title);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		layout_shouchang = (LinearLayout) findViewById(R.id.layout_shouchang);
		inflater_window = LayoutInflater.from(MusicHomeActivity.this);
		list = new ArrayList<Album>();
		mGridViewAdapter = new MusicZhuanJiGridViewAdapter(MusicHomeActivity.this, mGridViewList);
		mGridView.setAdapter(mGridViewAdapter);
		list_level = new ArrayList<Level>();
		// Created on the main thread, so handleMessage runs on the UI thread and may touch the
		// adapter.
		handler = new Handler() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HAS_MUSIC:
					mGridViewList.clear();
					mGridViewList.addAll(list);
					mGridViewAdapter.notifyDataSetChanged();
					break;
				}
			}

		};

		// Without a network neither task starts, so list_level stays empty and the title-right tap
		// does nothing.
		if (!SociaxUIUtils.isNetworkConnected(MusicHomeActivity.this)) {
			Toast.makeText(MusicHomeActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			// Each task shows and dismisses its own progress dialog, and neither waits for the
			// other's result.
			new sendReadMusicAlbumTask().execute(token, token_secret);
			new sendReadMusicLevelTask().execute();
		}
	}

	private void initIntentData() {
	}

	class sendReadMusicLevelTask extends AsyncTask<String, Void, Object> {

		ProgressDialog progressDialog;

		// 任务执行之前
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(MusicHomeActivity.this, "", "正在加载", true);
		}

		@Override
		protected Object doInBackground(String... params) {
			try {
				return Api.getMusicLevel();
			} catch (ApiException e) {
				e.printStackTrace();
				// Returns Boolean false, which the instanceof String check in onPostExecute skips,
				// so an API failure leaves list_level empty and shows no toast.
				return false;
			}
		}

		// 任务执行之后

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Message msg;
			if (result instanceof String) {
				if (result.toString().equals("null") || result.toString().equals(null) || result.toString().equals("false")) {
					msg = new Message();
					msg.what = NO_LEVEL;
					handler.sendMessage(msg);
					Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
				} else {

					try {
						msg = new Message();
						// A body that is not a JSON array throws here; the exception is printed
						// and no message is sent.
						JSONArray result2json = new JSONArray(result.toString());
						if (result2json.length() != 0) {
							for (int i = 0; i < result2json.length(); i++) {
								Level leveli = new Level(result2json.getJSONObject(i));
								// Entries are appended without clearing first, so every run of
								// this task adds to list_level.
								list_level.add(leveli);
							}
							msg.what = HAS_LEVEL;
							handler.sendMessage(msg);
						} else {
							msg.what = NO_LEVEL;
							handler.sendMessage(msg);
							Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	class sendReadMusicAlbumTask extends AsyncTask<String, Void, Object> {

		ProgressDialog progressDialog;

		// 任务执行之前
		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(MusicHomeActivity.this, "", "正在加载", true);
		}

		@Override
		protected Object doInBackground(String... params) {
			try {
				return Api.getMusicAlubm();
			} catch (ApiException e) {
				e.printStackTrace();
				return false;
			}
		}

		// 任务执行之后

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The message is sent at the end in every case. Its what stays 0 when result is not a
			// String or parsing throws, and the handler ignores 0.
			Message msg = new Message();
			if (result instanceof String) {
				// Cleared before parsing. A parse that fails partway can leave it partly filled,
				// but that content reaches the grid only with HAS_MUSIC.
				list.clear();
				if (result.toString().equals("null") || result.toString().equals("false") || result.toString().equals(false)) {
					msg.what = NO_MUSIC;
					Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
				} else {

					try {
						JSONArray result2json = new JSONArray(result.toString());
						if (result2json.length() != 0) {
							for (int i = 0; i < result2json.length(); i++) {
								Album albumI = new Album(result2json.getJSONObject(i));
								list.add(albumI);
							}
							msg.what = HAS_MUSIC;

						} else {
							msg.what = NO_MUSIC;
							Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			handler.sendMessage(msg);

		}
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void clickLevel(int i) {
		Intent intent = new Intent(MusicHomeActivity.this, MusicDetailActivity.class);
		// i is the one-based tag, so for i = 1 this reads list_level.get(0). The id is sent as a
		// string.
		intent.putExtra("music_level", list_level.get(i - 1).getId() + "");
		intent.putExtra("name", list_level.get(i - 1).getLevel_name());
		startActivity(intent);
	}

	/**
	 * 接收activity回传的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_shouchang:
			// The favourites entry sends an empty album id with a fixed title. Because the id is
			// empty and not null, both extras are still set.
			gotoPlayActivity("", "我的收藏");
			break;
		}
	}

	private void gotoPlayActivity(String string, String name) {
		Intent intent = new Intent(this, MusicDetailActivity.class);
		// A null id skips both extras, so MusicDetailActivity then starts with neither.
		if (string != null) {
			intent.putExtra("music_album", string);
			intent.putExtra("music_name", name);
		}

		startActivity(intent);
	}

}
