/*
 * Lists the posts of one weiba page by page, fetching through the app's weiba API while
 * PageListAdapter handles page numbers. Each row shows the title, author and friendly time, plus
 * top and digest badges.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 帖子列表: 一个微吧的帖子, 一页一页地取; 子类(我的帖子、搜索帖子等)换掉取数据的方法
 */
public class PostsListAdapter extends PageListAdapter {
	/**
	 * This is 0 when the two-argument constructor is used, and page() still passes it to
	 * weibaPosts.
	 */
	private int weibaId;

	public PostsListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	public PostsListAdapter(AbscractActivity context, ListData<SociaxItem> list, int weibaId) {
		super(context, list);
		this.weibaId = weibaId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.posts_item, parent, false);
		}
		// Every item must be a Posts with a non-null getPostUser, or this row throws.
		Posts posts = (Posts) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_post_title)).setText(posts.getTitle());
		((TextView) convertView.findViewById(R.id.tv_post_author)).setText(posts.getPostUser().getUserName());
		((TextView) convertView.findViewById(R.id.tv_post_time)).setText(
				TimeHelper.friendlyTime(posts.getPostTime()));
		// The top badge shows for any positive top value, and the digest badge only for exactly 1.
		// Both are set to GONE otherwise, so a recycled row never keeps a stale badge.
		convertView.findViewById(R.id.tv_post_top).setVisibility(posts.getTop() > 0 ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.tv_post_digest).setVisibility(
				posts.getDigest() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	protected ListData<SociaxItem> page(int page, int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return thread.getApp().getWeibaApi().weibaPosts(weibaId, page, count);
	}
}
