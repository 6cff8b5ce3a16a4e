/*
 * Binds a list of question items to a grid and shows each item's title in a recycled cell built
 * from ques_cate_grid_item. The constructor only stores the Context. setList must run before the
 * grid asks for a count or a view, because it supplies both the list and the LayoutInflater that
 * getView uses. Beside the binding code sit two private helpers: an image loader that prefers a
 * cached drawable, and an icon lookup for MobileApp entries.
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
import com.melbeno.sociax.modle.Question;
import com.melbeno.sociax.modle.SociaxItem;

public class QuesCateGridAdapter extends BaseAdapter {
	private Context context;
	private android.view.LayoutInflater mInflater;
	private ListData<SociaxItem> quesCateList;

	public class GridHolder {
		public TextView quesCateTxt;
		public MobileApp mApp;
	}

	/**
	 * Does not call notifyDataSetChanged. The inflater is fetched here rather than in the
	 * constructor, so it stays null until the first call.
	 */
	public void setList(ListData<SociaxItem> list) {
		this.quesCateList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public QuesCateGridAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return quesCateList.size();
	}

	public Object getItem(int position) {
		return quesCateList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    GridHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ques_cate_grid_item,
					null);
			viewHolder = new GridHolder();
			viewHolder.quesCateTxt = (TextView) convertView
					.findViewById(R.id.ques_cate_name_txt);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridHolder) convertView.getTag();
		}

		// Each item is cast to Question, so every element of the list must be a Question or this
		// throws ClassCastException.
		Question ques = (Question) quesCateList.get(position);
		viewHolder.quesCateTxt.setText(ques.getqTitle());
		return convertView;
	}

	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();

	/**
	 * When the loader already has the drawable, it is returned and set at once. Otherwise null is
	 * returned and the callback sets the image when loading finishes.
	 */
	private Drawable loadImage4(String imageUrl, final ImageView imageView) {
		// 先缓存后异步
		Drawable cacheImage = asyncImageLoader3.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						imageView.setImageDrawable(imageDrawable);
					}

					@Override
					public Drawable returnImageLoaded(Drawable imageDrawable) {
						return imageDrawable;
					}
				});
		if (cacheImage != null) {
			// 如果缓存中存在该图片，则直接设置给imageview
			imageView.setImageDrawable(cacheImage);
		}
		return cacheImage;
	}

	/**
	 * An icon id of 0 means no icon was given, so the icon is picked by matching the app name
	 * against four fixed titles, and unmatched names keep the default news icon. Any nonzero id is
	 * returned unchanged.
	 */
	private int getLocalIcon(MobileApp mApp) {
		int resId = R.drawable.img_weibo_news;// 默认的通知icon

		// 硬编码匹配
		if (mApp.getAppIconId() == 0) {
			String appTitle = mApp.getAppName();
			if (appTitle.equals("内部发言")) {
				resId = R.drawable.img_weibo_news;
			} else if (appTitle.equals("我的档案")) {
				resId = R.drawable.img_my_info;
			} else if (appTitle.equals("聊天")) {
				resId = R.drawable.img_im_chat;
			} else if (appTitle.equals("应用管理")) {
				resId = R.drawable.img_app_center;
			}
		} else {
			resId = mApp.getAppIconId();
		}
		return resId;
	}
}
