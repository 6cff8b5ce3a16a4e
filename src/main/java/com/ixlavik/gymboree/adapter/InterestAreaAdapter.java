/*
 * Shows the "title" value of each map in the list given to the constructor, one text per row, and
 * lets the caller drop a row by position.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;

import java.util.List;
import java.util.Map;

/**
 * 感兴趣的城市/中心列表，每行显示条目的 title。
 */
public class InterestAreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	public InterestAreaAdapter(Context context, List<Map<String, String>> list) {
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list object itself, so changes made through either side are seen by
		// both.
		this.list = list;
	}

	public void deleteItem(int position) {
		// Does not call notifyDataSetChanged, so the caller must call it for the row to disappear
		// from the screen.
		list.remove(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.interest_area_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).get("title"));
		return convertView;
	}
}
