/*
 * Fills one row per GrowthRecord from a list set by the caller. Each row is inflated once and its
 * three text views are kept in a ViewHolder, so recycled rows only get their text rewritten.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.GrowthRecord;

import java.util.List;

/**
 * 生长记录列表：日期、身高、体重。
 */
public class GrowthRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GrowthRecord> list;

	public GrowthRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<GrowthRecord> list) {
		// Keeps the list passed in and redraws at once, so the caller needs no separate notify.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so the adapter can be bound before any data arrives.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// Runs only when there is no recycled row to reuse. The holder is stored as the view's
			// tag for later rows.
			convertView = inflater.inflate(R.layout.activity_growth_record_item, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_height = (TextView) convertView.findViewById(R.id.tv_height);
			holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GrowthRecord record = list.get(position);
		holder.tv_time.setText(record.getCtime());
		// The units are added here: height "98" shows as "身高 98 cm" and weight "15" as "体重 15 kg".
		holder.tv_height.setText("身高 " + record.getHeight() + " cm");
		holder.tv_weight.setText("体重 " + record.getWeight() + " kg");
		return convertView;
	}

	class ViewHolder {
		TextView tv_time, tv_height, tv_weight;
	}
}
