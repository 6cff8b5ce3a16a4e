/*
 * Lists private-message conversations page by page through Api.Messages.inbox, while
 * PageListAdapter keeps the page number. Each row shows the other party, the last message's text,
 * a friendly time and an avatar loaded with Glide, with bg_loading shown if the load fails.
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
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 私信对话列表: 每行是一个对话的最后一条私信, 显示对方的名字
 */
public class MessageInboxListAdapter extends PageListAdapter {
	private final Api.Messages api = new Api.Messages();

	public MessageInboxListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public Message getItem(int position) {
		return (Message) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_item, parent, false);
		}
		// The name shown is always the other party's. If the signed-in user sent the last message,
		// it is the recipient name from getToNmae; otherwise it is the sender's name.
		Message item = getItem(position);
		((TextView) convertView.findViewById(R.id.chatUserName)).setText(
				item.getFromUid() == Thinksns.getMy().getUid() ? item.getToNmae() : item.getFromUname());
		((TextView) convertView.findViewById(R.id.chatContent)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.message_ctime)).setText(TimeHelper.friendlyTime(item.getCtime()));
		Glide.with(context).load(item.getUserface()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.chat_user_photo));
		return convertView;
	}

	@Override
	protected ListData<SociaxItem> page(int page, int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// page counts from 1. count is whatever PageListAdapter passes: PAGE_COUNT, or the count
		// given to refreshNew.
		return api.inbox(page, count);
	}
}
