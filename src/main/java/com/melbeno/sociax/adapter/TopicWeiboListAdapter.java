/*
 * Lists the weibos of one topic, selected by key, in pages of ten, and hands the topic's details
 * to a caller-supplied Message. refreshNew and refreshHeader fetch the first page with cursor 0,
 * and refreshFooter fetches the page after the id of the last loaded weibo. addHeader and
 * addFooter then merge those results into list.
 */
package com.melbeno.sociax.adapter;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Topic;
import com.melbeno.sociax.modle.Topics;
import com.melbeno.sociax.modle.Weibo;

/**
 * 微吧动态下微博列表适配器 扩展了WeoboListAdapter
 * 
 */

public class TopicWeiboListAdapter extends WeiboListAdapter {

	private int pageCount;
	/**
	 * Page size sent with every request; the threshold of 10 in addFooter matches it.
	 */
	private int PAGE_COUNT_NEW = 10;
	Topic topic;
	private Message message;

	/**
	 * This message must have a target handler, because refreshNew sends a copy of it. The
	 * two-argument constructor leaves message null.
	 */
	public TopicWeiboListAdapter(Message msg, AbscractActivity context,
			ListData<SociaxItem> list, String key2) {
		super(context, list);
		this.key = key2;
		this.message = msg;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public TopicWeiboListAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		pageCount = 1;
		Topics topics = getApiStatuses().getTopicWeiboListNew(key, 0,
				PAGE_COUNT_NEW);

		return topics.getWeibos();
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return getApiStatuses().getTopicWeiboListNew(key, getMaxId(),
				PAGE_COUNT_NEW).getWeibos();
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		pageCount = 1;
		Topics topics = getApiStatuses().getTopicWeiboListNew(key, 0,
				PAGE_COUNT_NEW);
		// pageCount was set to 1 just above, so this block always runs. The topic is stored and
		// sent out in a copy made by Message.obtain, which keeps the template's what and target.
		if (pageCount == 1) {
			topic = topics.getTopic();
			message.obj = topic;
			Message.obtain(message).sendToTarget();
		}

		return topics.getWeibos();
	}

	@Override
	public void addHeader(ListData<SociaxItem> list) {
		// A non-empty result replaces the whole list. An empty or null result leaves the current
		// rows in place.
		if (list != null && list.size() > 0) {
			hasRefreshFootData = true;
			this.list.clear();
			this.list.addAll(list);
			lastNum = this.list.size();
			notifyDataSetChanged();
		}
		Log.i("song", "list addHeader=" + (list == null ? 0 : list.size()));
		notifyDataSetChanged();
	}

	@Override
	public ApiStatuses getApiStatuses() {
		Thinksns app = thread.getApp();
		return app.getStatuses();
	}

	@Override
	protected int getMaxId() {
		// Cursor for the next page: the id of the last loaded weibo, or 0 when nothing is loaded,
		// which is the same value the first-page request uses.
		return list == null || list.size() == 0 ? 0 : ((Weibo) list
				.get(list.size() - 1)).getWeiboId();
	}

	@Override
	public void addFooter(ListData<SociaxItem> list) {
		if (list != null && list.size() > 0) {
			hasRefreshFootData = true;
			this.list.addAll(list);
			lastNum = this.list.size();
		}
		// A short page marks the end of the data. For example, 7 items, below the page size of 10,
		// sets isRefreshAll, and so does an empty or null result.
		if (list == null || list.size() == 0 || list.size() < 10) {
			isRefreshAll = true;
		}
		if (this.list.size() == 0 && isShowToast) {
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT)
					.show();
			isRefreshAll = true;
		}
		notifyDataSetChanged();
	}

}
