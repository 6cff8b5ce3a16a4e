/*
 * Lists users found by one of five searches in a single FollowList, starting with an adapter built
 * without search arguments. Each tap on a search row builds a fresh FindUserListAdapter. show
 * swaps that adapter into the list and loads its first page. The adapter field always names the
 * adapter on screen, so refreshFooter pages the current search.
 */
package com.melbeno.sociax.android.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.FindUserListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.FollowList;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.Coordinate;

/**
 * 找朋友: 先列出我的粉丝; 附近的人, 或按输入的关键字找标签、地区、认证的用户, 以及官方账号
 */
public class FindFirendMainActivity extends AbscractActivity implements View.OnClickListener {
	private FollowList list;
	private EditText key;
	private FindUserListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (FollowList) findViewById(R.id.find_user_list);
		key = (EditText) findViewById(R.id.et_find_key);
		for (int id : new int[] { R.id.ly_nearby, R.id.ly_tag, R.id.ly_area, R.id.ly_approve, R.id.ly_official }) {
			findViewById(id).setOnClickListener(this);
		}
		show(new FindUserListAdapter(this, new ListData<SociaxItem>()));
	}

	@Override
	public void onClick(View v) {
		// Read on every tap, though only the tag, area and approve rows send it.
		String text = key.getText().toString().trim();
		if (v.getId() == R.id.ly_nearby) {
			// Built at tap time, so each nearby search sends the latitude and longitude Coordinate
			// reads then, with 1 as the last argument.
			Coordinate co = new Coordinate(this);
			show(new FindUserListAdapter(this, new ListData<SociaxItem>(),
					new String[] { co.getLatitude(), co.getLongitude() }, 1));
			return;
		}
		// The tag row gives an empty field name, area gives "area", approve gives
		// "verify_category", and the only row left, official, gives "user_category".
		String by = v.getId() == R.id.ly_tag ? "" : v.getId() == R.id.ly_area ? "area"
				: v.getId() == R.id.ly_approve ? "verify_category" : "user_category";
		// The official row ignores the typed text and sends "public". Example: typing 北京 and
		// tapping area sends {"area", "北京"} with 2.
		show(new FindUserListAdapter(this, new ListData<SociaxItem>(),
				new String[] { by, v.getId() == R.id.ly_official ? "public" : text }, 2));
	}

	private void show(FindUserListAdapter adapter) {
		// Stored before loading so refreshFooter reaches this adapter, not an earlier one.
		this.adapter = adapter;
		// Setting the new adapter drops the previous search's rows from the list.
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		adapter.loadInitData();
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.find_firend);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_firend;
	}

	@Override
	public OnTouchListListener getListView() {
		return list;
	}

	@Override
	public void refreshFooter() {
		adapter.doRefreshFooter();
	}
}
