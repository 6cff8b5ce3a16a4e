/*
 * Lists the group's members for picking members to add. onCreate binds an empty ListData to the
 * member list through an adapter, then starts the adapter's initial load. The base activity
 * receives that list from getListView, and gets the title and layout from the other overrides.
 */
package com.melbeno.sociax.android.group;

import android.os.Bundle;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GropMemberListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 添加群成员界面
 *
 *
 */
public class ChooseMemberActivity extends AbscractActivity {

	private SociaxList groupMemberList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		groupMemberList = (SociaxList) findViewById(R.id.group_member_list);

		// The list starts empty; loadInitData is called only after setAdapter, so the adapter is
		// already bound to the view when its first data arrives.
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		GropMemberListAdapter groupMemberListtAdapter = new GropMemberListAdapter(this, list);
		groupMemberList.setAdapter(groupMemberListtAdapter, System.currentTimeMillis(), ChooseMemberActivity.this);
		groupMemberListtAdapter.loadInitData();
	}

	@Override
	public OnTouchListListener getListView() {
		return groupMemberList;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.group_member);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.group_member;
	}
}
