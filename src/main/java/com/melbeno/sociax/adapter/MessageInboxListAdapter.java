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
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 私信对话列表: 每行是一个对话的最后一条私信, 显示对方的名字
 */
public class MessageInboxListAdapter extends SociaxListAdapter {
	private int page = 1;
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
		Message item = getItem(position);
		((TextView) convertView.findViewById(R.id.chatUserName)).setText(
				item.getFromUid() == Thinksns.getMy().getUid() ? item.getToNmae() : item.getFromUname());
		((TextView) convertView.findViewById(R.id.chatContent)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.message_ctime)).setText(TimeHelper.friendlyTime(item.getCtime()));
		Glide.with(context).load(item.getUserface()).error(R.drawable.bg_loading)
				.into((ImageView) convertView.findViewById(R.id.chat_user_photo));
		return convertView;
	}

	/** 下拉刷新和回到界面时取回第一页, 替换整个列表 */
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
		ListData<SociaxItem> more = api.inbox(page + 1, PAGE_COUNT);
		if (more.size() > 0) {
			page++;
		}
		return more;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		page = 1;
		return api.inbox(1, count);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) {
		return null;
	}
}
