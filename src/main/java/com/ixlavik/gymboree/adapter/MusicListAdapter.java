/*
 * setList replaces the rows and redraws, and setSelect moves the highlighted index that getView
 * compares each position against. getView fills a recycled holder per row. It stores the music id
 * and position on the collect icon, and the whole Music object on the share icon, as view tags.
 * The click handlers read those tags back and call the hosting activity. selectedPosition starts
 * at 0, so the first row is highlighted until setSelect changes it.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.MusicDetailActivity;
import com.ixlavik.gymboree.activity.PlayerActivity;
import com.ixlavik.gymboree.model.Music;

import java.util.List;

/**
 * Track list for the album detail screen; the selected row is highlighted and shows the playing
 * icon. The context is a MusicDetailActivity or a PlayerActivity, whose collect and share the
 * click handlers call.
 */
public class MusicListAdapter extends BaseAdapter {
	Context context;
	/**
	 * The index of the highlighted row; it is compared directly with the adapter position, so it
	 * must use the same numbering as list.
	 */
	int selectedPosition = 0;
	LayoutInflater inflater;
	List<Music> list;

	public MusicListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getCount has no null check, so this must run before the list is displayed.
	 */
	public void setList(List<Music> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_music_item, null);
			holder.img_collect = (ImageView) convertView.findViewById(R.id.img_collect);
			holder.img_isplaying = (ImageView) convertView.findViewById(R.id.img_playing);
			holder.img_share = (ImageView) convertView.findViewById(R.id.img_share);
			holder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music);
			holder.rl_music_item = (RelativeLayout) convertView.findViewById(R.id.rl_music_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Two keyed tags on the same view keep the id and the position apart. The collect handler
		// reads them back by the same keys, so the keys must match on both sides.
		holder.img_collect.setTag(R.id.tag_first,list.get(position).getMusic_id());
		holder.img_share.setTag(list.get(position));

		holder.img_collect.setTag(R.id.tag_second,position);

		// The handler is reattached on every bind and reads the Music object from the tag at click
		// time, so a recycled row shares its current track.
		holder.img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any context that is not a PlayerActivity is cast to MusicDetailActivity, so the
				// adapter must be created with one of those two.
				if (context instanceof PlayerActivity) {
					((PlayerActivity) context).clickShareImage((Music) view.getTag());
				} else {
					((MusicDetailActivity)context).clickShareImage((Music)view.getTag());
				}
			}
		});

		// 是否收藏
		if (list.get(position).getCollect().equals("0")||list.get(position).getCollect().equals("")) {

			// Only the collect value chooses the icon: "0" or an empty string gives zhan_black,
			// and any other value gives guanxin_select. Both arms of the selection check set the
			// same drawable.
			if (selectedPosition == position) {
				holder.img_collect.setImageResource(R.drawable.zhan_black);

			} else {
				holder.img_collect.setImageResource(R.drawable.zhan_black);
			}
		} else {
			if (selectedPosition == position) {
				holder.img_collect.setImageResource(R.drawable.guanxin_select);
			
			} else {
				holder.img_collect.setImageResource(R.drawable.guanxin_select);
			}
		}

		holder.img_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (context instanceof PlayerActivity) {
					((PlayerActivity) context).clickCollectImage(
							(String) view.getTag(R.id.tag_first), (Integer) view.getTag(R.id.tag_second));
				} else {
					((MusicDetailActivity)context).clickCollectImage(
							(String)view.getTag(R.id.tag_first),(Integer)view.getTag(R.id.tag_second));
				}
			}
		});
		// 是否正在播放
		holder.img_isplaying.setVisibility(View.GONE);

		holder.tv_music_name.setText(list.get(position).getTitle());
		// The selected row gets the selected background, a white title, a white share icon and a
		// visible playing icon. Other rows get those properties reset, which is needed because
		// views are recycled.
		if (selectedPosition == position) {
			holder.rl_music_item.setBackgroundResource(R.color.bg_music_selct);
			holder.img_isplaying.setVisibility(View.VISIBLE);
			holder.tv_music_name.setTextColor(context.getResources().getColor(R.color.white));

			holder.img_share.setImageResource(R.drawable.baise_fenxiang);
		} else {
			holder.rl_music_item.setBackgroundResource(R.color.bg_music_white);
			holder.tv_music_name.setTextColor(context.getResources().getColor(R.color.music_unselect_text));
			holder.img_isplaying.setVisibility(View.GONE);
			holder.img_share.setImageResource(R.drawable.share_black);
			
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img_collect, img_isplaying, img_share;
		RelativeLayout rl_music_item;
		TextView tv_music_name;

	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged, so the highlight moves when
	 * the caller refreshes the list.
	 */
	public void setSelect(int mCurrentAlbumPosition) {
		this.selectedPosition = mCurrentAlbumPosition;
	}
}
