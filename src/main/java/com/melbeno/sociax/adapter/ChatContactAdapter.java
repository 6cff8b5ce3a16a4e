/*
 * Lists contacts a page at a time, with page() supplying each page to PageListAdapter and getView
 * drawing each User as a name and an avatar. The search key is fixed at construction.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

/**
 * 联系人列表（可按关键字搜索，key 为 null 时列出全部），每页 PAGE_COUNT 人。
 */
public class ChatContactAdapter extends PageListAdapter {
	private String key;

	public ChatContactAdapter(AbscractActivity context, ListData<SociaxItem> list, User me, String key) {
		super(context, list);
		this.key = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout's root layout params are not applied.
			convertView = inflater.inflate(R.layout.at_contact_list_itme, null);
		}
		// Items must be Users, as the cast throws otherwise.
		User user = (User) getItem(position);
		((TextView) convertView.findViewById(R.id.username)).setText(user.getUserName());
		// Glide loads the avatar asynchronously into the recycled ImageView and shows bg_loading
		// if the load fails.
		Glide.with(context).load(user.getUserface()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.user_header));
		return convertView;
	}

	@Override
	protected ListData<SociaxItem> page(int page, int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The key set in the constructor goes with every page request, so searching for something
		// else needs a new adapter.
		return Thinksns.getInstance().getUsers().contactList(key, page, count);
	}
}
