/*
 * Shows one page of a shared channel list in a grid. The page number fixes a window of PAGE_SIZE
 * entries; getCount clamps it to what remains, and getView offsets each row position into the
 * whole list.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.Channel;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 频道表格的一页: 全部频道中第 page 页的 PAGE_SIZE 个. getItem 按全部频道中的位置取
 */
public class ChannelAdapter extends BaseAdapter {
	public static final int PAGE_SIZE = 12;
	private final LayoutInflater inflater;
	private final ListData<SociaxItem> list;
	private final int page;

	public ChannelAdapter(Context context, ListData<SociaxItem> list, int page) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.page = page;
	}

	@Override
	public int getCount() {
		// For example, with 30 channels, pages 0 and 1 show 12, page 2 shows 30 - 24 = 6, and page
		// 3 would give -6, clamped to 0.
		return Math.max(0, Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE));
	}

	/** The channel at this position among all channels. */
	@Override
	public Channel getItem(int position) {
		return (Channel) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are indexes in the whole list, so row 3 of page 1 gets id 15.
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.channel_name)).setText(getItem(page * PAGE_SIZE + position)
				.getcName());
		return convertView;
	}
}
