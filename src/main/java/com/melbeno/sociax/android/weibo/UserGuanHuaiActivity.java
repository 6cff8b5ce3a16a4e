/*
 * Lists items of the category named by the "type" extra of the launching intent, under a heading
 * taken from its "titlename" extra. onCreate builds a GuanHaiAdapter over an empty list, attaches
 * it to the list view and starts its first load.
 */
package com.melbeno.sociax.android.weibo;

import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.GuanHaiAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.GuanHuaiList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class UserGuanHuaiActivity  extends AbscractActivity{

	private GuanHuaiList guanHuaiList;
	private GuanHaiAdapter guanHaiAdapter;
	private TextView tv_gh_title;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		
		guanHuaiList = (GuanHuaiList) findViewById(R.id.gh_list);
		
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		
		tv_gh_title = (TextView) findViewById(R.id.tv_gh_title);
		tv_gh_title.setText(getIntentData().getString("titlename"));
		
		// Starts empty; loadInitData below fills it through the adapter.
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		guanHaiAdapter = new GuanHaiAdapter(this, list,getIntentData().getString("type") );
		guanHuaiList.setAdapter(guanHaiAdapter);
		guanHaiAdapter.loadInitData();
	}

	/**
	 * Hands the base activity the same list the adapter was attached to.
	 */
	@Override
	public OnTouchListListener getListView() {
		return guanHuaiList;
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
		return R.layout.user_guanhai;
	}
	
	
}
