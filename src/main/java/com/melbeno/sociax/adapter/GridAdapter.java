/*
 * Fills a grid with app entries, each shown as an icon above its name. setList must run before the
 * grid asks for counts or views, because it supplies both the list and the LayoutInflater. A cell
 * with an icon URL loads its image through AsyncImageLoader. Otherwise it uses the entry's own
 * icon id, or a built-in drawable found by matching the app name to string resources.
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.MobileApp;
import com.melbeno.sociax.modle.SociaxItem;

public class GridAdapter extends BaseAdapter {

	/**
	 * Holds a cell's views together with the MobileApp last bound to it.
	 */
	public class GridHolder {

		public TextView appName;

		public MobileApp mApp;
		ImageView appImage;
	}

	/**
	 * 获取本地图标, 如果有
	 */
	private int getLocalIcon(MobileApp mApp) {
		// Default icon, used when the icon id is zero and the name matches none of the strings
		// below.
		int ic = R.drawable.weibo_news_normal;
		// A non-zero icon id takes priority. Zero means the icon is chosen by comparing the name
		// with the localized strings.
		if (mApp.getAppIconId() == 0) {

			String name = mApp.getAppName();
			if (name.equals(context.getString(R.string.friendnews))) {
				ic = R.drawable.weibo_news_normal;
			} else if (name.equals(context.getString(R.string.myinfo))) {
				ic = R.drawable.my_info_normal;
			} else if (name.equals(context.getString(R.string.chat))) {
				ic = R.drawable.my_chat_normal;
			} else if (name.equals(context.getString(R.string.appcenter))) {
				ic = R.drawable.app_center_normal;
			} else if (name.equals(context.getString(R.string.find_firend))) {
				ic = R.drawable.im_find_normal;
			} else if (name.equals(context.getString(R.string.myfirend))) {
				ic = R.drawable.im_myfirend_normal;
			} else if (name.equals(context.getString(R.string.channel))) {
				ic = R.drawable.im_channel;
			} else if (name.equals(context.getString(R.string.weiba))) {
				ic = R.drawable.im_weiba;
			} else if (name.equals(context.getString(R.string.checkin))) {
				ic = R.drawable.im_chenkin;
			} else if (name
					.equals(context.getString(R.string.xp_apps_title))) {
				ic = R.drawable.app_center_normal;
			}
		} else {
			ic = mApp.getAppIconId();
		}
		return ic;
	}

	/**
	 * A single loader shared by every cell of this adapter.
	 */
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();

	private LayoutInflater mInflater;

	private Context context;
	private ListData<SociaxItem> mobileAppList;

	public GridAdapter(Context c) {
		context = c;
	}

	/**
	 * 设置列表内容
	 */
	public void setList(ListData<SociaxItem> list) {
		this.mobileAppList = list;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mobileAppList.size();
	}

	@Override
	public Object getItem(int index) {
		return mobileAppList.get(index);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		GridHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.main_grid_item_text_image, null);
			holder = new GridHolder();
			holder.appName = (TextView) convertView
					.findViewById(R.id.text_app_name);
			holder.appImage = (ImageView) convertView
					.findViewById(R.id.img_app_image);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		MobileApp mApp = (MobileApp) mobileAppList.get(index);
		// A null entry leaves the cell as it was inflated or last bound.
		if (mApp != null) {
			holder.mApp = mApp;
			holder.appName.setText(new StringBuilder().append(
					mApp.getAppName()).toString());

			ImageView image = holder.appImage;
			// An icon URL, when present, takes priority over any local icon.
			if (mApp.getAppIconUrl() != null) {
				loadImage4(mApp.getAppIconUrl(), image);
			} else {
				image.setImageResource(getLocalIcon(mApp));
			}
		}

		return convertView;
	}

	private Drawable loadImage4(String url, final ImageView iv) {
		// A drawable returned by loadDrawable is applied straight away. Otherwise the image is set
		// later by imageLoaded on the view captured here.
		Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					// 请参见实现：如果第一次加载url时下面方法会执行
					public void imageLoaded(Drawable imageDrawable) {
						iv.setImageDrawable(imageDrawable);
					}

					@Override
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						return imageDrawable;
					}
				});
		if (cacheImage != null)
			iv.setImageDrawable(cacheImage);
		return cacheImage;
	}

}
