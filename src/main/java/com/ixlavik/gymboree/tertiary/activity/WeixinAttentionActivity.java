/*
 * Shows a static follow-us-on-WeChat screen titled "微信关注", using the weixin_attention layout and a
 * back-button title bar, with no logic of its own.
 */
package com.ixlavik.gymboree.tertiary.activity;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

/**
 * <p>Title: WeixinAttentionActivity.java</p>
 * @Description: 微信关注
 */
public class WeixinAttentionActivity extends  AbscractActivity{

	@Override
	public String getTitleCenter() {
		return "微信关注";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01,WeixinAttentionActivity.this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.weixin_attention;
	}

}
