/*
 * Shows one of eight lists on a single screen: four growth lists in growList, all fed by one
 * ChengZhangZhiAdapter that is switched by an act string, and four care lists in guanHuaiList,
 * each fed by a new GuanHaiAdapter of a given type. The intent extra index picks the first list,
 * where 0-3 are growth lists and 4-7 are care lists. growDiarySelected then builds the growth
 * adapter and both popups, and the title popup later switches lists along the same paths as
 * doSelectIndex. A growth list loads on a background thread that posts message 114 back to the
 * main thread, which fills or clears the adapter; a care list loads through its adapter, or from
 * HomePagerSqlHelper when offline. The isbrefore flag and the visibility of the two lists decide
 * which adapter gets the refresh, load-more and getListView calls.
 */
package com.dordenex.gym.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.ChengZhangZhiAdapter;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.GrowthCreateActivity;
import com.ixlavik.gymboree.activity.GrowthRecordActivity;
import com.ixlavik.gymboree.activity.VaccinRecordActivity;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.GuanHaiAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.GuanHuaiList;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.db.HomePagerSqlHelper;
import com.melbeno.sociax.db.UserSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.popupwindow.AddChengTitlt;
import com.melbeno.sociax.popupwindow.Addfriend;

/**
 * Fills in the list callbacks, getLayoutId and doHandlerMessage of AbscractActivity1, and receives
 * back-button clicks and the refresh and load-more events of swipeToLoadLayout.
 */
public class GrowRecordActivity extends AbscractActivity1 implements
		View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
	
	private ImageView iBut_back;
	/**
	 * Set from index in initIntentData, forced true by dofrouListRefreash and false by
	 * startNextList; message 114 is ignored while it is false, so a growth load that finishes
	 * after a care list was chosen leaves that list alone.
	 */
	private boolean isbrefore = true; // 判断当前展示的是成长志列表还是关怀列表
	/**
	 * Values 1-3 are loaded through doSelectIndex; for other values growDiarySelected starts the
	 * default grow_feed load itself.
	 */
	private int index;  // 初始选中项：0-3 为成长志类列表，4-7 为关怀类列表
	/**
	 * Checked and cleared in onResume, which then resets the screen to list 0.
	 */
	private boolean isEdit = false; // 跳转到添加页面后，返回时重新加载列表

	private ImageView growth_right_img; // 成长志主界面的右上角图标
	private TextView czz_title_text; // 修改成长志title内容

	private Drawable nav_arrowup;
	private Drawable nav_arrowdown;

	private LayoutInflater inflater_window;

	// 添加，记录，备注上传图片 ，Popwindow
	private Addfriend right_add_popwindow;
	private AddChengTitlt center_change_grow_record_popwindow;
	private LoadingView loadingView;

	private WeiboList growList; // 成长志列表
	private ChengZhangZhiAdapter chengZhangZhiAdapter; // 成长志列表适配器

	private GuanHuaiList guanHuaiList; // 关怀
	private GuanHaiAdapter guanHaiAdapter; // 关怀适配器
	private SociaxListAdapter adapter;
	private SociaxList dataList;

	/**
	 * Names the list on screen; lastPage is assigned only in growDiarySelected, and the title
	 * popup passes both to mg_umengStatic only when they differ.
	 */
	private String nowPage = "";
	private String lastPage = "";
	/**
	 * Passed to chengZhangZhiAdapter.setAct before each growth load; it is only ever set to
	 * grow_feed, grow_feed_record, grow_record or vaccine_list.
	 */
	private String act;

	/**
	 * Runs on the main thread and receives message 114 from loadInitChengZhangZhi, handling it the
	 * same way doHandlerMessage does.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 114:
				if (isbrefore) {
					try {
						growList.hideFooterView();
						// The arg1 test comes first, so the cast and size call on msg.obj are
						// skipped when the load failed; a failed or empty result clears the
						// adapter, restores its head data and shows a no-data toast.
						if (msg.arg1 == 1 && ((ListData) msg.obj).size() > 0) {
							chengZhangZhiAdapter
									.setListData((ListData) msg.obj);
							growList.setSelection(0);
						} else {
							chengZhangZhiAdapter.clearData();
							chengZhangZhiAdapter.setHeadData();
							chengZhangZhiAdapter.notifyDataSetChanged();
							Toast.makeText(GrowRecordActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();

						}
						// Reached on both branches, so the loading view goes away whether data
						// arrived or not.
						loadingView.hide(growList);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			// Message 119 rebuilds the growth adapter and popups through growDiarySelected.
			case 119:

				try {
					growDiarySelected();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}

		}

	};

	private DisplayMetrics dm;
	/**
	 * Handles the items of the top-right Addfriend popup: each opens a creation screen and sets
	 * isEdit so onResume reloads list 0, then the popup is closed.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.text_note:
				// 跳到添加备注信息
				intent = new Intent(GrowRecordActivity.this,
						GrowthCreateActivity.class);
				// Only this screen is started for a result; onActivityResult matches request code
				// 10086 before raising the weibo count.
				startActivityForResult(intent, 10086);

				isEdit = true;
				break;

			case R.id.text_jilu:
				// 调到添加记录信息
				intent = new Intent(GrowRecordActivity.this,
						GrowthRecordActivity.class);
				startActivity(intent);

				isEdit = true;
				break;

			case R.id.text_yimiao:
				// 跳到疫苗接种登记表
				intent = new Intent(GrowRecordActivity.this,
						VaccinRecordActivity.class);
				startActivity(intent);

				isEdit = true;
				break;
			}
			if (right_add_popwindow.isShowing()) {
				right_add_popwindow.dismiss();
			}

		}
	};
	
	/**
	 * Skips the onRefresh of the first onResume, since onCreate has just started the initial load.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView looks up the views every later step uses, and initIntentData
		// sets index and isbrefore, which initUIData reads.
		super.onCreateNoTitle(savedInstanceState);
		Log.v("GrowRecordActivity", "进入GrowRecordActivity页面。。。。。。。");
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView();
		initIntentData();
		initUIData();
		initOnClickListener();
	}

	private void initOnClickListener() {
		iBut_back.setOnClickListener(this);
	}

	private void initUIData() {
		try {
			growDiarySelected(); // 成长志按钮
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Also hides the built-in header and footer of both lists; refresh and load-more arrive
	 * instead through swipeToLoadLayout, whose listeners are this activity.
	 */
	private void initView() {
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		growList = (WeiboList) findViewById(R.id.chengzhangzhi); // 成长志
		czz_title_text = (TextView) findViewById(R.id.CZZText); // 成长志标题显示
		inflater_window = LayoutInflater.from(this);
		growth_right_img = (ImageView) findViewById(R.id.grid_right_img);

		loadingView = (LoadingView) findViewById(3306);

		nav_arrowup = getResources().getDrawable(R.drawable.text_right_off);
		// Bounds are required because setCompoundDrawables draws a drawable only within its
		// bounds; each arrow uses its minimum size.
		nav_arrowup.setBounds(0, 0, nav_arrowup.getMinimumWidth(),
				nav_arrowup.getMinimumHeight());
		nav_arrowdown = getResources().getDrawable(R.drawable.text_right);
		nav_arrowdown.setBounds(0, 0, nav_arrowdown.getMinimumWidth(),
				nav_arrowdown.getMinimumHeight());
		iBut_back = (ImageView) findViewById(R.id.back_but); // 返回按钮

		guanHuaiList = (GuanHuaiList) findViewById(R.id.guanhuai); // 关怀列表
		
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		
		growList.footerHiden();
		growList.headerHiden();
		guanHuaiList.footerHiden();
		guanHuaiList.headerHiden();
	}

	/**
	 * Switches to a care list with a fresh, empty GuanHaiAdapter on every call; type comes from
	 * doSelectIndex cases 4, 5, 7 and 6 as "1", "2", "3" and "4", and is used for both the adapter
	 * and the offline query.
	 */
	private void startNextList(String type) {
		Log.v("GrowRecordActivity", "startNextList..........");
		isbrefore = false;
		growList.setVisibility(View.GONE);
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		guanHaiAdapter = new GuanHaiAdapter(this, list, type);
		guanHaiAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		guanHuaiList.setAdapter(guanHaiAdapter);
		// Offline, cached care rows for the current uid and type are read from HomePagerSqlHelper
		// instead of the network.
		if (!Thinksns.getInstance().isNetWorkOn()) {
			// 无网络时从本地数据库读取
			ListData<SociaxItem> dbData = HomePagerSqlHelper
					.getInstance(GrowRecordActivity.this)
					.getCareAll(Thinksns.getMy().getUid() + "", type);
			// The cached rows replace the adapter's current list contents.
			if (dbData.size() > 0 && guanHaiAdapter != null) {
				ListData<SociaxItem> data = guanHaiAdapter.getListData();
				if (data == null) {
					data = new ListData<SociaxItem>();
				}
				data.clear();
				data.addAll(dbData);
				guanHaiAdapter.notifyDataSetChanged();
			}
			guanHuaiList.setVisibility(View.VISIBLE);
		} else {
			guanHaiAdapter.loadInitData();
			guanHuaiList.setVisibility(View.VISIBLE);
		}
	}

	private void initIntentData() {

		Intent intent = getIntent();
		// Requires the launching intent to carry extras; a missing index defaults to 0, the first
		// growth list.
		index = intent.getExtras().getInt("index", 0);
		if (index < 4) {
			isbrefore = true;
		} else {
			isbrefore = false;
		}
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
		return R.layout.activity_grow_record;
	}

	// 初始化右上图标事件
	public void initGrowthRingtImageListener() {
		// The popup is rebuilt each time growDiarySelected runs and shows 30 px right of the icon.
		View view2 = inflater_window
				.inflate(R.layout.addfriend, null);
		right_add_popwindow = new Addfriend(view2,
				itemsOnClick);
		growth_right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.grid_right_img:
					if (right_add_popwindow.isShowing()) {
						right_add_popwindow.dismiss();
					} else {
						right_add_popwindow.showAsDropDown(v, 30, 0);
					}
					break;
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a visible growth list reloads on resume; while a care list shows, nothing happens.
		if (guanHuaiList.getVisibility() != View.VISIBLE) {
			if (isEdit) {
				isEdit = false;
				// Returning from a creation screen resets to grow_feed and highlights popup item
				// 0; the popup exists because growDiarySelected built it during onCreate.
				doSelectIndex(0);
				center_change_grow_record_popwindow.clearAllStatus();
				center_change_grow_record_popwindow.setSelectedBackground(0);
			}
			
			if(isFirst){
				isFirst = false;
			}else{
				onRefresh();
			}
		}
	}

	// 初始化成长弹出窗口事件
	public void initGrowthCenterListener() {
		// Builds the title popup, whose eight items mirror doSelectIndex cases 0-7, together with
		// the title click that toggles it.
		View view4 = inflater_window.inflate(
				R.layout.chengzhangzhi_title_list, null);
		center_change_grow_record_popwindow = new AddChengTitlt(view4,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						switch (v.getId()) {
						case R.id.tv_czz:
							nowPage = "CreateGrowth";
							growList.setVisibility(View.VISIBLE);
							guanHuaiList.setVisibility(View.GONE);
							growth_right_img.setVisibility(View.VISIBLE);
							czz_title_text.setText(" 成长志  ");// 成长志
							act = "grow_feed";
							dofrouListRefreash();
							break;
						case R.id.tv_czrj:
							nowPage = "CreateGrowth";
							growList.setVisibility(View.VISIBLE);
							guanHuaiList.setVisibility(View.GONE);
							growth_right_img.setVisibility(View.VISIBLE);
							czz_title_text.setText("成长日记");

							act = "grow_feed_record";
							dofrouListRefreash();
							break;
						case R.id.tv_szjl:
							nowPage = "CreateGrowth";
							growList.setVisibility(View.VISIBLE);
							guanHuaiList.setVisibility(View.GONE);
							growth_right_img.setVisibility(View.VISIBLE);
							czz_title_text.setText("生长记录");
							act = "grow_record";
							dofrouListRefreash();
							break;
						case R.id.tv_ymjj:
							nowPage = "CreateGrowth";
							growList.setVisibility(View.VISIBLE);
							guanHuaiList.setVisibility(View.GONE);
							growth_right_img.setVisibility(View.VISIBLE);
							czz_title_text.setText("疫苗接种");
							act = "vaccine_list";
							dofrouListRefreash();
							break;
						case R.id.kechengxinxi:
							nowPage = "ClassMessage";
							growth_right_img.setVisibility(View.GONE);
							czz_title_text.setText("课程信息");
							dismissPopUp();
							startNextList("1");
							break;
						case R.id.baobeiguanhuai:
							nowPage = "Guanhuai";
							czz_title_text.setText("金宝关怀");
							growth_right_img.setVisibility(View.GONE);
							dismissPopUp();
							startNextList("2");
							break;
						case R.id.zhongxinwenhou:
							nowPage = "CenterGreetings";
							czz_title_text.setText("中心问候");
							growth_right_img.setVisibility(View.GONE);
							startNextList("4");
							dismissPopUp();
							break;
						case R.id.youhuiliquan:
							nowPage = "DiscountCoupon";
							czz_title_text.setText("优惠礼券");
							growth_right_img.setVisibility(View.GONE);
							startNextList("3");
							dismissPopUp();
							break;
						}
						// Highlights the clicked item, then reports a page change only when
						// nowPage differs from lastPage.
						center_change_grow_record_popwindow
								.setSelectedBackground(v);
						if(!nowPage.equals(lastPage)) {
							mg_umengStatic.setUmengStatic(lastPage, nowPage);
						}
					}

				});
		// However the popup closes, the title arrow is reset to point down.
		center_change_grow_record_popwindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						czz_title_text.setCompoundDrawables(null, null,
								nav_arrowdown, null);
					}
				});

		czz_title_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int xoff;
				switch (v.getId()) {
				case R.id.CZZText:
					if (center_change_grow_record_popwindow.isShowing()) {
						czz_title_text.setCompoundDrawables(null, null,
								nav_arrowdown, null);
						center_change_grow_record_popwindow.dismiss();
					} else {
						// Centres the popup under the title: a 300 px title and a 200 px popup
						// give xoff = 150 - 100 = 50.
						xoff = (czz_title_text.getWidth() / 2)
								- (center_change_grow_record_popwindow
										.getWidth() / 2);
						center_change_grow_record_popwindow.showAsDropDown(v,
								xoff, 0);
						czz_title_text.setCompoundDrawables(null, null,
								nav_arrowup, null);
					}
					break;

				}

			}
		});

	}

	// 标题变换，列表刷新
	public void dofrouListRefreash() {
		// isbrefore is set before the load so that its message 114 is not dropped; the title popup
		// must already exist, because dismissPopUp dismisses it.
		isbrefore = true;
		chengZhangZhiAdapter.setAct(act);
		dismissPopUp();
		loadInitChengZhangZhi();
	}

	public void dismissPopUp() {
		czz_title_text.setCompoundDrawables(null, null, nav_arrowdown, null);
		center_change_grow_record_popwindow.dismiss();
	}

	private void loadInitChengZhangZhi() {

		// refreshNewWeibo(20) runs off the main thread, and the reply is posted as message 114:
		// arg1 is 1 on success, 2 on ApiException, and 0 from obtainMessage for the other three
		// caught exceptions.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					msg.what = 114;
					msg.obj = chengZhangZhiAdapter.refreshNewWeibo(20);
					msg.arg1 = 1;
				} catch (ApiException e) {
					msg.arg1 = 2;
					e.printStackTrace();
				} catch (VerifyErrorException e) {
					e.printStackTrace();
				} catch (ListAreEmptyException e) {
					e.printStackTrace();
				} catch (DataInvalidException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/** 成长志 **/
	private void growDiarySelected() {
		Log.v("GrowRecordActivity", "......选中哪一个.....growDiarySelected()");
		// flag is true only on the first call; the adapter is replaced every time, but the loading
		// view and the initial load happen only then.
		boolean flag = false;
		if (chengZhangZhiAdapter == null) {
			flag = true;
		}
		ListData<SociaxItem> data2 = new ListData<SociaxItem>();
		chengZhangZhiAdapter = new ChengZhangZhiAdapter(
				GrowRecordActivity.this, data2);
		chengZhangZhiAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		growList.setAdapter(chengZhangZhiAdapter,
				System.currentTimeMillis(), this);
		if (isbrefore) {
			initTitle();
			act = "grow_feed";
			czz_title_text.setText(" 成长志  ");
			nowPage = "CreateGrowth";
			if (flag) {
				try {
					loadingView.show(growList);
					adapter = chengZhangZhiAdapter;
					chengZhangZhiAdapter.setAct("grow_feed");
					// Indexes 1-3 are left to the doSelectIndex call below, which loads their own
					// act.
					if (index < 1 || index > 3) {
						loadInitChengZhangZhi();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.hide(growList);
				}
			}

			// Restores the scroll position passed in the intent.
			dataList = growList;
			showData();
			growList.setVisibility(View.VISIBLE);
			czz_title_text.setVisibility(View.VISIBLE);
			growth_right_img.setVisibility(View.VISIBLE);
		} else {
			// Index 4-7 opens its care list through startNextList, which does not touch the
			// popups, so this is safe before they are built.
			doSelectIndex(index); // 判断点击了哪一个
			growth_right_img.setVisibility(View.GONE);
		}
		mg_umengStatic.setUmengStatic(nowPage, "");
		lastPage = nowPage;
		// Both popups are built before the doSelectIndex call below, because dofrouListRefreash
		// dismisses the title popup.
		initGrowthRingtImageListener();
		initGrowthCenterListener();
		if (isbrefore && index > 0 && index < 4) {
			doSelectIndex(index); // 选中指定的成长志类列表
		}
		center_change_grow_record_popwindow.setSelectedBackground(index);
	}

	private void showData() {
		Log.v("GrowRecordActivity", " 控制选择第几个");
		int position = 0;
		// A missing position extra leaves 0; the chosen row is placed 20 px below the top of the
		// list.
		Bundle temp = getIntent().getExtras();
		if (temp != null)
			position = temp.getInt("position");
		dataList.setSelectionFromTop(position, 20);

	}

	@Override
	public void onClick(View v) {
		Log.v("GrowRecordActivity", "onclick.....button返回按钮");
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			break;
		}
	}

	@Override
	public void refreshHeader() {

	}

	@Override
	public void refreshFooter() {

	}

	@Override
	public OnTouchListListener getListView() {
		// Also points dataList at the list that isbrefore says is showing.
		if (isbrefore) {
			dataList = growList;
		} else {
			dataList = guanHuaiList;
		}
		return dataList;
	}

	/**
	 * Cases 0-3 set act and reload growList; cases 4-7 pass a type string to startNextList; any
	 * other value does nothing.
	 */
	private void doSelectIndex(int index) {
		Log.v("GrowRecordActivity", "doSelectIndex(int index)....");
		switch (index) {
		case 0:
			nowPage = "CreateGrowth";
			growList.setVisibility(View.VISIBLE);
			guanHuaiList.setVisibility(View.GONE);
			czz_title_text.setText("成  长  志");// 成长志
			act = "grow_feed";
			dofrouListRefreash();
			Log.v("GrowRecordActivity", "doSelectIndex(int index)....成长志");
			break;
		case 1:

			nowPage = "CreateGrowth";
			growList.setVisibility(View.VISIBLE);
			guanHuaiList.setVisibility(View.GONE);
			czz_title_text.setText("成长日记");

			act = "grow_feed_record";
			dofrouListRefreash();
			break;
		case 2:
			nowPage = "CreateGrowth";
			growList.setVisibility(View.VISIBLE);
			guanHuaiList.setVisibility(View.GONE);
			czz_title_text.setText("生长记录");
			act = "grow_record";
			dofrouListRefreash();
			break;
		case 3:
			nowPage = "CreateGrowth";
			growList.setVisibility(View.VISIBLE);
			guanHuaiList.setVisibility(View.GONE);
			czz_title_text.setText("疫苗接种");
			act = "vaccine_list";
			dofrouListRefreash();
			break;
		case 4:
			nowPage = "ClassMessage";
			czz_title_text.setText("课程信息");
			startNextList("1");
			break;
		case 5:
			nowPage = "Guanhuai";
			czz_title_text.setText("金宝关怀");
			startNextList("2");
			break;
		case 6:
			nowPage = "CenterGreetings";
			czz_title_text.setText("中心问候");
			startNextList("4");
			break;
		case 7:
			nowPage = "DiscountCoupon";
			czz_title_text.setText("优惠礼券");
			startNextList("3");
			break;
		default:
			break;

		}
	}

	@Override
	public void finish() {
		// Reports the page on screen before the activity closes.
		mg_umengStatic.setUmengStatic(nowPage, "");
		super.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a note is created, the stored count is written as the current count plus one, then
		// the in-memory user is raised by one as well, so both end equal: 5 becomes 6 in
		// UserSqlHelper and in Thinksns.getMy().
		if (requestCode == 10086 && resultCode == RESULT_OK) {
			UserSqlHelper db = UserSqlHelper.getInstance(this);
			User own = Thinksns.getMy();
			User user = new User();
			user.setUid(own.getUid());
			user.setWeiboCount(own.getWeiboCount() + 1);
			db.updateWeiboCount(user);
			if (user != null) {
				own.setWeiboCount(own.getWeiboCount() + 1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doHandlerMessage(Message msg) {
		switch (msg.what) {
		case 114:
			if (isbrefore) {
				try {
					growList.hideFooterView();
					if (msg.arg1 == 1 && ((ListData) msg.obj).size() > 0) {
						chengZhangZhiAdapter.setListData((ListData) msg.obj);
						growList.setSelection(0);
					} else {
						chengZhangZhiAdapter.clearData();
						chengZhangZhiAdapter.setHeadData();
						chengZhangZhiAdapter.notifyDataSetChanged();
						Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();

					}
					loadingView.hide(growList);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
		case 119:

			try {
				growDiarySelected();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	// 用户信息
	public void getUserInfo() {
		// Fetches the current user on a background thread and posts it to myHandler as message
		// 200; any exception is swallowed and nothing is posted.
		new Thread(new Runnable() {
			public void run() {
				try {
					ApiUsers u = Thinksns.getInstance().getUsers();
					Message msg = myHandler.obtainMessage();
					msg.obj = u.show(Thinksns.getMy());
					msg.what = 200;
					msg.sendToTarget();
				} catch (Exception e) {

				}

			}
		}).start();

	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			User u = (User) msg.obj;
			// Only a user with the current uid is kept; the current token and secret token are
			// copied onto it before it is saved and replaces Thinksns.getMy().
			if (u != null && u.getUid() == Thinksns.getMy().getUid()) {
				u.setToken(Thinksns.getMy().getToken());
				u.setSecretToken(Thinksns.getMy().getSecretToken());
				Thinksns.getInstance().getUserSql().updateUser(u);
				Thinksns.setMy(u);
			}
		}

	};

	@Override
	public void deleteWeibo(int weiboId) {
		// Removes Weibo items whose id matches; when a removed item showed the date ("1"), the
		// next item, if it is a Weibo, takes over that flag.
		ListData<SociaxItem> list = chengZhangZhiAdapter.getListData();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && list.get(i) instanceof Weibo) {
				Weibo weibo = (Weibo) list.get(i);
				if (weiboId == weibo.getWeiboId()) {
					// 被删除项显示日期时，把日期交给下一项显示
					if ("1".equals(weibo.getShowDate())) {
						int next = i + 1;
						if (next < list.size() && list.get(next) != null
								&& list.get(next) instanceof Weibo) {
							Weibo w = (Weibo) list.get(next);
							w.setShowDate("1");
						}
					}
					list.remove(i);
					chengZhangZhiAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * Assigned in initView and handed to both adapters through setSwipeToLoadLayout.
	 */
	SwipeToLoadLayout swipeToLoadLayout;

	@Override
	public void onRefresh() {
		// Goes to whichever list is visible; with no adapter the spinner is stopped so it does not
		// keep showing.
		if (growList.getVisibility() == View.VISIBLE) {
			if (chengZhangZhiAdapter != null) {
				chengZhangZhiAdapter.doRefreshHeader();
			} else {
				swipeToLoadLayout.setRefreshing(false);
			}
		} else {
			if (guanHaiAdapter != null) {
				guanHaiAdapter.doRefreshHeader();
			} else {
				swipeToLoadLayout.setRefreshing(false);
			}
		}
		
	}

	@Override
	public void onLoadMore() {
		// Same routing as onRefresh, using the footer load and stopping the load-more indicator
		// when there is no adapter.
		if (growList.getVisibility() == View.VISIBLE) {
			if (chengZhangZhiAdapter != null) {
				chengZhangZhiAdapter.doRefreshFooter();
			} else {
				swipeToLoadLayout.setLoadingMore(false);
			}
		} else {
			if (guanHaiAdapter != null) {
				guanHaiAdapter.doRefreshFooter();
			} else {
				swipeToLoadLayout.setLoadingMore(false);
			}
		}
		
	}
}
