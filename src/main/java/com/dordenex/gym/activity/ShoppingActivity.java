/*
 * Hosts a ShopFragment in the fragment_content container under a title bar with back and share
 * icons, and the share icon shares the fragment's current URL.
 */
package com.dordenex.gym.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ShareUtils;
import com.dordenex.core.activity.AbscractActivity1;
import com.dordenex.gym.fragment.ShopFragment;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

public class ShoppingActivity extends AbscractActivity1 {

	private ImageView shop_im_left, shop_im_right;
	private TextView shop_title_name;

	private ShopFragment shopFragment;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		addFragment();
	}

	private void addFragment() {
		shopFragment = new ShopFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_content, shopFragment);
		// Records this replace on the fragment back stack, so popping the stack takes the fragment
		// back out of the container.
		transaction.addToBackStack(null);
		transaction.commit();
	}


	@Override
	public void doHandlerMessage(Message msg) {

	}

	@Override
	public String getTitleCenter() {
		return "";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this,R.drawable.icon_back_01,
				R.drawable.icon_share_02);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shopping;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		};
	};

	/**
	 * Does nothing until the fragment exists. The URL is set only when non-empty, but the content
	 * always receives getUrl, even when it is empty.
	 */
	private void showShare() {
		if (shopFragment != null) {
			ShareUtils.ShareBean share = new ShareUtils.ShareBean();
			share.setTitle("金宝商城");
			share.setType(3);
			if (!TextUtils.isEmpty(shopFragment.getUrl()))
				share.setUrl(shopFragment.getUrl());
			share.setContent(shopFragment.getUrl());
			new ShareUtils(this).showShare(share);
		}
	}
}
