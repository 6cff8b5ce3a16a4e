/*
 * Shows growth tags, each with a name, a picture and a check mark. setList copies each tag's
 * isVisible flag into the public isSelected map keyed by position and redraws. getView then takes
 * the check state from that map rather than from the tag object and requests the picture through
 * mHeadImagerFetcher. Because the map is keyed by index, its entries stay tied to positions rather
 * than to tag objects.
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
import com.ixlavik.gymboree.model.GrowthTags;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthTagsAdapter extends BaseAdapter {
	public String IMAGE_CACHE_DIR = "growth_tags";
	private List<GrowthTags> list;
	private Context context;
	private LayoutInflater inflater;
	public Map<Integer, Boolean> isSelected = new HashMap<>();
	public ImageFetcher mHeadImagerFetcher;
	private int type = 1;

	/**
	 * Builds the fetcher with a size argument of 54 and calls clearCache after the cache is
	 * attached. Exceptions are printed and swallowed, which can leave mHeadImagerFetcher unset.
	 */
	public GrowthTagsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		try {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(context, 0.25f);

			mHeadImagerFetcher = new ImageFetcher(context, 54);
			 
			
			// 设置加载需要显示的图片
			mHeadImagerFetcher.setLoadingImage(R.drawable.icon_zdy);
			mHeadImagerFetcher.addImageCache(cacheParams);

			mHeadImagerFetcher.setExitTasksEarly(false);
			mHeadImagerFetcher.clearCache();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Differs from the one-argument constructor in three ways: it uses a size argument of 200,
	 * skips clearCache and sets type to 2. The String argument is not read.
	 */
	public GrowthTagsAdapter(Context context, String kongjian) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		type = 2;
		try {

			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(context, 0.25f);
			mHeadImagerFetcher = new ImageFetcher(context, 200);

			mHeadImagerFetcher.setLoadingImage(R.drawable.icon_zdy);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setList(List<GrowthTags> list) {
		this.list = list;
		// Example: three tags with isVisible true, false, true produce the map {0:true, 1:false,
		// 2:true}. Keys beyond a shorter new list keep their old values but are never read,
		// because getCount limits the positions shown.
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		GrowthTagsViewHolder holder;
		if (convertView == null) {
			holder = new GrowthTagsViewHolder();
			convertView = inflater.inflate(R.layout.activity_growth_tags_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_tag_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
			holder.tv_is_check = (ImageView) convertView.findViewById(R.id.tv_selected);
			convertView.setTag(holder);
		} else {
			holder = (GrowthTagsViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getTag_name());
		// Unboxing the map value needs an entry for this position; setList supplies one for every
		// index from 0 to size-1.
		if (isSelected.get(position)) {
			holder.tv_is_check.setVisibility(View.VISIBLE);
		} else {
			holder.tv_is_check.setVisibility(View.GONE);
		}
		// Each bind requests the picture again for the current row, replacing the image in the
		// recycled view.
		mHeadImagerFetcher.loadImage(list.get(position).getPicurl(), holder.img);

		return convertView;
	}

	public class GrowthTagsViewHolder {
		public boolean is_checked = false;
		ImageView img, tv_is_check;
		TextView tv_name;
	}
}
