/*
 * Shows a list of regions, lets the user pick one city, and hands the choice back to the calling
 * screen as an activity result. onCreate starts a worker thread that fetches the region JSON.
 * ResultHandler receives it on the main thread and flattens each top-level region and its children
 * into mCityList. prepareProvince then binds that list, the click handling and the index side bar.
 * Top-level titles are also kept in the static mProviceList, which is readable through
 * getProviceList.
 */
package com.ixlavik.gymboree.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.WeiboCity;
import com.melbeno.sociax.unit.Anim;
import com.melbeno.sociax.unit.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CityList 显示地区选择列表
 */
public class CitySelectActivity extends AbscractActivity {

	private ListView mListViewProvince;
	private WeiboCityListAdapter mCityAdapter;
	private List<WeiboCity> mCityList;
	private WindowManager mWindowManager;
	private FrameLayout mContainer;
	private SideBar indexBar;
	private TextView mDialogText;
	String[] cityName;
	// 记录全部省份名称
	private static List<String> mProviceList = null;
	private ResultHandler resultHandler;
	Api.Oauth oauth = new Api.Oauth();
	ProgressDialog prodialog;
	/**
	 * Set first in onDestroy, so a fetch result that arrives after the screen is gone is dropped
	 * by ResultHandler instead of touching released views.
	 */
	private boolean mDestroyed = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
        // The static province list is replaced with an empty one on every creation, so titles from
        // an earlier instance are not carried over.
        mProviceList = new ArrayList<String>();
        mContainer = (FrameLayout) findViewById(R.id.feedback_container);
        mListViewProvince = (ListView) findViewById(R.id.lvContact);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mCityList = new ArrayList<WeiboCity>();
        // Created here on the main thread, so handleMessage runs there and may touch the views; it
        // must exist before getProvinceData posts to it.
        resultHandler = new ResultHandler(this);
        getProvinceData();
    }

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// Drops any queued result so it cannot rebuild the list after teardown; the overlay added
		// in initSideBar is then removed from the window manager, which holds it outside the
		// activity's own layout.
		resultHandler.removeCallbacksAndMessages(null);
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
		super.onDestroy();
	}
	public void getProvinceData(){
		 new Thread(new Runnable() {
				
				@Override
				public void run() {
					// what 1 carries the raw JSON text on success and what 2 carries the exception
					// message; either way exactly one message is sent back to ResultHandler.
					Message msg = resultHandler.obtainMessage();
					try {
						msg.what = 1;
						msg.obj = oauth.getUSerCategory();
					} catch (ApiException e) {
						msg.what = 2;
						msg.obj = e.getMessage().toString();
					}
					msg.sendToTarget();
				}
			}).start();
	}
	public static  List<String> getProviceList(){
		return mProviceList;
	}
	public void prepareProvince(){
		cityName = null;
		// Titles follow the flattened order of mCityList, one entry per region or city.
		cityName = new String[mCityList.size()];
		for(int i = 0 ; i < mCityList.size() ; i++){
			cityName[i] = mCityList.get(i).getTitle();
		}
		mCityAdapter = new WeiboCityListAdapter(this, mCityList, "");
		mListViewProvince.setAdapter(mCityAdapter);
		mListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				WeiboCity now = ((WeiboCity)mCityAdapter.getItem(position)); //默认市级名
				// The parent title is found by matching the tapped item's pid against every id in
				// the list: a city with pid "5" gets the title of the entry whose id is "5". If
				// nothing matches, the province name stays empty.
				String pName = "";
				for(WeiboCity item:mCityList ){
					if(item.getId().equals(now.getPid())){ 	pName = item.getTitle(); break; }
				}
				//返回结果
				toBackResult(now.getPid(),pName,now.getId(),now.getTitle());// 直接用市级名
			}
		});
		initSideBar();
	}
	/**
	 * 整理选择结果并返回给调用方
	 * @param proviceID 省级ID
	 * @param proviceName 省级名
	 * @param cityID 市级ID
	 * @param city_name 市级名
	 */
	public void toBackResult(String proviceID,String proviceName,String cityID,String city_name){
	
		Intent intent = new Intent();
		
		intent.putExtra("province_id", proviceID);
		intent.putExtra("province_name", proviceName);
		intent.putExtra("city_name", city_name);
		
		intent.putExtra("provice", proviceID);
		intent.putExtra("city", cityID);
		
		// Ids and names are also sent joined: province id 5 and city id 42 give "5,42", and the
		// names are joined once with a comma and once with a space.
		intent.putExtra("city_ids", proviceID+","+cityID);
		intent.putExtra("city_names", proviceName+","+city_name);
		intent.putExtra("city_namesnodot", proviceName+" "+city_name);
		
	   	// A usertype given by the caller is copied back unchanged into the result.
	   	Intent i = getIntent();
    	if(i.hasExtra("usertype")){
    		String type = i.getStringExtra("usertype");
    		intent.putExtra("usertype", type);
    	}
		// The result must be set before finish so the caller receives it.
		setResult(RESULT_OK,intent);
		finish();
		Anim.exit(this);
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
			if (msg.what == 1) {				
				try{
					// Each top-level item is appended directly followed by its children, so a
					// region with two cities occupies three consecutive slots; only top-level
					// titles go into mProviceList. A parse error is only printed, and
					// prepareProvince is then not called.
					JSONArray jsonArray = new JSONArray((String) msg.obj);
					for(int i=0; i < jsonArray.length(); i++){
						JSONObject jsonItem = jsonArray.getJSONObject(i);
						WeiboCity item = new WeiboCity(jsonItem,"") ;
						mCityList.add(item);
						mProviceList.add(item.getTitle());
						// 将下级城市依次加入列表
						if( item.getChild() != null && item.getChild().size() > 0){
							for(WeiboCity childItem:item.getChild()){
								mCityList.add(childItem);
							}
						}
					}
					prepareProvince();
				}catch(JSONException e){
					e.printStackTrace();
				} catch (DataInvalidException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				Toast.makeText(CitySelectActivity.this,msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	private void initSideBar() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		indexBar = (SideBar) layoutInflater.inflate(R.layout.weibofeedback_sidebar, null);
		indexBar.setListView(mListViewProvince);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.weibofeedback_list_position, null);
		// The overlay starts hidden and is handed to the side bar through setTextView; as a
		// not-focusable, not-touchable window it never takes input away from the list below.
		mDialogText.setVisibility(View.INVISIBLE);
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, mLayoutParams);
		indexBar.setTextView(mDialogText);
		// The side bar is 80 pixels wide, pinned to the right edge and vertically centred, with
		// its margins also in pixels.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80,LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		lp.setMargins(5, 65, 15, 30);
		mContainer.addView(indexBar, lp);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.weibofeedback_main;
	}
	@Override
	public String getTitleCenter() {
		return null;
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}
}
