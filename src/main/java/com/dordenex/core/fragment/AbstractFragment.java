/*
 * Inflates the layout once and keeps that view for the fragment's lifetime. Each later
 * onCreateView returns the same view, so anything the hooks set up on it, and any listView or
 * adapter fields a subclass fills in, survive view recreation. The refresh helpers pass through to
 * adapter only when a subclass has set it. The loading dialog is created on first use and reused
 * after that.
 */
package com.dordenex.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.component.progressdialog.XProgressDialog;

/**
 * Fragment基类: 布局只加载一次, 之后依次调用 initIntentData, initView, initListener, initData
 */
public abstract class AbstractFragment extends Fragment implements View.OnClickListener {
	protected Thinksns app;
	protected LayoutInflater inflater;
	protected View view;
	protected Bundle data;
	protected AbstractListView listView;
	protected AbstractAdapter adapter;
	private XProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so app is still null in any code that runs before it. The cast needs
		// the application class to be Thinksns.
		app = (Thinksns) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// On later calls the kept view may still be attached to its old container. It is detached
		// first, because a view that already has a parent cannot be added to another one.
		if (view == null) {
			// Inflated with no parent, so the container's layout params are not applied to the
			// root. The hooks run after this line, which lets findViewById work inside them.
			view = inflater.inflate(getLayoutId(), null);
			initIntentData();
			initView();
			initListener();
			initData();
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	public abstract int getLayoutId();

	public abstract void initIntentData();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();

	public AbstractListView getListView() {
		return listView;
	}

	public AbstractAdapter getAdapter() {
		return adapter;
	}

	protected View findViewById(int id) {
		return view.findViewById(id);
	}

	protected Bundle getIntentData() {
		if (data == null) {
			data = new Bundle();
		}
		return data;
	}

	public void showLoadingDialog() {
		if (dialog == null) {
			dialog = new XProgressDialog(getActivity(), "正在加载中..", 2);
		}
		dialog.setMessage("正在加载中...");
		dialog.show();
	}

	public void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void doRefreshHeader() {
		if (adapter != null) {
			adapter.doRefreshHeader();
		}
	}

	public void doRefreshFooter() {
		if (adapter != null) {
			adapter.doRefreshFooter();
		}
	}

	/** 有红点提醒的页面重写它来刷新红点 */
	public void setReddotView() {
	}

	@Override
	public void onClick(View v) {
	}
}
