/*
 * Displays shared-content messages for one act value. Each row shows the sender, the time, a
 * new-feed marker, the sender photo loaded asynchronously, and the body with links, topics,
 * mentions and bracketed tokens coloured. Data comes page by page from the statuses API's
 * commonShare call, with page tracking the last page fetched: header and fresh loads reset it to
 * 1, and footer loads advance it. addHeader merges a header result into the list, then compares
 * the list size with 20 to decide whether the list footer is shown.
 */
package com.melbeno.sociax.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.messageclass.AsyncImageLoader;
import com.melbeno.sociax.messageclass.ShareMessage;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareListAdapter extends SociaxListAdapter {
	/**
	 * Last page requested from commonShare.
	 */
	private int page = 1;
	private String act;
	/**
	 * Created in the constructor from the activity and used by getView to fetch sender photos.
	 */
	private AsyncImageLoader imageLoader;

	class ViewHolder {
		public TextView shareUserName;
		public TextView shareCTime;
		public TextView ShareContent;
		public ImageView shareUserPhoto;
		public TextView shareRemind;
	}

	public ShareListAdapter(AbscractActivity context, ListData<SociaxItem> list,
			String act) {
		super(context, list);
		imageLoader = new AsyncImageLoader(context);
		this.act = act;

	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public SociaxItem getItem(int position) {

		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commonshare_item, null);
			holder.shareUserName = (TextView) convertView
					.findViewById(R.id.shareUserName);
			holder.shareCTime = (TextView) convertView
					.findViewById(R.id.shareCTime);
			holder.ShareContent = (TextView) convertView
					.findViewById(R.id.shareContent);

			holder.shareUserPhoto = (ImageView) convertView
					.findViewById(R.id.share_user_photo);

			holder.shareRemind = (TextView) convertView
					.findViewById(R.id.remind_new);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items must be ShareMessage instances. Any positive new_feed count shows the reminder
		// badge.
		ShareMessage msg = (ShareMessage) getItem(position);
		if (msg.getNew_feed() > 0) {
			holder.shareRemind.setVisibility(View.VISIBLE);
		} else {
			holder.shareRemind.setVisibility(View.GONE);
		}

		holder.shareUserName.setText(msg.getUserName());
		holder.shareCTime.setText(msg.getcTime());

		// 链接、话题、@昵称、表情
		Pattern pattern = Pattern
				.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");

		// HTML is stripped before matching. The pattern's four alternatives match URLs, #topic#
		// text, @names made of word characters, CJK characters or hyphens, and text in square
		// brackets.
		String contetn = SociaxUIUtils.filterHtml(msg.getBody());

		Matcher matcher = pattern.matcher(contetn);
		List<String> measure=new LinkedList<String>();
		// First pass: each match containing app=event is replaced by a fixed bracketed label.
		// replace swaps every copy at once, and the measure list skips match texts already seen.
		while (matcher.find()) {
			if(!measure.contains(matcher.group())){
				if(matcher.group().contains("app=event")){
					contetn=contetn.replace(matcher.group(), "[活动详情]");
				}
			}
			measure.add(matcher.group());
		}
		SpannableString spannableString = new SpannableString(contetn);
		
		// The text has changed, so a fresh matcher recomputes the offsets before colouring. The
		// inserted label is itself in brackets, so it gets coloured as well.
		matcher = pattern.matcher(contetn);
		while (matcher.find()) {
			spannableString.setSpan(new ForegroundColorSpan(Color.argb(255,
					54, 92, 124)), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		SociaxUIUtils.highlightContent(context, spannableString);

		holder.ShareContent.setText(spannableString);

		// The tag records which URL this row wants, and the placeholder hides any photo left over
		// from a recycled row. The callback sets the bitmap only if the tag still equals that URL,
		// so a late download for a reused row is dropped.
		holder.shareUserPhoto.setTag(msg.getImgPath());
		holder.shareUserPhoto.setImageResource(R.drawable.middle);

		final String tmpImageUrl = msg.getImgPath();
		if (msg.getImgPath() != null && !msg.getImgPath().equals("")) {
			Bitmap img = imageLoader.loadImage(holder.shareUserPhoto,
					msg.getImgPath(), new AsyncImageLoader.ImageDownloadCallBack() {
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							if (imageView.getTag() != null
									&& imageView.getTag().equals(tmpImageUrl)) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});

			// A non-null return is an image that is already available and is set at once.
			// Otherwise the callback fills it in later.
			if (img != null) {
				holder.shareUserPhoto.setImageBitmap(img);
			}
		}

		return convertView;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// Restarts paging, so the next footer load asks for page 2.
		page = 1;
		isRefreshAll = false;

		return thread.getApp().getStatuses().commonShare(act,
				null, page);

	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {

		// Each footer load asks for the next page; the counter rises once that request succeeds,
		// even if it comes back empty.
		ListData<SociaxItem> result = thread.getApp().getStatuses().commonShare(act,
				null, page + 1);
		page++;
		return result;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// count is ignored, and commonShare is always asked for page 1 here.
		page = 1;
		return thread.getApp().getStatuses().commonShare(act,
				null, page);
	}

	@Override
	public void addHeader(ListData<SociaxItem> list) {

		if (list != null) {

			// A non-empty result replaces the whole list instead of being merged into it.
			if (list.size() > 0) {
				this.list.clear();
				this.list.addAll(list);

				this.notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			} else if (list.size() == 0) {
				// An empty result trims a list longer than 20 back to its first 20 items: the loop
				// bound is 20 minus 0, so 35 items become 20. Lists of 20 or fewer are left as
				// they are.
				if (this.list.size() > 20) {
					ListData<SociaxItem> oldList = new ListData<SociaxItem>();
					for (int i = 0; i < 20 - list.size(); ++i) {
						oldList.add(this.list.get(i));
					}

					this.list.clear();

					this.list.addAll(oldList);
					this.notifyDataSetChanged();
				}

				Toast.makeText(context, R.string.refresh_error,
						Toast.LENGTH_SHORT).show();
			} else {

				ListData<SociaxItem> oldList = new ListData<SociaxItem>();
				for (int i = 0; i < 20 - list.size()
						&& i < this.list.size(); ++i) {
					oldList.add(this.list.get(i));
				}

				this.list.clear();

				for (int i = 1; i <= list.size(); i++) {
					this.list.add(0, list.get(list.size() - i));
				}

				this.list.addAll(this.list.size(), oldList);
				this.notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			}
		}

		// A list under 20 items is treated as fully loaded. For example, after 12 items the footer
		// is hidden, and after 20 or more it is added if absent or shown again.
		if (this.list.size() < 20) {
			isRefreshAll = true;
		} else {
			isRefreshAll = false;
		}

		// The casts require getListView to return a SociaxList, whose footer count and
		// addFooterView are used here.
		if (context.getListView() != null) {
			if (!isRefreshAll) {
				if (((SociaxList) context.getListView())
						.getFooterViewsCount() == 0) {
					((SociaxList) context.getListView()).addFooterView();
				} else {
					((SociaxList) context.getListView()).showFooterView();
				}

			} else {
				context.getListView().hideFooterView();
			}
		}
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}
}
