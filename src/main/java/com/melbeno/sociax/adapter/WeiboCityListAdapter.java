/*
 * Lists provinces and cities in one flat list and styles each row from its pid. Headings get the
 * ge_line background and a left padding of 20; cities get a white background and a left padding of
 * 40.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.WeiboCity;

import java.util.List;

/**
 * 省市选择列表：省份与分组（无上级或上级为 "0"）显示为标题行，城市显示为普通行。
 */
public class WeiboCityListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<WeiboCity> list;

	public WeiboCityListAdapter(Context context, List<WeiboCity> list, String from) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.weibofeedback_city_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_city_name);
		WeiboCity city = list.get(position);
		// A null or "0" parent id marks a heading, while a pid such as "11" makes a city row. Both
		// branches set the color and padding, so a recycled row is fully reset.
		boolean head = city.getPid() == null || "0".equals(city.getPid());
		title.setText(city.getTitle());
		// Colors are read from resources through the context, and the padding values are raw
		// pixels.
		title.setBackgroundColor(context.getResources().getColor(head ? R.color.ge_line : R.color.white));
		title.setPadding(head ? 20 : 40, 12, 20, 12);
		return convertView;
	}
}
