/*
 * Base for user lists. getItem casts each item to User, and refreshNewWeibo always returns null;
 * loading and row views are left to subclasses.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;

/**
 * 用户列表的适配器基类: 每一项是一个用户
 */
public abstract class UserListAdapter extends SociaxListAdapter {

	public UserListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public User getItem(int position) {
		// Throws ClassCastException if the list holds a non-User item.
		return (User) super.getItem(position);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
}
