package com.dordenex.gym.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * 看一看（广场）：所有人的最新动态，每行显示发布人和内容
 */
public class HaveALookAdapter extends SociaxListAdapter {
	private static final String SQUARE = "square";

	public HaveALookAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		Weibo weibo = (Weibo) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(weibo.getUsername());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(weibo.getContent());
		return convertView;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws ApiException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws ApiException, DataInvalidException {
		return getApiStatuses().friendsFooterTimeline((Weibo) obj, PAGE_COUNT, SQUARE);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws ApiException, DataInvalidException {
		return getApiStatuses().friendsTimeline(SQUARE, count, "");
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws ApiException, DataInvalidException {
		return getApiStatuses().friendsTimeline(SQUARE, count);
	}
}
