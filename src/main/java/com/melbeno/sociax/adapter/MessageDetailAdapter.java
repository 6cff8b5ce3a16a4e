/*
 * Shows one private-message conversation and loads it through Api.Messages, keyed by the
 * conversation's list id. Each row picks the left or right chat layout by whether the sender is
 * the signed-in user. Pull-down refresh and refreshNew both ask from offset 0 and swap the whole
 * list in. Load more asks from offset list.size(), so that request depends on how many rows are
 * already shown. With the toast flag off, an empty load-more only hides the footer.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 一个对话里的私信, 旧的在前: 对方的在左(chat_item_from), 自己的在右(chat_item_to).
 * 加载更多取回已显示的之后新来的私信
 */
public class MessageDetailAdapter extends SociaxListAdapter {
	private final Message conversation;
	private final Api.Messages api = new Api.Messages();

	public MessageDetailAdapter(AbscractActivity context, Message conversation, ListData<SociaxItem> list) {
		super(context, list);
		this.conversation = conversation;
	}

	/** false: 没有新私信时不提示(定时刷新用) */
	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

	@Override
	public Message getItem(int position) {
		return (Message) super.getItem(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks a message sent by the signed-in user (same uid) and type 0 marks anything
		// else. getView uses the same split, and getViewTypeCount is 2, so a recycled row always
		// comes with the layout of its own type.
		return getItem(position).getFromUid() == Thinksns.getMy().getUid() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean mine = getItemViewType(position) == 1;
		if (convertView == null) {
			// A row is inflated only when none is recycled. Because the type decides the layout,
			// each view id below is picked with the same flag.
			convertView = inflater.inflate(mine ? R.layout.chat_item_to : R.layout.chat_item_from, parent, false);
		}
		Message item = getItem(position);
		TextView content = (TextView) convertView.findViewById(mine ? R.id.chat_itme_to_content
				: R.id.chat_itme_from_content);
		content.setText(SociaxUIUtils.dealWeiboContent(context, item.getContent(), content));
		((TextView) convertView.findViewById(mine ? R.id.chat_itme_to_time : R.id.chat_itme_from_time))
				.setText(TimeHelper.friendlyTime(item.getCtime()));
		Glide.with(context).load(item.getUserface()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(mine ? R.id.chat_itme_to_logo : R.id.chat_itme_from_logo));
		return convertView;
	}

	/** 下拉刷新重新取回整个对话 */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		is_refreshing = false;
	}

	@Override
	public void addFooter(ListData<SociaxItem> list) {
		// In silent mode, used for timed polling, an empty or null result hides the footer and
		// skips the base addFooter entirely.
		if (!isShowToast && (list == null || list.size() == 0)) {
			getListView().footerHiden();
			return;
		}
		super.addFooter(list);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.messageDetail(conversation.getListId(), 0);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The offset is the number of messages already held; for example, 40 rows shown asks from
		// offset 40.
		return api.messageDetail(conversation.getListId(), list.size());
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return api.messageDetail(conversation.getListId(), 0);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}
}
