/*
 * Feeds a post list from keyword searches through the weiba API. refreshNew runs one unpaged
 * search, while header and footer refreshes page through results PAGE_COUNT at a time and share
 * pageCount to track the last page fetched. The key is set only by the constructor that takes a
 * String. weibaId is stored and exposed, but the searches here do not use it.
 */
package com.melbeno.sociax.adapter;

import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 搜索帖子的适配器
 *
 */
public class SearchPostsListAdapter extends PostsListAdapter {
	private int weibaId;
	/**
	 * Last search page fetched, starting at 1 to match the page the header loads.
	 */
	private int pageCount = 1;
	private String key;

	public SearchPostsListAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);

	}

	public SearchPostsListAdapter(AbscractActivity context,
			ListData<SociaxItem> list,String key) {
		super(context, list);
		this.key=key;
	}

	public SearchPostsListAdapter(AbscractActivity context,
			ListData<SociaxItem> list, int weibaId) {
		super(context, list);
		this.setWeibaId(weibaId);

	}

	/**
	 * Reloads page 1; the page is reset to 1 after a non-empty reload, so the next footer request
	 * continues from there.
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> header = ((ListData) thread.getApp()
				.getWeibaApi().searchPostHeader(key, 
						1,PAGE_COUNT));
		if (header.size() > 0) {
			pageCount = 1;
		}
		return header;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> list;
		// Requests the page after pageCount and then advances the counter. For example, a counter
		// of 1 requests page 2 and becomes 2, and the next call requests page 3. If the call
		// throws, the counter stays put and the same page is asked for again.
		list = ((ListData) thread.getApp()
				.getWeibaApi().searchPostFooter(key, pageCount + 1,PAGE_COUNT));
		pageCount++;
		
		return list;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// Ignores count and leaves pageCount unchanged.
		ListData<SociaxItem> postInfo = (ListData) thread.getApp().getWeibaApi().searchPost(key);
		return postInfo;
	}
	
	
	
	public int getWeibaId() {
		return weibaId;
	}

	public void setWeibaId(int weibaId) {
		this.weibaId = weibaId;
	}

	class PostHoder {
		TextView postTitle;
		TextView postDigest;
		TextView postAuthor;
		TextView postTime;
		TextView postCount;
		TextView postTop;
		TextView postV;
	}

}
