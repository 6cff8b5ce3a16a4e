/*
 * Shows the event list in a pull-to-refresh, load-more list backed by ActionAdapter and lets the
 * user narrow it in two ways. The right title button opens ActionFilter for a result carrying
 * type, start time and area; onActivityResult copies these into the adapter and fetches 20 items
 * on a worker thread, whose Message ResultHandler applies on the main thread. The center title
 * opens a dropdown choosing a category code "0", "1" or "2", which clears the adapter's list and
 * reloads it directly. Swipe gestures and every resume after the first are passed to the adapter's
 * header and footer refreshes.
 */
package com.ixlavik.gymboree.tertiary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.ActionFilter;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ActionAdapter;
import com.melbeno.sociax.component.ActionList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class ActionListActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {
	private SwipeToLoadLayout swipeToLoadLayout;
	private ActionList actionList;
	private ActionAdapter actionAdapter;
	private AddNewTitle center_popwindow;
	private TextView titleView;
	private Drawable nav_arrowdown;
	private Drawable nav_arrowup;
	private final int ACTION_REQUEST = 28;
	private String type_id;
	private String stime;
	private String area_id;
	private String area;
	private final int REFRESH_ACTION_LIST = 112;
	private ResultHandler resultHandler;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the reversed call in finish().
		mg_umengStatic.setUmengStatic("", "Event");
		// Created on the main thread in onCreate, so its messages are handled on that thread's
		// looper.
		resultHandler = new ResultHandler(this);

		initView();
	}

	@Override
	public String getTitleCenter() {
		return getResources().getString(R.string.all_task);
	}

	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this, R.drawable.icon_back_01, R.drawable.shaixuan);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tab2;
	}

	@Override
	public android.view.View.OnClickListener getRightListener() {
		super.getRightListener();
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionListActivity.this, ActionFilter.class);
				// The current filters are sent so the filter screen can start from them; all four
				// are null before the first result.
				intent.putExtra("type_id", type_id);
				intent.putExtra("stime", stime);
				intent.putExtra("area_id", area_id);
				intent.putExtra("location", area);
				startActivityForResult(intent, ACTION_REQUEST);

			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTION_REQUEST) {
			// data is null when the filter screen closes without setting a result, and the current
			// filters are then kept.
			if (data != null) {
				type_id = data.getStringExtra("type_id");
				stime = data.getStringExtra("stime");
				area_id = data.getStringExtra("area_id");
				
				// An area id of "-1" is stored as null, so the adapter is given null for the area;
				// "3", for example, is kept as is.
				if (area_id!=null && area_id.equals("-1")) {
					area_id=null;
				}
				area = data.getStringExtra("location");
				actionAdapter.setArea_id(area_id);
				actionAdapter.setStime(stime);
				actionAdapter.setActionType(type_id);
				actionLoadInitData();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate, where initView has already loaded the list, so only
		// later resumes refresh it.
		if (!isFirst) {
			if (actionAdapter != null) {
				actionAdapter.setIsOnresume(true);
				actionAdapter.doRefreshHeader();
			}
		}

		if (isFirst) {
			isFirst = false;
		}
	}

	/**
	 * 查询所有活动列表
	 */
	public void actionLoadInitData() {
		// The fetch runs off the main thread; its result goes back through resultHandler instead
		// of touching views here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				ListData<SociaxItem> actionList;
				try {
					// arg1 records the outcome: 1 for a list, 2 for ApiException, and it stays 0
					// for the other three exceptions; ResultHandler treats any value but 1 as no
					// data.
					msg.what = REFRESH_ACTION_LIST;
					actionList = actionAdapter.refreshNew(20);
					msg.obj = actionList;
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
				// Sent in every outcome, so the handler always updates the list, even after a
				// failure.
				msg.sendToTarget();
			}
		}).start();
	}

	private void initView() {
		nav_arrowup = getResources().getDrawable(R.drawable.text_right_off);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set; the left
		// edge of 2 shifts the arrow two pixels.
		nav_arrowup.setBounds(2, 0, nav_arrowup.getMinimumWidth(), nav_arrowup.getMinimumHeight());
		nav_arrowdown = getResources().getDrawable(R.drawable.text_right);
		nav_arrowdown.setBounds(2, 0, nav_arrowdown.getMinimumWidth(), nav_arrowdown.getMinimumHeight());
		titleView = (TextView) getCustomTitle().getCenter();
		titleView.setCompoundDrawables(null, null, nav_arrowdown, null);
		titleView.setOnClickListener(new TitleListener());
		View popupView = LayoutInflater.from(this).inflate(R.layout.action_title_pop, null);
		center_popwindow = new AddNewTitle(popupView, new TitlePopwindowListener());
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		actionList = (ActionList) findViewById(R.id.swipe_target);
		// The adapter starts with an empty list and type "0", the same code the dropdown's first
		// entry sets.
		if (actionAdapter == null) {
			ListData<SociaxItem> listData = new ListData<SociaxItem>();
			actionAdapter = new ActionAdapter(this, listData, "0", "mycenter_event_list_v1", true);
			actionAdapter.setType("0");
		}
		actionAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
		actionList.setAdapter(actionAdapter, System.currentTimeMillis(), this);

		// Hidden when the adapter's isRefreshAll flag is already set, the same flag ResultHandler
		// sets when no data arrives.
		if (actionAdapter.isRefreshAll) {
			actionList.hideFooterView();
		}
		actionAdapter.loadInitData();
		showData();
	}

	private void showData() {
		// An optional "position" extra picks the row to scroll to, placed 20 pixels below the list
		// top; without extras it is row 0.
		Bundle temp = getIntent().getExtras();
		int position = 0;
		if (temp != null) {
			position = temp.getInt("position");
		}
		actionList.setSelectionFromTop(position, 20);
	}

	@Override
	public void refreshHeader() {

	}

	@Override
	public void refreshFooter() {
	}

	public OnTouchListListener getListView() {
		return actionList;
	}

	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("Event", "");
	}

	@Override
	public void onLoadMore() {
		if (actionAdapter != null) {
			actionAdapter.doRefreshFooter();
		} else {
			// With no adapter, the spinner is stopped at once so the layout does not stay in its
			// loading state.
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		if (actionAdapter != null) {
			actionAdapter.doRefreshHeader();
		} else {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	/**
	 * Dropdown under the center title with three entries, all sent to the same click listener.
	 */
	private class AddNewTitle extends PopupWindow {
		private TextView tv_popup_all;
		private TextView guanfang;
		private TextView center;

		@SuppressWarnings("deprecation")
		public AddNewTitle(View view, View.OnClickListener itemsOnClick) {
			super(view);

			tv_popup_all = (TextView) view.findViewById(R.id.tv_popup_all);
			guanfang = (TextView) view.findViewById(R.id.newOfficial);
			center = (TextView) view.findViewById(R.id.newPopCenter);
			guanfang.setOnClickListener(itemsOnClick);
			center.setOnClickListener(itemsOnClick);
			tv_popup_all.setOnClickListener(itemsOnClick);

			this.setContentView(view);
			// Fixed width of 200 pixels, which TitleListener uses to center the popup.
			this.setWidth(200);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// A background drawable, here fully transparent, lets a focusable PopupWindow close on
			// an outside touch or the back key.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
		}
	}

	/**
	 * Applies results from actionLoadInitData: on success it replaces the list and scrolls to the
	 * top, otherwise it empties the list, sets isRefreshAll and shows a no-data toast.
	 */
	@SuppressLint("HandlerLeak")
	public class ResultHandler extends Handler {
		private Context context;

		public ResultHandler(Context context) {
			this.context = context;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 刷新活动列表
			case REFRESH_ACTION_LIST:
				if (msg.arg1 == 1) {
					// Cleared before adding so the new page replaces rather than extends the old
					// rows.
					actionAdapter.clearData();
					actionAdapter.getListView().hideFooterView();
					actionAdapter.addHeader((ListData<SociaxItem>) msg.obj);
					actionAdapter.notifyDataSetChanged();
					actionList.setSelection(0);
				} else {
					actionAdapter.clearData();
					actionAdapter.notifyDataSetChanged();
					actionAdapter.isRefreshAll = true;
					Toast.makeText(context, "暂无数据", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}

	private class TitleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (center_popwindow.isShowing()) {
				titleView.setCompoundDrawables(null, null, nav_arrowdown, null);
				center_popwindow.dismiss();
			} else {
				// Centers the popup under the title: a 300-pixel title and the 200-pixel popup
				// give xoff = 150 - 100 = 50.
				int xoff = titleView.getWidth() / 2 - center_popwindow.getWidth() / 2;
				center_popwindow.showAsDropDown(v, xoff, 0);
				// Resets the arrow on any dismissal, including an outside touch that never reaches
				// the branch above.
				center_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						titleView.setCompoundDrawables(null, null, nav_arrowdown, null);
					}
				});
				titleView.setCompoundDrawables(null, null, nav_arrowup, null);
			}
		}
	}

	private class TitlePopwindowListener implements View.OnClickListener {
		/**
		 * Kept between clicks, so an id matching no case reloads with the previous code.
		 */
		private String newUserType = "0";

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_popup_all:
				titleView.setText("全部");
				newUserType = "0";
				break;
			case R.id.newOfficial:
				titleView.setText("官方");
				newUserType = "1";
				break;
			case R.id.newPopCenter:
				titleView.setText("中心");
				newUserType = "2";
				break;

			default:
				break;
			}
			center_popwindow.dismiss();
			actionAdapter.setType(newUserType);
			// The flag is reset and the old rows cleared before reloading, so the new category
			// starts from an empty list.
			actionAdapter.isRefreshAll = false;
			if (actionAdapter.getListData() != null) {
				actionAdapter.getListData().clear();
			}
			actionAdapter.loadInitData();
			actionAdapter.notifyDataSetChanged();
		}
	}
}
