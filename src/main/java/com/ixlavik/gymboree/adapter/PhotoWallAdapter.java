/*
 * Lays out one cell per EventImage from a list set with setList. Each cell shows the caption when
 * there is one, and asks the fetcher owned by the PhotoWallActivity passed in to load the picture
 * into the cell's ImageView.
 */
package com.ixlavik.gymboree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.PhotoWallActivity;
import com.ixlavik.gymboree.model.EventImage;

import java.util.List;

/**
 * 活动照片墙：每格一张图片和说明，图片由照片墙页面的 mHeadImagerFetcher 加载。
 */
public class PhotoWallAdapter extends BaseAdapter {
	/**
	 * Typed as PhotoWallActivity rather than Context because getView reads that activity's
	 * mHeadImagerFetcher.
	 */
	private PhotoWallActivity context;
	private LayoutInflater inflater;
	private List<EventImage> list;

	public PhotoWallAdapter(PhotoWallActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<EventImage> list) {
		// Unlike the other adapters this does not notify, so the caller must call
		// notifyDataSetChanged after setting a list.
		this.list = list;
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
			convertView = inflater.inflate(R.layout.photo_wall_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EventImage image = list.get(position);
		holder.tv_des.setText(image.getDes());
		// Set on every bind, both ways: a recycled cell that hid an empty caption must show a
		// later one again.
		holder.tv_des.setVisibility(image.getDes() == null || image.getDes().length() == 0 ? View.GONE
				: View.VISIBLE);
		// Called on every bind, recycled cells included, so the cell's picture follows its current
		// position.
		context.mHeadImagerFetcher.loadImage(image.getImageUrl(), holder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tv_des;
	}
}
