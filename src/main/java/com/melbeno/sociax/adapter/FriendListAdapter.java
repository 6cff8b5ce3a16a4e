/*
 * Pages one user's relations from the friendships API by page number, sending the list type and an
 * optional name key with each request. Each User is drawn as a name, an intro and an avatar. The
 * user and type are fixed at construction, and only the key can change later.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

/**
 * 一个用户的粉丝(type 0)、关注(type 1)或互相关注(type 2)列表, 可按名字关键字过滤
 */
public class FriendListAdapter extends PageListAdapter {
	private int type;
	private User user;
	/**
	 * Null until setKey is called; it is sent with every page request as it stands.
	 */
	private String key;

	public FriendListAdapter(AbscractActivity context, ListData<SociaxItem> list, int type, User user) {
		super(context, list);
		this.type = type;
		this.user = user;
	}

	/**
	 * Takes effect from the next page fetched; pages already loaded stay, so a refresh is needed
	 * to filter what is shown.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public User getItem(int position) {
		return (User) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row keeps its layout
			// params.
			convertView = inflater.inflate(R.layout.friend_item, parent, false);
		}
		// An intro that is null or the literal text "null" shows as empty.
		User item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getUserName());
		((TextView) convertView.findViewById(R.id.tv_friend_intro)).setText(
				item.getIntro() == null || "null".equals(item.getIntro()) ? "" : item.getIntro());
		// Loads asynchronously into the recycled view and shows bg_loading when the face fails to
		// load.
		Glide.with(context).load(item.getFace()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.iv_friend_face));
		return convertView;
	}

	@Override
	protected ListData<SociaxItem> page(int page, int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// user must be non-null here, since its uid is read for every page.
		return thread.getApp().getFriendships().followList(user.getUid(), type, key, page, count);
	}
}
