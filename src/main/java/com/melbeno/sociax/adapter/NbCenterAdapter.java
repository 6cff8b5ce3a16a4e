package com.melbeno.sociax.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.CenterItem;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The nearby centres (NearCenter): name with its distance, address and telephone.
 */
public class NbCenterAdapter extends BaseAdapter {
	private final Activity context;
	private final ListData<SociaxItem> list;

	public NbCenterAdapter(Activity context, ListData<SociaxItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CenterItem getItem(int position) {
		return (CenterItem) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.nb_center_item, parent, false);
		}
		CenterItem center = getItem(position);
		String distance = center.getDistance().length() > 0 ? "  " + center.getDistance() + "km" : "";
		((TextView) convertView.findViewById(R.id.tv_center)).setText(center.getTitle() + distance);
		((TextView) convertView.findViewById(R.id.tv_center_address)).setText(center.getAddress());
		((TextView) convertView.findViewById(R.id.tv_center_phone)).setText(center.getTel());
		return convertView;
	}
}
