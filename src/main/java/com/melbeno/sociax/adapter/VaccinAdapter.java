/*
 * Shows a vaccine catalogue, using a view holder for its rows. setList swaps the whole list and
 * redraws. Each row shows the vaccine name and its description with HTML removed by
 * SociaxUIUtils.filterHtml.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenex.core.utils.SociaxUIUtils;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.Vaccine;

import java.util.List;

/**
 * 疫苗目录列表：疫苗名称与说明。
 */
public class VaccinAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Vaccine> list;

	public VaccinAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Vaccine> list) {
		// The list reference is kept, not copied, so later changes to it need another setList or
		// notifyDataSetChanged before they show.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setList is called the list is null, so the adapter reports zero rows and no row
		// is requested.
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
			convertView = inflater.inflate(R.layout.activity_vaccine_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_vaccine_name);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_vaccine_des);
			// The holder is stored on the row so that recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Vaccine vaccine = list.get(position);
		holder.tv_name.setText(vaccine.getVaccine_name());
		holder.tv_des.setText(SociaxUIUtils.filterHtml(vaccine.getVaccine_des()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_des;
	}
}
