/*
 * Backs a list of album rows that open the player screen. setList stores the rows and redraws;
 * getView fills each row through a recycled view holder. The first row shows a collection header
 * plus one featured album, and every later row shows up to three album tiles. Each tile's image
 * view carries its album id as a tag, which the click listeners read back and send to
 * PlayerActivity as the "music_album" extra. All covers are requested through the single
 * mHeadImagerFetcher built in the constructor.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.PlayerActivity;
import com.ixlavik.gymboree.model.AlbumViewItem;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumViewAdapter extends BaseAdapter {
	private List<AlbumViewItem> list;
	private Context context;
	private LayoutInflater inflater;
	private static final String IMAGE_CACHE_DIR = "thumbs";
	public Map<Integer, Boolean> isSelected = new HashMap<>();
	public ImageFetcher mHeadImagerFetcher;
	private int type = 1;

	/**
	 * Builds the shared cover fetcher with the "thumbs" cache directory, a 0.25 memory-cache
	 * setting and a size argument of 200. Any exception is printed and swallowed, so a failure
	 * before the fetcher is assigned leaves mHeadImagerFetcher null.
	 */
	public AlbumViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		try {
			// 实例化图片下载器
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(context, 0.25f);

			mHeadImagerFetcher = new ImageFetcher(context, 200);
			// 设置加载需要显示的图片
			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_musiccollection);
			mHeadImagerFetcher.addImageCache(cacheParams);

			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same setup as the one-argument constructor except that type becomes 2; the String argument
	 * is never read.
	 */
	public AlbumViewAdapter(Context context, String kongjian) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		type = 2;
		try {

			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(context, 0.25f);
			mHeadImagerFetcher = new ImageFetcher(context, 200);

			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_musiccollection);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before the adapter is shown, because getCount and getView read list without a
	 * null check.
	 */
	public void setList(List<AlbumViewItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; getView reads rows directly from list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlbumViewAdapter.GrowthTagsViewHolder holder;
		// A new row is inflated without a parent, its views are looked up once and the holder is
		// stored as the tag. Recycled rows reuse the holder and skip findViewById.
		if (convertView == null) {
			holder = new AlbumViewAdapter.GrowthTagsViewHolder();
			convertView = inflater.inflate(R.layout.activity_albumviewitem_item, null);
			holder.img_album1 = (ImageView) convertView.findViewById(R.id.img_album1);
			holder.rl_album1 = (RelativeLayout) convertView.findViewById(R.id.rl_album1);
			holder.tv_album1 = (TextView) convertView.findViewById(R.id.tv_album1);
			holder.img_album2 = (ImageView) convertView.findViewById(R.id.img_album2);
			holder.rl_album2 = (RelativeLayout) convertView.findViewById(R.id.rl_album2);
			holder.tv_album2 = (TextView) convertView.findViewById(R.id.tv_album2);
			holder.img_album3 = (ImageView) convertView.findViewById(R.id.img_album3);
			holder.rl_album3 = (RelativeLayout) convertView.findViewById(R.id.rl_album3);
			holder.tv_album3 = (TextView) convertView.findViewById(R.id.tv_album3);
			holder.img_extra = (ImageView) convertView.findViewById(R.id.img_extra);
			holder.rl_extra = (RelativeLayout) convertView.findViewById(R.id.rl_extra);
			holder.tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
			holder.rl_mycollection= (RelativeLayout) convertView.findViewById(R.id.rl_mycollection);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewAdapter.GrowthTagsViewHolder) convertView.getTag();
		}
		// Row 0 is the header row. It shows rl_mycollection and, if the row has at least one
		// album, that album in the extra slot. For example, a first row holding four albums shows
		// only the first one.
		if(position == 0){
			holder.rl_mycollection.setVisibility(View.VISIBLE);
			if (list.get(position).getAbumlist().size()>0){
				holder.rl_extra.setVisibility(View.VISIBLE);
				holder.tv_extra.setText(list.get(position).getAbumlist().get(0).getAlbum_name());
				holder.img_extra.setTag(list.get(position).getAbumlist().get(0).getId());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(0).getAlbum_cover(), holder.img_extra);
			}else{
				holder.rl_extra.setVisibility(View.GONE);
			}
			// The three tiles are hidden explicitly because convertView may be a recycled later
			// row that still has tiles visible.
			holder.rl_album1.setVisibility(View.GONE);
			holder.rl_album2.setVisibility(View.GONE);
			holder.rl_album3.setVisibility(View.GONE);
		}else{
			// A recycled view may have been row 0, so the header and the extra slot must be hidden
			// again here.
			holder.rl_extra.setVisibility(View.GONE);
			holder.rl_mycollection.setVisibility(View.GONE);
			// The number of albums picks the layout: 1 shows tile one, 2 shows tiles one and two,
			// and anything else shows all three tiles from the first three albums. For example, a
			// row of five albums displays albums 0 to 2. Unused tiles are set to GONE so stale
			// covers from a recycled row disappear.
			if (list.get(position).getAbumlist().size() == 1) {
				holder.rl_album1.setVisibility(View.VISIBLE);
				holder.rl_album2.setVisibility(View.GONE);
				holder.rl_album3.setVisibility(View.GONE);
				holder.tv_album1.setText(list.get(position).getAbumlist().get(0).getAlbum_name());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(0).getAlbum_cover(), holder.img_album1);
				holder.img_album1.setTag(list.get(position).getAbumlist().get(0).getId());
			} else if (list.get(position).getAbumlist().size() == 2){
				holder.rl_album1.setVisibility(View.VISIBLE);
				holder.rl_album2.setVisibility(View.VISIBLE);
				holder.rl_album3.setVisibility(View.GONE);
				holder.tv_album1.setText(list.get(position).getAbumlist().get(0).getAlbum_name());
				holder.img_album1.setTag(list.get(position).getAbumlist().get(0).getId());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(0).getAlbum_cover(), holder.img_album1);
				holder.tv_album2.setText(list.get(position).getAbumlist().get(1).getAlbum_name());
				holder.img_album2.setTag(list.get(position).getAbumlist().get(1).getId());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(1).getAlbum_cover(), holder.img_album2);
			} else {
				holder.rl_album1.setVisibility(View.VISIBLE);
				holder.rl_album2.setVisibility(View.VISIBLE);
				holder.rl_album3.setVisibility(View.VISIBLE);
				holder.tv_album1.setText(list.get(position).getAbumlist().get(0).getAlbum_name());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(0).getAlbum_cover(), holder.img_album1);
				holder.img_album1.setTag(list.get(position).getAbumlist().get(0).getId());
				holder.tv_album2.setText(list.get(position).getAbumlist().get(1).getAlbum_name());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(1).getAlbum_cover(), holder.img_album2);
				holder.img_album2.setTag(list.get(position).getAbumlist().get(1).getId());
				holder.tv_album3.setText(list.get(position).getAbumlist().get(2).getAlbum_name());
				mHeadImagerFetcher.loadImage(list.get(position).getAbumlist().get(2).getAlbum_cover(), holder.img_album3);
				holder.img_album3.setTag(list.get(position).getAbumlist().get(2).getId());
			}
		}

		// The header opens PlayerActivity with no album extra.
		holder.rl_mycollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlayerActivity.class);
				context.startActivity(intent);
			}
		});

		// Listeners are attached again on every bind but read the tag only at click time, so a
		// recycled view sends the id bound most recently. The String cast requires getId to return
		// a String.
		holder.img_album1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("music_album",(String)view.getTag());
				context.startActivity(intent);
			}
		});

		holder.img_album2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("music_album",(String)view.getTag());
				context.startActivity(intent);
			}
		});

		holder.img_album3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("music_album",(String)view.getTag());
				context.startActivity(intent);
			}
		});

		holder.img_extra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("music_album",(String)view.getTag());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views. Tiles 1 to 3 are used by later rows; the extra slot and
	 * rl_mycollection are used only by row 0.
	 */
	public class GrowthTagsViewHolder {
		ImageView img_extra, img_album1, img_album2, img_album3;
		TextView tv_extra, tv_album1, tv_album2, tv_album3;
		RelativeLayout rl_album1, rl_album2, rl_album3, rl_extra, rl_mycollection;
	}

}
