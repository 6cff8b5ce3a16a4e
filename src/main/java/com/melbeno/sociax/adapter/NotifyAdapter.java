/*
 * Notification list that reuses DongTaiAdapter's rows, requests and actions, passing 0 as its
 * third constructor argument.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The system notices of NotifyActivity: the rows, requests and actions of the notice list.
 */
public class NotifyAdapter extends DongTaiAdapter {

	public NotifyAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list, 0);
	}
}
