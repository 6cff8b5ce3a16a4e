/*
 * Adds nothing to FriendListAdapter and passes its arguments straight through, so rows, paging and
 * the key filter are the parent's.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

/**
 * 粉丝(type 0)、关注(type 1)、互相关注(type 2)列表, 与 FriendListAdapter 相同
 */
public class FollowListAdapter extends FriendListAdapter {

	public FollowListAdapter(AbscractActivity context, ListData<SociaxItem> list, int type, User user) {
		super(context, list, type, user);
	}
}
