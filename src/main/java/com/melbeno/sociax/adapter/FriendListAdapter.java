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
import com.melbeno.sociax.modle.Weibo;

/**
 * 一个用户的粉丝(type 0)、关注(type 1)或互相关注(type 2)列表, 可按名字关键字过滤
 */
public class FriendListAdapter extends SociaxListAdapter {
	private int type;
	private User user;
	private String key;
	private int page = 1;

	public FriendListAdapter(AbscractActivity context, ListData<SociaxItem> list, int type, User user) {
		super(context, list);
		this.type = type;
		this.user = user;
	}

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
			convertView = inflater.inflate(R.layout.friend_item, parent, false);
		}
		User item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getUserName());
		((TextView) convertView.findViewById(R.id.tv_friend_intro)).setText(
				item.getIntro() == null || "null".equals(item.getIntro()) ? "" : item.getIntro());
		Glide.with(context).load(item.getFace()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.iv_friend_face));
		return convertView;
	}

	/** 下拉刷新取回第一页, 替换整个列表 */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			isRefreshAll = list.size() < PAGE_COUNT;
			notifyDataSetChanged();
		}
		is_refreshing = false;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> more = thread.getApp().getFriendships().followList(user.getUid(), type, key,
				page + 1, PAGE_COUNT);
		if (more.size() > 0) {
			page++;
		}
		return more;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		page = 1;
		return thread.getApp().getFriendships().followList(user.getUid(), type, key, 1, count);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
}
