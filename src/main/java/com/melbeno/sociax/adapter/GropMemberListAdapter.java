/*
 * Lists the contacts offered as group members, reusing ChatContactAdapter with the signed-in user
 * from Thinksns.getMy() and a null last argument.
 */
package com.melbeno.sociax.adapter;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 可选为群成员的人: 自己的全部联系人
 */
public class GropMemberListAdapter extends ChatContactAdapter {

	public GropMemberListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list, Thinksns.getMy(), null);
	}
}
