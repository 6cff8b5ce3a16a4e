/*
 * Shows nearby centers from a ListData whose items are cast to NbCenter. Each row shows the name,
 * the address and phone joined by two spaces, and the distance.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.NbCenter;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 附近中心的列表: 名称、地址和电话、距离
 */
public class NbCenterAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ListData<SociaxItem> list;

	public NbCenterAdapter(Context context, ListData<SociaxItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NbCenter getItem(int position) {
		// The cast assumes every item in the list is an NbCenter; any other item throws
		// ClassCastException.
		return (NbCenter) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nb_center_item, parent, false);
		}
		// The distance gets a km suffix only when it is non-empty, so an empty distance leaves the
		// field blank instead of showing a bare "km". getDistance must not be null, since length()
		// is called on it.
		NbCenter center = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_center_name)).setText(center.getTitle());
		((TextView) convertView.findViewById(R.id.tv_center_address)).setText(center.getAddress() + "  "
				+ center.getTel());
		((TextView) convertView.findViewById(R.id.tv_center_distance)).setText(center.getDistance().length() == 0 ? ""
				: center.getDistance() + "km");
		return convertView;
	}
}
