/*
 * Binds relationship entries to rows in one of two layouts. The one-argument constructor selects
 * the relationship screen layout; the two-argument one selects the create-growth layout, which
 * also highlights selected rows. setList must be called before the list view asks for the count,
 * because the list is null until then. setList also copies each entry's isVisible flag into
 * isSelected by position. Face images load through an ImageFetcher whose memory cache is set to a
 * quarter of the available share.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.RelationShip;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationShipAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RelationShip> list;
	private final String IMAGE_CACHE_DIR = "thumbs";
	public ImageFetcher mHeadImagerFetcher;
	/**
	 * Keyed by row position. setList overwrites keys 0 to size−1 only, so keys left over from a
	 * longer earlier list remain.
	 */
	public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * 1 selects the relationship layout and 2 the create-growth layout; only the two-argument
	 * constructor sets 2.
	 */
	private int type = 1;

	// 关联界面
	public RelationShipAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Any failure while building the cache or the fetcher is printed and construction
		// continues.
		try {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					(Context) context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent((Context) context, 0.25f);
			mHeadImagerFetcher = new ImageFetcher((Context) context, 100);
			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_nobaby);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建成长
	public RelationShipAdapter(Context context, String name) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		type = 2;
		try {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					(Context) context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent((Context) context, 0.25f);
			mHeadImagerFetcher = new ImageFetcher((Context) context, 100);
			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_nobaby);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list reference; a null list throws at size().
	 */
	public void setList(List<RelationShip> list) {
		this.list = list;

		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, list.get(i).isVisible);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 关联界面
		if (type == 1) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_qinlist_relationship_item, null);
				holder = new ViewHolder();
				holder.tv_relation_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tv_relation_uname = (TextView) convertView
						.findViewById(R.id.tv_uname);
				holder.tv_relationship = (TextView) convertView
						.findViewById(R.id.tv_relationship);
				holder.img_relation_uface = (ImageView) convertView
						.findViewById(R.id.img_uface);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_relationship.setText(list.get(position).getRelation_name());

			// loadImage is called for every row, with either the record user's face URL or this
			// initial empty string when there is no record.
			String faceurl = "";
			if (list.get(position).getRelation_record() != null) {
				// A record adds the "亲关系: " prefix and the other user's name, and status "0" shows
				// the pending text. The record's getFuser must not be null.
				holder.tv_relationship.setText("亲关系: "
						+ list.get(position).getRelation_name());
				holder.tv_relation_uname.setText(list.get(position)
						.getRelation_record().getFuser().getUserName());
				// 0 申请中
				if (list.get(position).getRelation_record().getStatus()
						.equals("0")) {
					holder.tv_relation_status.setText("正在申请中...");
				} else {
					holder.tv_relation_status.setText("");
				}

				faceurl = list.get(position).getRelation_record().getFuser()
						.getUserface();
			} else {
				holder.tv_relationship.setText(list.get(position)
						.getRelation_name());
				holder.tv_relation_uname.setText("");
				holder.tv_relation_status.setText("");
			}

			mHeadImagerFetcher.loadImage(faceurl, holder.img_relation_uface);

		} else {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_creategrowth_relationship_item, null);
				holder = new ViewHolder();
				holder.tv_relation_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tv_relation_uname = (TextView) convertView
						.findViewById(R.id.tv_uname);
				holder.tv_relationship = (TextView) convertView
						.findViewById(R.id.tv_relationship);
				holder.img_relation_uface = (ImageView) convertView
						.findViewById(R.id.img_uface);
				holder.img_uface_bg = (ImageView) convertView
						.findViewById(R.id.img_uface_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_relationship.setText(list.get(position).getRelation_name());

			String faceurl = "";
			if (list.get(position).getRelation_record() != null) {
				// Unlike the relationship layout, this layout shows the relation name without a
				// prefix.
				holder.tv_relationship.setText(list.get(position)
						.getRelation_name());
				holder.tv_relation_uname.setText(list.get(position)
						.getRelation_record().getFuser().getUserName());
				// 0 申请中
				if (list.get(position).getRelation_record().getStatus()
						.equals("0")) {
					holder.tv_relation_status.setText("正在申请中...");
				} else {
					holder.tv_relation_status.setText("");
				}

				faceurl = list.get(position).getRelation_record().getFuser()
						.getUserface();
			} else {
				holder.tv_relationship.setText(list.get(position)
						.getRelation_name());
				holder.tv_relation_uname.setText("");
				holder.tv_relation_status.setText("");
			}
			mHeadImagerFetcher.loadImage(faceurl, holder.img_relation_uface);

			// get() auto-unboxes, so a position with no entry in isSelected throws. Selected rows
			// get the pressed colour behind the face and set is_checked to true.
			if (isSelected.get(position)) {
				holder.img_uface_bg.setImageResource(R.color.circleButtonPressed);
				holder.is_checked = true;
			} else {
				holder.img_uface_bg
						.setImageResource(R.color.white);
				holder.is_checked = false;
			}
		}

		return convertView;
	}

	/**
	 * is_checked is set only by the create-growth branch and keeps its default of false in the
	 * relationship layout.
	 */
	public class ViewHolder {
		public boolean is_checked = false;
		ImageView img_relation_uface, img_uface_bg;
		TextView tv_relation_uname, tv_relation_status, tv_relationship;
	}
}
