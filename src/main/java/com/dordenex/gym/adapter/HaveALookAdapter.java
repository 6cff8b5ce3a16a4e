/*
 * Adds nothing to SquareWeibolistAdapter; it only passes the activity and the list on to its
 * constructor.
 */
package com.dordenex.gym.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.SquareWeibolistAdapter;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 看一看（广场）：所有人的公开分享，游客也能看；行上的操作提示先登录
 */
public class HaveALookAdapter extends SquareWeibolistAdapter {

	public HaveALookAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}
}
