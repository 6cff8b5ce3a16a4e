/*
 * Shows one row per VaccineRecord: the vaccine's name, the record date, and a status word whose
 * color marks done against not done. Rows reuse their views through ViewHolder, and the context is
 * kept to look up the colors.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.VaccineRecord;

import java.util.List;

/**
 * 疫苗接种记录列表：疫苗名称、接种日期、接种状态。
 */
public class VaccineRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VaccineRecord> list;

	public VaccineRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<VaccineRecord> list) {
		this.list = list;
		// Redraws right away, so a new list shows without a separate notify.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.activity_vaccine_record_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_vaccine_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_vctime);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_vcstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VaccineRecord record = list.get(position);
		// A record without a vaccine object shows an empty name.
		holder.tv_name.setText(record.getVaccine() == null ? "" : record.getVaccine().getVaccine_name());
		holder.tv_time.setText(record.getCtime());
		// Only the exact string "1" counts as done. "0", which VaccineRecord also uses when status
		// is missing, and any other value show 未接种.
		boolean done = "1".equals(record.getStatus());
		holder.tv_status.setText(done ? "已接种" : "未接种");
		// The color is set on every bind as well as the text, so a recycled row does not keep the
		// other state's color.
		holder.tv_status.setTextColor(context.getResources().getColor(
				done ? R.color.jbbcolor : R.color.circleButtonPressed));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_time, tv_status;
	}
}
