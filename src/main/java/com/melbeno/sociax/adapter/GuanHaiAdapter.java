/*
 * Binds notification items (GuanHuaiItem) to list rows and loads them in pages from
 * getBabyCareNotify, keyed by type, since_id and max_id. getView fills each row and wires two
 * buttons. The detail button fetches a linked post on a worker thread and opens WeiboContentList.
 * The share button builds a ShareBean for ShareUtils. refreshHeader resets the paging cursors
 * before fetching. addHeader and addFooter merge each result and set max_id to the id of the last
 * listed item. The next refreshFooter then continues from there, so a fetch must be followed by
 * one of them before the next footer load.
 */
package com.melbeno.sociax.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.utit.ShareUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.DensityUtils;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.WeiboContentList;
import com.dordenex.gym.popup.ReadingDetailsPopup;
import com.melbeno.sociax.android.home.SettingsActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.constant.AppConstant;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.exception.WeiboDataInvalidException;
import com.melbeno.sociax.gimgutil.Utils;
import com.melbeno.sociax.modle.GuanHuaiItem;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.TimeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanHaiAdapter extends SociaxListAdapter {

	private TextView tx_content;
	/**
	 * Passed unchanged to getBabyCareNotify on every fetch, selecting which notification list is
	 * loaded.
	 */
	private String type;
	/**
	 * Paging cursor sent with each fetch: zero after refreshHeader, then the id of the last listed
	 * item once addHeader or addFooter has run.
	 */
	private int max_id = 0;
	ReadingDetailsPopup popup;
	/**
	 * Sent with every fetch; refreshHeader resets it to 1 and nothing else in this class changes
	 * it.
	 */
	private int since_id = 1;

	private Api.StatusesApi api = new Api.StatusesApi();

	private Context mContext;

	public GuanHaiAdapter(AbscractActivity context, ListData<SociaxItem> list,
			String type) {
		super(context, list);
		// mContext is later cast to Activity for runOnUiThread and startActivity in the detail
		// click handler.
		mContext = context;
		this.type = type;
		Log.v("ssss", "GuanHaiAdapter...........");
	}

	/**
	 * Reuses the ViewHolder stored in a recycled row's tag, so the findViewById lookups run only
	 * once per inflated row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.guan_huai_item, null);
			viewHolder.detail = (TextView) convertView
					.findViewById(R.id.tvDetail);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.message_ctime);
			viewHolder.message_share = (TextView) convertView
					.findViewById(R.id.message_share);
			viewHolder.imgPic = (ImageView) convertView
					.findViewById(R.id.item_pic);
			// w is scree_with minus 16dp and H is half of w; for example, with scree_with 1080 and
			// dp2px giving 48, w = 1032 and H = 516.
			int w = AppConstant.scree_with - DensityUtils.dp2px(mContext, 16);
			int H = w / 2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, H);

			viewHolder.content = (TextView) convertView
					.findViewById(R.id.message_content);
			tx_content = viewHolder.content;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// the share button reads its item from this tag, so refresh it for recycled rows too
		viewHolder.message_share.setTag(R.id.tag_object, getItem(position));
		final GuanHuaiItem gItem = (GuanHuaiItem) getItem(position);
		viewHolder.username.setText(gItem.getTitle());
		// The picture is shown only for a non-null, non-empty pic; otherwise it is set to GONE so
		// a recycled row does not keep showing the previous item's picture.
		if (gItem.getPic() != null && !gItem.getPic().equals("")) {
			viewHolder.imgPic.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getInstance().DisplayImageOnExactly(gItem.getPic(),viewHolder.imgPic);
		} else {
			viewHolder.imgPic.setVisibility(View.GONE);
		}

		String str = gItem.getBoby();
		// Bodies containing "feed_id" link to a post: the visible text comes from getContent, and
		// the id taken from the body's URL drives the detail button, which is hidden when no id is
		// found.
		if (str.contains("feed_id")) {
			viewHolder.content.setText(SociaxUIUtils.getContent(str));
			final String url = SociaxUIUtils.getUrl(str);
			final String idStr = SociaxUIUtils.getId(url);
			if (idStr == null) {
				viewHolder.detail.setVisibility(View.GONE);
			} else {
				final int id = Integer.parseInt(idStr);
				viewHolder.detail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final Bundle data = new Bundle();
						// The post is fetched on a worker thread; the toast or the next screen
						// follows on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// A null result is treated as a deleted post and shows a
									// toast; otherwise the JSON is parsed into a Weibo here, off
									// the UI thread.
									final String result = api.getWeiboJson(id);
									final Weibo weibo = result == null ? null
											: new Weibo(new JSONObject(result));
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (result == null) {
												Toast.makeText(mContext, "该日志已删除",
														Toast.LENGTH_SHORT).show();
											} else {
												// WeiboContentList receives the post through its
												// static chuandi_weibo field, which has to be set
												// before the activity starts; the Bundle passed
												// along is empty.
												WeiboContentList.chuandi_weibo = weibo;
												Thinksns app = (Thinksns) getContext()
														.getApplicationContext();
												app.startActivity((Activity) mContext,
														com.dordenex.gym.activity.WeiboContentList.class, data);
											}
										}
									});
								} catch (ApiException e) {
									// On ApiException, WeiboDataInvalidException or JSONException
									// only the stack trace is printed, and the user sees nothing.
									e.printStackTrace();
								} catch (WeiboDataInvalidException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
				viewHolder.detail.setVisibility(View.VISIBLE);
			}
		} else {
			// Other bodies are rendered by dealWeiboContent using the styled TextView from
			// getContentText; the detail button stays hidden for them.
			viewHolder.content.setText(SociaxUIUtils.dealWeiboContent(mContext,
					gItem.getBoby(), getContentText(mContext)));
			viewHolder.content.setMovementMethod(LinkMovementMethod
					.getInstance());
			viewHolder.detail.setVisibility(View.GONE);
		}
		viewHolder.time.setText(TimeHelper.friendlyTime(gItem.getCtime()));
		// Set again here so links are clickable in both branches, since the feed_id branch does
		// not set a movement method itself.
		viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());

		// The item is read from the share button's tag rather than captured, so the listener uses
		// whatever item was bound to this row last.
		viewHolder.message_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SociaxItem i = (SociaxItem) v.getTag(R.id.tag_object);
				GuanHuaiItem gItem = (GuanHuaiItem) i;
				ShareUtils.ShareBean bean = new ShareUtils.ShareBean();
				bean.setTitle(gItem.getTitle());
				int id = gItem.getId();
				// Share URL is the base URL plus a wap_shareText query; for example, id 42 ends in
				// "&id=42", and the same URL is appended after the shared text.
				String url = Utils.getBaseUrl(mContext)
						+ "?app=public&mod=Profile&act=wap_shareText&id=" + id;
				bean.setUrl(url);
				String body = gItem.getBoby();
				String content = null;
				// Mirrors getView: feed bodies use the extracted content, while other bodies have
				// their URLs turned into links by markUrl2Link1 and are flattened with toString.
				if (body.contains("feed_id")) {
					content = SociaxUIUtils.getContent(body) + "详文：" + url;
				} else {
					content = SociaxUIUtils.markUrl2Link1(mContext, body, null)
							.toString() + "详文：" + url;
				}
				bean.setContent(content);
				bean.setType(7);
				bean.setId(id + "");
				new ShareUtils(getContext()).showShare(bean);

			}
		});

		return convertView;
	}

	/**
	 * Builds an unattached TextView that carries the user's font size from SettingsActivity, the
	 * font colour, padding and line spacing, used as the style source for dealWeiboContent.
	 */
	private TextView getContentText(Context mContext) {
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		tv.setTextSize(SettingsActivity.getFontSize(mContext));
		tv.setPadding(12, 8, 12, 0);
		tv.setTextColor(mContext.getResources().getColor(R.color.font));
		tv.setLineSpacing(4, 1);
		return tv;
	}

	/**
	 * Clears both cursors so the fetch starts again from the first page instead of continuing
	 * after the current last item.
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		isRefreshAll = false;
		since_id = 1;
		max_id = 0;

		return refreshNew(1);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Uses the max_id left by the last addHeader or addFooter, which is what makes this
		// request return the following page.
		return thread.getApp().getApiNotifytion()
				.getBabyCareNotify(type, since_id, max_id);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// count is ignored; the request size is decided by the API call. isRefreshAll is cleared
		// before fetching.
		isRefreshAll = false;
		return thread.getApp().getApiNotifytion()
				.getBabyCareNotify(type, since_id, max_id);
	}

	/**
	 * A non-empty result replaces the whole list. An empty result only trims a list longer than 20
	 * and shows the no-data toast when nothing is held. A null result changes no items.
	 */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		Log.v("xxx", "addHeader" + (list == null ? 0 : list.size()));
		if (list != null) {
			if (list.size() > 0) {
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
			} else if (list.size() != 0) {
				ListData<SociaxItem> tempList = new ListData<SociaxItem>();
				for (int i = 0; i < (20 - list.size())
						&& i < this.list.size(); i++) {
					tempList.add(this.list.get(i));
				}
				this.list.clear();
				for (int i = 1; i <= list.size(); i++) {
					this.list.add(0, list.get(list.size() - i));
				}

				this.list.addAll(this.list.size(), tempList);
				notifyDataSetChanged();
			} else {
				// With an empty result list.size() is 0, so the loop copies the first 20 items,
				// cutting a longer list back to one page.
				if (this.list.size() > 20) {
					ListData<SociaxItem> tempList = new ListData<SociaxItem>();
					for (int i = 0; i < (20 - list.size()); i++) {
						tempList.add(this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(tempList);
					notifyDataSetChanged();
				}
				if (this.list.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Stops the pull-to-refresh indicator whether or not any data arrived.
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(false);
		}
		if (this.list.size() > 0) {
			max_id = ((GuanHuaiItem) this.list.get(this.list.size() - 1))
					.getId();
		}
		// Fewer than 20 rows means no further page is expected; for example, 12 rows sets
		// isRefreshAll to true.
		if (this.list.size() < 20) {
			isRefreshAll = true;
		}else {
			isRefreshAll = false;
		}

	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	/**
	 * Appends a non-empty page, records lastNum and hasRefreshFootData, then advances max_id to
	 * the new last item so the next refreshFooter continues from it.
	 */
	@Override
	public void addFooter(ListData<SociaxItem> list) {
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setLoadingMore(false);
		}
		if (list != null && list.size() > 0) {
			hasRefreshFootData = true;
			this.list.addAll(list);
			lastNum = this.list.size();

			notifyDataSetChanged();
		}

		// A page that is empty or holds fewer than 20 items marks the list as fully loaded, but
		// only while the activity has a list view.
		if (context.getListView() != null) {
			if (list == null || list.size() == 0) {
				isRefreshAll = true;
			} else if (list != null && list.size() < 20) {
				isRefreshAll = true;
			}
		}

		// The no-data toast appears only when both the held list and the new page are empty.
		if (this.list.size() == 0 && (list == null || list.size() == 0)) {
			Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
		} else if (this.list.size() > 0) {

			max_id = ((GuanHuaiItem) this.list.get(this.list.size() - 1))
					.getId();
			Log.v("xxx",
					"xxx addFooter"
							+ ((GuanHuaiItem) this.list.get(this.list.size() - 1))
									.getId());
		}

	}

	class ViewHolder {

		TextView username;
		TextView time;
		TextView content;
		TextView detail;
		TextView message_share;
		ImageView imgPic;

	}

}
