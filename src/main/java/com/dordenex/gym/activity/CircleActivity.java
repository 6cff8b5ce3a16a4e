/*
 * Runs the circle screen. onCreate stores the support fragment manager in a static field, puts one
 * CircleFragment into the circle_fragment container and builds the popup behind the title's right
 * button. List refresh, list view and delete calls are passed on to that fragment and its adapter.
 * The popup items open the growth-create screen for a result, and the growth-record and
 * vaccine-record screens without one. After growth-create returns OK, and on every resume, the
 * fragment's weibo count is reset from the current user.
 */
package com.dordenex.gym.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.GrowthCreateActivity;
import com.ixlavik.gymboree.activity.GrowthRecordActivity;
import com.ixlavik.gymboree.activity.VaccinRecordActivity;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.adapter.CircleAdapter;
import com.dordenex.gym.fragment.CircleFragment;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.db.UserSqlHelper;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.popupwindow.Addfriend;

/**
 * 
 * @Description: 圈子 界面
 */
public class CircleActivity extends AbscractActivity1 {
	private CircleFragment circleFragment;
	/**
	 * Static, so it is shared by every instance and holds the manager of whichever instance ran
	 * onCreate last; changeFragment relies on it being set first.
	 */
	public static FragmentManager fm;
	/**
	 * Built in onCreate, so the right-button listener expects onCreate to have run.
	 */
	private Addfriend right_add_popwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with finish, which passes the same two arguments in swapped order.
		mg_umengStatic.setUmengStatic("", "Circle");
		fm=getSupportFragmentManager();
		circleFragment=new CircleFragment();
		initFragment(circleFragment);
		initGrowthRingtImageListener();
	}
	private void initFragment(Fragment f){
		changeFragment(f,true);
	}
	/**
	 * 切换Fragment
	 * 
	 * @param f 目标Fragment
	 * @param init 是否是初始化
	 */
	@SuppressWarnings("deprecation")
	private void changeFragment(Fragment f, boolean init) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.circle_fragment, f);
		// The initial fragment is left off the back stack, so the back key does not undo the first
		// replace and leave the container empty.
		if (!init)
			ft.addToBackStack(null);
		ft.commit();
	}
	@Override
	public String getTitleCenter() {
		return getResources().getString(R.string.title_circle);
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this,R.drawable.icon_back_01,R.drawable.icon_new_growth);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.circle;
	}

	/**
	 * 初始化头部添加按钮的弹出窗口
	 */
	@SuppressLint("InflateParams")
	public void initGrowthRingtImageListener() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view2 = inflater.inflate(R.layout.addfriend, null);
		// The popup keeps the itemsOnClick listener, so taps on its items arrive in the switch
		// below.
		right_add_popwindow = new Addfriend(view2, itemsOnClick);

	}

	/**
	 * 点击头部的添加之后的popwindow
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_note:
				// 记录成长
				Intent intent1 = new Intent(CircleActivity.this,
						GrowthCreateActivity.class);
				// Request code 10086 must match the check in onActivityResult, or the weibo count
				// is not updated after a new growth record.
				startActivityForResult(intent1, 10086);
				break;
			case R.id.text_jilu:
				// 成长记录
				Intent intent2 = new Intent(CircleActivity.this,
						GrowthRecordActivity.class);
				startActivity(intent2);
				break;
			case R.id.text_yimiao:
				// 疫苗卡
				Intent intent3 = new Intent(CircleActivity.this,
						VaccinRecordActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public OnClickListener getRightListener() {
		// The parent's listener is discarded; this one toggles the popup, hiding it when shown and
		// otherwise showing it below the tapped view with an x offset of 30.
		super.getRightListener();
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (right_add_popwindow.isShowing()) {
					right_add_popwindow.dismiss();
				} else {
					// 以下拉的方式显示，并且可以设置显示的位置
					right_add_popwindow.showAsDropDown(v, 30, 0);
				}
			}
		};
	}

	@Override
	public void doHandlerMessage(Message msg) {
	}

	@Override
	public void refreshHeader() {
		// Skipped when the fragment has no adapter, so a refresh that arrives before one exists
		// does nothing.
		if (circleFragment.getAdapter() != null) {
			circleFragment.getAdapter().doRefreshHeader();
		}
	}

	@Override
	public void refreshFooter() {
		if (circleFragment.getAdapter() != null) {
			circleFragment.getAdapter().doRefreshFooter();
		}
	}

	@Override
	public OnTouchListListener getListView() {
		return circleFragment.getListView();
	}

	@Override
	public void finish() {
		super.finish();
		mg_umengStatic.setUmengStatic("Circle", "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode ==10086){
			if(resultCode == RESULT_OK){
				// The helper is obtained with this context before getMy is read, in the same order
				// as onResume.
				UserSqlHelper.getInstance(this);
				User usr = Thinksns.getMy();
				if (null != usr) {
					if (null != circleFragment) {
						// Only for request 10086 with RESULT_OK; other results go straight to the
						// parent.
						circleFragment.setWeiboSum(usr.getWeiboCount());
					}
				}				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除微博，更新微博列表
	 * 
	 * @param weiboId
	 *            微博id
	 */
	@Override
	public void deleteWeibo(int weiboId) {
		// Matches are found by scanning the adapter's data by index and removing Weibo items whose
		// id equals weiboId; after each removal, notifyDataSetChanged redraws the list. Null items
		// and items that are not Weibo are passed over.
		if (circleFragment != null) {
			AbstractAdapter abstractAdapter = circleFragment.getAdapter();
			if (abstractAdapter != null
					&& abstractAdapter instanceof CircleAdapter) {
				CircleAdapter adapter = (CircleAdapter) abstractAdapter;
				ListData<SociaxItem> list = adapter.getData();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) != null && list.get(i) instanceof Weibo) {
						Weibo weibo = (Weibo) list.get(i);
						if (weiboId == weibo.getWeiboId()) {
							list.remove(i);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	public void refreshWeiboCount() {
		if (circleFragment != null
				&& Thinksns.getMy() != null) {
			// The null checks run on the calling thread, while getMy is read again inside the
			// posted runnable, where the fragment update runs on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					circleFragment.setWeiboSum(Thinksns
							.getMy().getWeiboCount());
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		UserSqlHelper.getInstance(this);
		User usr = Thinksns.getMy();
		// Refreshing here keeps the count current whenever the screen comes back, not only after a
		// create result.
		if (null != usr) {
			if (null != circleFragment) {
				circleFragment.setWeiboSum(usr.getWeiboCount());
			}
		}
	}
}
