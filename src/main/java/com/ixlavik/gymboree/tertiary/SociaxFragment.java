/*
 * Resolves which user a screen belongs to when the fragment is created, then inflates its layout
 * once and keeps that view for later onCreateView calls. Subclasses supply the layout id and four
 * hooks, which run in the order initIntentData, initView, initListener, initData, and only on the
 * first inflation. The fields view, loadingView, user and uid are shared with subclasses, and
 * header and footer refreshes are passed to the adapter once a subclass has set it.
 */
package com.ixlavik.gymboree.tertiary;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.fragment.MainFragment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

public abstract class SociaxFragment extends MainFragment implements View.OnClickListener {
	private static final String TAG = "TSTAG_FragmentSociax";

	protected UmengStaticManager mg_umeng;
	protected Thinksns app;
	protected DisplayMetrics dm;

	/** 绘制view */
	protected LayoutInflater inflater;
	protected View view;
	/** 存储intent传递的信息 */
	protected Bundle data;
	/** 页面上listView */
	protected SociaxList listView;
	/** listView的adapter */
	protected SociaxListAdapter adapter;
	/** 页面上需要显示数据的实体 */
	protected ListData<SociaxItem> list;
	/** loadingView */
	protected LoadingView loadingView;
	/** fragment关联的用户 */
	protected User user;
	/** fragment加载的信息所属用户 */
	protected int uid;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so user and uid are set before any subclass hook reads them; it reads the
		// hosting activity's intent, so the fragment must already be attached.
		initFragmentUser();
		mg_umeng = new UmengStaticManager(this.getActivity());
		app = (Thinksns) getActivity().getApplicationContext();
		dm = new DisplayMetrics();
		// Fills dm with the default display's metrics for subclasses to size views with.
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Because view outlives onDestroyView, the init hooks run once per fragment instance, not
		// once per view creation.
		if (view == null) {
			view = inflater.inflate(getLayoutId(), null);
			// Looked up before the hooks so initView can already use loadingView.
			loadingView = (LoadingView) this.findViewById(R.id.loadingview);

			// init all view and data
			try {
				// If this throws, the error is reported but initView, initListener and initData
				// still run.
				initIntentData();
			} catch (Exception e) {
				finishByErr("init intentData excetion");
				e.printStackTrace();
			}
			initView();
			initListener();
			initData();

		} else {
			// reuse the existing view: detach it from its old parent first
			ViewGroup parent = (ViewGroup) view.getParent();
			// Android refuses to add a view that still has a parent, so the container could not
			// attach it otherwise.
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;

	}

	public void setReddotView() {
	}

	public SociaxListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SociaxListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public abstract SociaxList getListView();

	public abstract void initIntentData();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();

	public abstract int getLayoutId();

	public void doRefreshHeader() {
		// Does nothing until a subclass has set adapter; doRefreshFooter behaves the same way.
		if (adapter != null) {
			adapter.doRefreshHeader();
		}
	}

	public void doRefreshFooter() {
		if (adapter != null) {
			adapter.doRefreshFooter();
		}
	}

	/**
	 * 查找loadingView，使子类可以不必管它在哪里
	 */
	public LoadingView findLoadingViewById(int id) {
		// Both lookups use R.id.loadingview: first inside the fragment's own view, then in the
		// activity's window if that found nothing.
		if (view != null) {
			loadingView = (LoadingView) findViewById(R.id.loadingview);
		}

		if (loadingView == null) {
			loadingView = (LoadingView) getActivity().findViewById(R.id.loadingview);
		}

		return loadingView;
	}

	/**
	 * Precedence is a nonzero uid from the serialized user extra, else the int uid extra, else the
	 * signed-in user from Thinksns.getMy(). For example, an intent with only uid=5 while the
	 * signed-in uid is 5 ends with user set to the signed-in User object.
	 */
	public void initFragmentUser() {
		if (getActivity().getIntent().hasExtra("user")) {
			user = (User) getActivity().getIntent().getSerializableExtra("user");
			// A user whose uid is 0 leaves uid at its current value, so the uid extra and the
			// signed-in fallback can still apply.
			uid = user.getUid() == 0 ? uid : user.getUid();
			Log.v("FragmentSociax --initFragmentUser", "wztest intent has user " + user.getUserName() + user.getUid());
		}

		if ((uid == 0) && getActivity().getIntent().hasExtra("uid")) {
			uid = getActivity().getIntent().getIntExtra("uid", 0);
			Log.v("FragmentSociax --initFragmentUser", "wztest intent has no user but has uid " + uid);
		}

		if (uid == 0 || (Thinksns.getMy() != null && uid == Thinksns.getMy().getUid())) {
			if (Thinksns.getMy() != null) {
				uid = Thinksns.getMy().getUid();
				user = Thinksns.getMy();
				Log.v("FragmentSociax --initFragmentUser", "wztest intent has no user no uid user my uid" + user.getUid());
			} else {
				finishByErr("initFragment no user nor uid");
				System.exit(0);
			}
		}

	}

	protected void finishByErr(String str) {
		Log.e("FragmentSociax--initFragment", "fragment stop by err：" + str);
		Log.e("FragmentSociax--initFragment", "fragment stop by err：" + str);
		Log.e("FragmentSociax--initFragment", "fragment stop by err：" + str);
		Toast.makeText(getActivity(), "读取错误", Toast.LENGTH_SHORT).show();
		onStop();
	}

	protected View findViewById(int id) {
		// Searches only the fragment's inflated view, so it works only after onCreateView has set
		// view.
		return this.view.findViewById(id);
	}

	@Override
	public void onClick(View v) {
	}

	protected Bundle getIntentData() {
		// Created lazily, so callers never get null and always receive the same Bundle.
		if (data != null) {
			return data;
		} else {
			data = new Bundle();
			return data;
		}
	}
}
