/*
 * Shows albums in rows of up to three, one row per AlbumViewItem, with each cell showing the album
 * name and a cover image loaded through a cached ImageFetcher. Tapping a cover opens
 * ReadingArticleListActivity for that album. The album id and name travel to the click handler as
 * view tags, not through the row position. setList must supply data before the list asks for
 * getCount, because the list starts out null. Both constructors set up the image fetcher the same
 * way; the second one also sets type to 2.
 */
package com.dordenex.gym.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.Album;
import com.ixlavik.gymboree.model.AlbumViewItem;
import com.dordenex.gym.activity.ReadingArticleListActivity;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ReadingAlbumListAdapter
 * @Description: 栏目适配器
 */

public class ReadingAlbumListAdapter extends BaseAdapter {
	/**
	 * One entry per displayed row; each entry's getAbumlist() holds the albums shown side by side
	 * in that row.
	 */
	private List<AlbumViewItem> list;
	/**
	 * Loads covers at 200 px with a loading placeholder; it stays null if the setup in the
	 * constructor throws.
	 */
	public ImageFetcher mHeadImagerFetcher;
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private LayoutInflater inflater;
	public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context context;
	/**
	 * 1 when built with the single-argument constructor, 2 when built with the flag constructor.
	 */
	private int type=1;
	public ReadingAlbumListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		try {
			 ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
						IMAGE_CACHE_DIR);

				cacheParams.setMemCacheSizePercent(context, 0.25f); // Set memory
																	// cache to 25%
																	// of app
																	// memory

				mHeadImagerFetcher = new ImageFetcher(context, 200);
				mHeadImagerFetcher.setLoadingImage(R.drawable.bg_loading);
				mHeadImagerFetcher.addImageCache(cacheParams);
				// Passing false lets queued cover loads run instead of being skipped.
				mHeadImagerFetcher.setExitTasksEarly(false);
			
		} catch (Exception e) {
			// The exception is only printed, so the adapter is still built but may have no image
			// fetcher.
			e.printStackTrace();
		}
	}
	/**
	 * The flag's value is never read; passing any String selects type 2.
	 */
	public ReadingAlbumListAdapter(Context context,String flag) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		type=2;
		try {
			 ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
						IMAGE_CACHE_DIR);

				cacheParams.setMemCacheSizePercent(context, 0.25f); // Set memory
																	// cache to 25%
																	// of app
																	// memory

				mHeadImagerFetcher = new ImageFetcher(context, 200);
				mHeadImagerFetcher.setLoadingImage(R.drawable.bg_loading);
				mHeadImagerFetcher.addImageCache(cacheParams);
				mHeadImagerFetcher.setExitTasksEarly(false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the caller's list reference and redraws, so later changes the caller makes to that
	 * same list show on the next redraw.
	 */
	public void setList(List<AlbumViewItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if setList has not been called yet, because list is null until then.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows cannot be looked up through getItem or getItemId; row data is read straight from
		// list in getView.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: child views are looked up once per inflated row and reused when the row
		// is recycled.
		GrowthTagsViewHolder holder = null;
		if (convertView == null) {
			holder = new GrowthTagsViewHolder();
			convertView = inflater.inflate(R.layout.listitem_album_row, null);
			holder.img_album1 = (ImageView) convertView
					.findViewById(R.id.img_album1);
			holder.ll_album_1 = (LinearLayout) convertView
					.findViewById(R.id.ll_album_1);
			holder.tv_album1 = (TextView) convertView
					.findViewById(R.id.tv_album1);
			holder.img_album2 = (ImageView) convertView
					.findViewById(R.id.img_album2);
			holder.ll_album_2 = (LinearLayout) convertView
					.findViewById(R.id.ll_album_2);
			holder.tv_album2 = (TextView) convertView
					.findViewById(R.id.tv_album2);
			holder.img_album3 = (ImageView) convertView
					.findViewById(R.id.img_album3);
			holder.ll_album_3 = (LinearLayout) convertView
					.findViewById(R.id.ll_album_3);
			holder.tv_album3 = (TextView) convertView
					.findViewById(R.id.tv_album3);
			// The holder is kept as the row's tag so a recycled convertView can skip the
			// findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (GrowthTagsViewHolder) convertView.getTag();
		}
		// Picks the layout by album count: exactly 1, exactly 2, or anything else. For example, 5
		// albums fall into the last branch and show only the first three, while 0 albums also
		// reach it and get(0) throws IndexOutOfBoundsException.
		if (list.get(position).getAbumlist().size() == 1) {
			// Unused cells must be hidden explicitly, because a recycled row may still have all
			// three cells visible.
			holder.ll_album_1.setVisibility(View.VISIBLE);
			holder.ll_album_2.setVisibility(View.GONE);
			holder.ll_album_3.setVisibility(View.GONE);
			holder.tv_album1.setText(((Album) list.get(position).getAbumlist().get(0)).getAlbum_name());
			mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist()
					.get(0)).getAlbum_cover(), holder.img_album1);
			// The id and name are stored as tags for the click listener, which casts both back to
			// String.
			holder.img_album1.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(0)).getId());
			holder.img_album1.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(0)).getAlbum_name());

		} else if (list.get(position).getAbumlist().size() == 2) {
			holder.ll_album_1.setVisibility(View.VISIBLE);
			holder.ll_album_2.setVisibility(View.VISIBLE);
			holder.ll_album_3.setVisibility(View.GONE);

			holder.tv_album1.setText(((Album) list.get(position).getAbumlist().get(0)).getAlbum_name());
			holder.img_album1.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(0)).getId());
			holder.img_album1.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(0)).getAlbum_name());
		mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist().get(0))
					.getAlbum_cover(), holder.img_album1);
			holder.tv_album2.setText(((Album) list.get(position).getAbumlist().get(1)).getAlbum_name());
			holder.img_album2.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(1)).getId());
			holder.img_album2.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(1)).getAlbum_name());
		mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist().get(1))
					.getAlbum_cover(), holder.img_album2);
		} else {
			// Fills all three cells from indices 0 to 2, so the row needs at least three albums.
			holder.ll_album_1.setVisibility(View.VISIBLE);
			holder.ll_album_2.setVisibility(View.VISIBLE);
			holder.ll_album_3.setVisibility(View.VISIBLE);
			holder.tv_album1.setText(((Album) list.get(position).getAbumlist().get(0)).getAlbum_name());
			holder.img_album1.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(0)).getAlbum_name());
		mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist().get(0))
					.getAlbum_cover(), holder.img_album1);
			holder.img_album1.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(0)).getId());
			holder.tv_album2.setText(((Album) list.get(position).getAbumlist().get(1)).getAlbum_name());
		mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist().get(1))
					.getAlbum_cover(), holder.img_album2);
			holder.img_album2.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(1)).getId());
			holder.img_album2.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(1)).getAlbum_name());
			holder.tv_album3.setText(((Album) list.get(position).getAbumlist().get(2)).getAlbum_name());
		mHeadImagerFetcher.loadImage(((Album) list.get(position).getAbumlist().get(2))
					.getAlbum_cover(), holder.img_album3);
			holder.img_album3.setTag(R.id.tag_first, ((Album) list.get(position).getAbumlist()
					.get(2)).getId());
			holder.img_album3.setTag(R.id.tag_second, ((Album) list.get(position).getAbumlist()
					.get(2)).getAlbum_name());
		}
		
		// Listeners are set again on every bind and read the id and name from the tapped view's
		// tags, so a recycled row opens the album it currently shows rather than the one it was
		// first built for.
		holder.img_album1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ReadingArticleListActivity.class);
				// The extras album_id and title carry the tag values set above.
				intent.putExtra("album_id", (String) v.getTag(R.id.tag_first));
				intent.putExtra("title", (String) v.getTag(R.id.tag_second));
				context.startActivity(intent);
			}
		});
		holder.img_album2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ReadingArticleListActivity.class);
				intent.putExtra("album_id", (String) v.getTag(R.id.tag_first));
				intent.putExtra("title", (String) v.getTag(R.id.tag_second));
				context.startActivity(intent);
			}
		});
		holder.img_album3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ReadingArticleListActivity.class);
				intent.putExtra("album_id", (String) v.getTag(R.id.tag_first));
				intent.putExtra("title", (String) v.getTag(R.id.tag_second));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's three cells, each made of a container layout, a cover image and a name
	 * label.
	 */
	public class GrowthTagsViewHolder {
		ImageView img_album1;
		LinearLayout ll_album_1;
		TextView tv_album1;
		ImageView img_album2;
		LinearLayout ll_album_2;
		TextView tv_album2;
		ImageView img_album3;
		LinearLayout ll_album_3;
		TextView tv_album3;
	}
}
