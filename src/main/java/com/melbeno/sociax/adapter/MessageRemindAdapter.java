/*
 * Renders a list of notification summaries: each row shows an item's name, a message built from
 * its type and count, a type-specific icon and a count badge. getView binds each row and calls
 * conversion, which picks the icon and text; "message" items get a remote face image through
 * loadImage4 instead of a bundled icon. The list is replaced through changeNew or shrunk through
 * deleteItem, both refreshing the view, while every paging refresh method returns null.
 */
package com.melbeno.sociax.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.MessageRemind;
import com.melbeno.sociax.modle.NotifyItem;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

import java.util.List;

public class MessageRemindAdapter extends SociaxListAdapter {
	
	
	public NotificationManager notificationManager;
	MessageRemind messageRemind = null;

	final int ATME_NOTIFY = 1;
	final int COMMENT_NOTIFY = 2;
	final int MESSAGE_NOTIFY = 3;
	/**
	 * Shared by every row; loadImage4 sends all remote face images through this one loader.
	 */
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();
	/* 绑定视图 */
	class ViewHolder {
		private ImageView typeImage;
		private TextView typeName;
		private TextView numInfo;
		private TextView countNum;
		private LinearLayout siteItem;

	}

	Context context;// 上下文

	/*
	 * 获取图片 profile icon / content icon
	 */
	private Drawable loadImage4(String url, final ImageView imageView) {
		// A drawable returned at once is set just below; otherwise the imageLoaded callback sets
		// it on the same ImageView when it arrives.
		Drawable bitmap = asyncImageLoader3.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

			@Override
			public Drawable returnImageLoaded(Drawable imageDrawable) {
				return imageDrawable;
			}

			@Override
			public void imageLoaded(Drawable imageDrawable) {

				imageView.setImageDrawable(imageDrawable);
			}
		});
		if (bitmap != null) {
			imageView.setImageDrawable(bitmap);
		}
		return bitmap;
		
		

	}

	/*
	 * 初始化
	 */
	public MessageRemindAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public void deleteItem(int position) {
		// position must be a valid index into the current list; the view is refreshed only after
		// the removal.
		list.remove(position);
		super.notifyDataSetChanged();
	}

	// 给view布上内容

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Rows are recycled: the layout is inflated and its views looked up only when no view is
		// supplied, otherwise the ViewHolder kept in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mess_remind_item, null);

			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.mess_remind_icon);
			viewHolder.typeName = (TextView) convertView.findViewById(R.id.mess_remind_type_name);
			viewHolder.numInfo = (TextView) convertView.findViewById(R.id.mess_remind_num_info);
			viewHolder.countNum = (TextView) convertView.findViewById(R.id.mess_remind_count_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Every list item must be a NotifyItem or this cast fails.
		NotifyItem item = (NotifyItem) this.getItem(position);

		viewHolder.typeName.setText(item.getName());
		// conversion also sets the row icon, so for known types it overwrites any icon left by a
		// recycled row.
		String countNumConver = this.conversion(item, viewHolder.typeImage);
		viewHolder.numInfo.setText(countNumConver);
		int countNumResult = item.getCount();
		// For example, a count of 3 shows "3"; 0 or a negative count hides the badge with GONE so
		// it takes no space.
		if (countNumResult > 0) {
			viewHolder.countNum.setVisibility(View.VISIBLE);
			viewHolder.countNum.setText(String.valueOf(countNumResult));
		} else {
			viewHolder.countNum.setVisibility(View.GONE);
		}
		return convertView;
	}

	/*
	 * 装化类型与数量信息
	 */

	private String conversion(NotifyItem item, ImageView imageView) {

		String conversionString = null;
		// Types match by exact string, and a null type would throw here; an unmatched type leaves
		// the icon untouched and returns null.
		if (item.getType().equals("notify")) {
			imageView.setImageResource(R.drawable.notify_remind_icon);
			conversionString = "有" + item.getCount() + "条系统通知";
		} else if (item.getType().equals("atme")) {
			imageView.setImageResource(R.drawable.atme_remind);
			conversionString = "有" + item.getCount() + "条提到我的发言";
		} else if (item.getType().equals("comment")) {
			imageView.setImageResource(R.drawable.comment_remind);
			conversionString = "您有" + item.getCount() + "条评论";
		} else if (item.getType().equals("new_folower")) {
			imageView.setImageResource(R.drawable.fen_si);
			conversionString = "您有" + item.getCount() + "位新粉丝";
		} else if (item.getType().equals("unread_message")) {
			imageView.setImageResource(R.drawable.notity_remind);
			conversionString = "您有" + item.getCount() + "条新私信";
		} else if (item.getType().equals("message")) {
			// Only message rows show the item's own content instead of a count sentence.
			loadImage4(item.getFace(), imageView);
			Log.d("Sociax", "remindAdapte ======>>>>" + item.getContent());
			conversionString = item.getContent();
		}

		return conversionString;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int since_id) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	public void changeNew(List<SociaxItem> l) {
		// l must really be a ListData or this cast throws; the adapter keeps that same object as
		// its list.
		super.list = (ListData<SociaxItem>) l;
		super.notifyDataSetChanged();

	}

	@Override
	public com.melbeno.sociax.modle.ListData<com.melbeno.sociax.modle.Weibo> refreshNewWeibo(int since_id)
			throws com.melbeno.sociax.exception.VerifyErrorException, com.melbeno.sociax.exception.ApiException,
			com.melbeno.sociax.exception.ListAreEmptyException, com.melbeno.sociax.exception.DataInvalidException {
		return null;
	}

}
