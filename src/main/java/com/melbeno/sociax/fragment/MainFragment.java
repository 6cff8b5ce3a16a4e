/*
 * Leaves the list view and the adapter abstract and turns the inherited layout and init hooks into
 * empty methods.
 */
package com.melbeno.sociax.fragment;

import com.dordenex.core.fragment.AbstractFragment;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.SociaxList;

/**
 * 微博部分的Fragment基类: 子类在onCreateView里自己建立界面, 不用AbstractFragment的初始化钩子
 */
public abstract class MainFragment extends AbstractFragment {

	@Override
	public abstract SociaxList getListView();

	@Override
	public abstract SociaxListAdapter getAdapter();

	/**
	 * 0 is not a valid Android resource id, so no layout is named here.
	 */
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}
}
