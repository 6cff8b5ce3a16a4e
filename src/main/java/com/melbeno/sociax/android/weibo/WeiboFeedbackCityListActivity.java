/*
 * Shows a flat, side-indexed list of provinces and their cities and returns the tapped choice to
 * the caller. onCreate first reads the cached nested list from CitySqlHelper. If that list is
 * empty, getProvinceData fetches the data on a worker thread, and ResultHandler parses the JSON on
 * the main thread, caches it and builds the list; otherwise getRealCitys flattens the cached data.
 * Both paths end in prepareProvince, which binds the adapter, wires item clicks to toBackResult
 * and attaches the side bar. In "action_filter" mode, a 全国 group and a hot-city group are placed
 * before the server data.
 */
package com.melbeno.sociax.android.weibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.WeiboCityListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.db.CitySqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.WeiboCity;
import com.melbeno.sociax.unit.Anim;
import com.melbeno.sociax.unit.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈-地址选择-弹出列表页面
 * 
 * 
 */
public class WeiboFeedbackCityListActivity extends AbscractActivity {

	private WeiboCityListAdapter mCityAdapter;
	/**
	 * 底边提示似的控制条目
	 */
	private TextView mDialogText;

	/**
	 * WindowManager对象
	 */
	private WindowManager mWindowManager;

	/**
	 * 右边的导航工具条
	 */
	private SideBar indexBar;
	/** 所有省城市 */
	private List<WeiboCity> mCityList;
	private ListView mListViewProvince;
	/**
	 * Group titles in list order; the list is static so getProviceList can hand it out, and each
	 * onCreate replaces it with a new list.
	 */
	private static List<String> mProviceList = null;
	private FrameLayout mContainer;
	Api.Oauth oauth = new Api.Oauth();

	ProgressDialog prodialog;
	/**
	 * Set in onDestroy so a message that arrives late does not touch views that are gone.
	 */
	private boolean mDestroyed = false;
	private LoadingView loadingView;
	/**
	 * Holds the "from" extra of the launching intent; "action_filter" adds the 全国 and hot-city
	 * groups, and the value is also passed to the adapter.
	 */
	private String from = "";
	/**
	 * Counts the entries placed before the server data in action_filter mode: 2 for the 全国 group
	 * and its child, plus 1 for the hot-city title and 1 per hot city, so 3 hot cities give 6.
	 */
	private int hotsize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		mProviceList = new ArrayList<String>();
		mContainer = (FrameLayout) findViewById(R.id.feedback_container);
		mListViewProvince = (ListView) findViewById(R.id.lvContact);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (getIntent().hasExtra("from")) {
			from = getIntent().getStringExtra("from");
		}
		mCityList = new ArrayList<WeiboCity>();
		resultHandler = new ResultHandler(this);
		mCityList = getProvinceFromDb();
		// Only an empty cached list triggers a server fetch; otherwise the nested cache is
		// flattened and shown at once, without a loading view.
		if (mCityList != null && mCityList.size() == 0) {
			getProvinceData();
		} else {
			getRealCitys();
			prepareProvince();
		}
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// Drops queued replies; the overlay added to the WindowManager in initSideBar has to be
		// removed here, or it would outlive the activity.
		resultHandler.removeCallbacksAndMessages(null);
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
		super.onDestroy();
	}

	/** 将送上来参数重新组合 */
	private void getRealCitys() {
		// Flattens the provinces into list order, each followed by its children: P1{c1,c2}, P2{}
		// becomes [P1, c1, c2, P2]. Non-empty province titles are appended to mProviceList along
		// the way.
		List<WeiboCity> weiboCityList = new ArrayList<WeiboCity>();
		WeiboCity citys = null;
		for (int i = 0; i < mCityList.size(); i++) {
			if (mCityList.get(i) != null
					&& !TextUtils.isEmpty(mCityList.get(i).getTitle())) {
				mProviceList.add(mCityList.get(i).getTitle());
			}
			citys = mCityList.get(i);
			weiboCityList.add(citys);
			if (citys != null && citys.getChild() != null
					&& citys.getChild().size() > 0) {
				weiboCityList.addAll(citys.getChild());
			}

		}
		mCityList.clear();
		mCityList.addAll(weiboCityList);
	}

	public List<WeiboCity> getProvinceFromDb() {
		List<WeiboCity> mCities = CitySqlHelper.getInstance(WeiboFeedbackCityListActivity.this)
				.getCitysDefault(2);

		return mCities;

	}

	private ResultHandler resultHandler;
	/**
	 * Hot-city reply or error, written by the worker thread before it sends its message and read
	 * in ResultHandler, which runs only after that message arrives.
	 */
	private Object hotCityData;
	private ApiException hotCityError;

	public void getProvinceData() {
		initLoadingView();
		showLoadingView(mListViewProvince);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				// Hot cities are fetched first, and only in action_filter mode; a failure there is
				// stored rather than stopping the main fetch.
				if (from.equals("action_filter")) {
					try {
						hotCityData = oauth.getHotCategory();
					} catch (ApiException e) {
						hotCityError = e;
					}
				}
				try {
					msg.what = 1;
					msg.obj = oauth.getUSerCategory();
				} catch (ApiException e) {
					msg.what = 2;
					// what=2 carries the error text, which ResultHandler shows as a toast.
					msg.obj = e.getMessage().toString();
				}
				msg.sendToTarget();
			}
		}).start();
	}

	class ResultHandler extends Handler {

		public ResultHandler(Context context) {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDestroyed) {
				return;
			}
			// The loading view is hidden for either outcome before any parsing.
			dismissLoadingView(mListViewProvince);
			if (msg.what == 1) {
				try {
					hotsize = 0;
					if (from.equals("action_filter")) {
						// The 全国 group gets one empty child entry, so both the group title and
						// that child row land in the list.
						WeiboCity quanguo = new WeiboCity("全国");
						quanguo.getChild().add(new WeiboCity());
						mCityList.add(quanguo);
						mProviceList.add(quanguo.getTitle());
						mCityList.add(quanguo.getChild().get(0));
						hotsize += 2;

						try {
							// The hot-city data is fetched on the loading thread; a
							// failure only drops the hot-city group.
							if (hotCityError != null) {
								throw hotCityError;
							}
							Object hotCity = hotCityData;
							// Hot cities arrive as a JSON object keyed by id; each value becomes a
							// WeiboCity whose id is set to that key.
							JSONObject jsonObject = new JSONObject((String) hotCity);
							if (jsonObject.length() != 0) {
								WeiboCity hot = new WeiboCity("热门城市");
								hotsize += 1;
								Iterator<?> keys = jsonObject.keys();
								while (keys.hasNext()) {
									String key = (String) keys.next();
									JSONObject temp = jsonObject
											.getJSONObject(key);
									WeiboCity item = new WeiboCity(temp, "");
									item.setId(key);
									hot.add(item);
									hotsize++;
								}
								mCityList.add(hot);
								mProviceList.add(hot.getTitle());
								mCityList.addAll(hot.getChild());
							}
						} catch (ApiException e) {
							e.printStackTrace();
						}
					}
					// Server data is a JSON array of provinces, each followed by its children,
					// which is the same order getRealCitys builds from the cache.
					JSONArray jsonObject = new JSONArray((String) msg.obj);
					for (int i = 0; i < jsonObject.length(); i++) {
						JSONObject jsonItem = jsonObject.getJSONObject(i);
						WeiboCity item = new WeiboCity(jsonItem, "");
						mCityList.add(item);
						mProviceList.add(item.getTitle());
						if (item.getChild() != null && item.getChild().size() > 0) {
							for (WeiboCity child_item : item.getChild()) {
								mCityList.add(child_item);
							}
						}
					}

					// The list is saved before display, so the next onCreate reads it from the
					// database; in action_filter mode the 全国 and hot-city entries are saved too. A
					// JSONException skips both the save and prepareProvince, leaving no adapter
					// set.
					savaCitysDb();
					prepareProvince();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (DataInvalidException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				Toast.makeText(WeiboFeedbackCityListActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void savaCitysDb() {
		CitySqlHelper.getInstance(WeiboFeedbackCityListActivity.this)
				.addCitysDefalt(mCityList);
	}

	public static List<String> getProviceList() {
		return mProviceList;
	}

	/** 列表中所有条目的名称 */
	String[] cityName;

	/**
	 * cityName holds each entry's title in list order.
	 */
	public void prepareProvince() {
		cityName = null;
		cityName = new String[mCityList.size()];
		for (int i = 0; i < mCityList.size(); i++) {
			cityName[i] = mCityList.get(i).getTitle();
		}
		mCityAdapter = new WeiboCityListAdapter(this, mCityList, from);
		mListViewProvince.setAdapter(mCityAdapter);
		mListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				WeiboCity args = (WeiboCity) mCityAdapter.getItem(arg2);// 获取当前点击项
				String pName = "";
				// Entries with a null pid are treated as group heads: provinces and the 全国 and
				// 热门城市 groups.
				if (args.getPid() == null) {
					Log.v("点击信息", "xxx1" + args.getTitle() + "  "
							+ (args.getChild() == null ? "childnull" : "chind not null"));
					if (args.getTitle().equals("热门城市")
							|| (args.getTitle().equals("全国") && args
									.getChild() != null)) {
						// 点击分组标题，不处理

					} else {
						// A province tap looks for another entry with the same id and a non-null
						// pid and returns that entry, using its title for both names. If none
						// exists, the returned province id is null, which WeiboFeedbackActivity
						// rejects as a province-only pick.
						for (WeiboCity item : mCityList) {

							if (item.getId().equals(args.getId())
									&& item.getPid() != null) {
								args = item;
								break;
							}

						}
						// 点击省名字
						pName = args.getTitle();
						toBackResult(args.getPid(), pName, args.getId(),
								args.getTitle());
						return;
					}

				} else {// 点击城市名字
					if (args.getPid().equals("-1") && args.getChild() != null) {
						// 点击热门城市分组，不处理
					} else {
						// A city tap finds its parent by matching id to pid to get the province
						// name; when the parent is 全国, that group entry is returned in place of
						// the city.
						for (WeiboCity item : mCityList) {

							if (item.getId().equals(args.getPid())) {
								pName = item.getTitle();
								if (pName.equals("全国")) {
									args = item;
								}
								break;
							}

						}
						toBackResult(args.getPid(), pName, args.getId(),
								args.getTitle());
						return;
					}

				}

			}
		});
		initSideBar();
	}

	/**
	 * 返回选择的省市结果
	 */
	public void toBackResult(String proviceID, String proviceName,
							 String cityID, String city_name) {
		// For province id 3 and city id 45 named P and C, city_ids is "3,45", city_names is "P,C"
		// and city_namesnodot is "P C"; "provice" and "city" are the keys WeiboFeedbackActivity
		// reads.
		Intent intent = new Intent();
		intent.putExtra("province_id", proviceID);
		intent.putExtra("province_name", proviceName);
		intent.putExtra("city_name", city_name);
		intent.putExtra("provice", proviceID);
		intent.putExtra("city", cityID);
		intent.putExtra("city_ids", proviceID + "," + cityID);
		intent.putExtra("city_names", proviceName + "," + city_name);
		intent.putExtra("city_namesnodot", proviceName + " " + city_name);

		Intent i = getIntent();
		Log.v("所在地选择页面", proviceID + "..." + proviceName + ".." + cityID + "..." + city_name);
		// A "usertype" extra on the launching intent is passed back unchanged.
		if (i.hasExtra("usertype")) {
			String type = i.getStringExtra("usertype");
			intent.putExtra("usertype", type);
		}
		setResult(RESULT_OK, intent);
		finish();

		Anim.exit(WeiboFeedbackCityListActivity.this);
	}

	/**
	 * 初始化导航工具条
	 */
	private void initSideBar() {
		indexBar = (SideBar) LayoutInflater.from(this).inflate(
				R.layout.weibofeedback_sidebar, null);
		indexBar.setListView(mListViewProvince);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.weibofeedback_list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// The overlay sits in its own window that takes no focus or touches, so it never blocks
		// taps on the list.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		// The side bar is 80 px wide, pinned to the right and centred vertically over the list.
		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(80,
				LayoutParams.WRAP_CONTENT);
		pl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		pl.setMargins(5, 65, 15, 30); // 调节右边城市选择条
		mContainer.addView(indexBar, pl);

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
		return R.layout.weibofeedback_main;
	}

	private void initLoadingView() {
		loadingView = (LoadingView) findViewById(3306);
	}

	/**
	 * A null view shows the loading view on its own; otherwise it is shown over that view.
	 */
	private void showLoadingView(View view) {
		if (view == null) {
			loadingView.show();
		} else {
			loadingView.show(view);
		}
	}

	/**
	 * Hides the loading view only when a view is given; a null view leaves it as it is.
	 */
	private void dismissLoadingView(View view) {
		if (view != null) {
			loadingView.hide(view);
		}
	}
}
