/*
 * Adapts a list of Weibo posts to list rows and loads them through the statuses API. The
 * constructor hands the image fetchers to a ListViewAppend helper. getView finds the row's views,
 * sets the date badge and the tag label, then passes the row to that helper to fill the rest.
 * refreshNew and refreshNewWeibo replace the local post cache whenever a request returns posts,
 * and addHeader either replaces or trims the shown list. The act field is passed to all three
 * timeline requests, so it has to be set with setAct before they run for them to use it.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.LoadingView;
import com.melbeno.sociax.db.AttachSqlHelper;
import com.melbeno.sociax.db.WeiboSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

public class MyUserWeiboAdapter extends SociaxListAdapter {
	/**
	 * Used only in the constructor for feedTopCount; the timeline requests go through
	 * getApiStatuses, which takes the statuses object from the application instead.
	 */
	private ApiStatuses api = new Api.StatusesApi();
	private Weibo weibo;// 微博内容
	/**
	 * Holds the result of feedTopCount; stays 0 when that request throws.
	 */
	private int count;
	private String act;
	private Context mContext;
	/**
	 * Passed to the append helper once, in the constructor; assigning it later does not reach the
	 * helper.
	 */
	public String adapterType;
	private LoadingView loadingview;

	public MyUserWeiboAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);
		// The fetchers are created first because their references are handed to the append helper
		// at the end of the constructor.
		initHeadImageFetcher();
		initContentImageFetcher();
		try {
			// A failed request is only printed, so construction goes on with count left at 0.
			count = api.feedTopCount();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		append = new ListViewAppend(context);
		append.setContext(context);
		append.setAdapterType(adapterType);
		// setContext can replace this later; setListData's toast and getContext use whatever is
		// stored here.
		mContext = (Context) context;
		append.setmHeadImageFetcher(mHeadImageFetcher);
		append.setmContentImageFetcher(mContentImageFetcher);
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * These overrides cast to Weibo, so the list must hold only Weibo items or a
	 * ClassCastException follows.
	 */
	public Weibo getFirst() {
		return (Weibo) super.getFirst();
	}

	public Weibo getLast() {
		return (Weibo) super.getLast();
	}

	public Weibo getItem(int position) {
		return (Weibo) super.getItem(position);
	}

	/**
	 * The old items are cleared before the null check, so a null argument leaves an empty list
	 * plus a "no data" toast; this method does not notify the view itself.
	 */
	public void setListData(ListData<Weibo> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		} else {
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
	}

	public void clearData() {
		list.clear();
	}

	private ListViewAppend append;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeiboDataItem weiboDataItem;
		if (convertView == null) {
			weiboDataItem = new WeiboDataItem();
			convertView = inflater
					.inflate(R.layout.activity_myuserweibo, null);
			weiboDataItem.username = (TextView) convertView
					.findViewById(R.id.user_name);
			weiboDataItem.weiboTag = (TextView) convertView
					.findViewById(R.id.tv_weibo_tag);
			weiboDataItem.weiboCtime = (TextView) convertView
					.findViewById(R.id.weibo_ctime);
			weiboDataItem.weiboContent = (TextView) convertView
					.findViewById(R.id.weibo_content_text);
			weiboDataItem.header = (ImageView) convertView
					.findViewById(R.id.user_header);
			weiboDataItem.ll_group_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_group_icon);
			weiboDataItem.vView = (ImageView) convertView
					.findViewById(R.id.wb_post_v);
			weiboDataItem.cvView = (ImageView) convertView
					.findViewById(R.id.wb_post_c_v);
			weiboDataItem.weiboFrom = (TextView) convertView
					.findViewById(R.id.weiboFromTextView);
			weiboDataItem.weiboDigg = (ImageView) convertView
					.findViewById(R.id.wb_digg);
			weiboDataItem.linkText = (TextView) convertView
					.findViewById(R.id.tv_link);
			weiboDataItem.wbDiggNum = (TextView) convertView
					.findViewById(R.id.wb_digg_num);
			weiboDataItem.weiboTop = (ImageView) convertView
					.findViewById(R.id.weibo_top_img);
			weiboDataItem.from = (TextView) convertView
					.findViewById(R.id.weiboFromTextView);
			weiboDataItem.iv_itme_more = (ImageView) convertView
					.findViewById(R.id.iv_itme_more);
			weiboDataItem.tv_transpond_count = (TextView) convertView
					.findViewById(R.id.tv_transpond_count);
			weiboDataItem.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			weiboDataItem.tv_dig_count = (TextView) convertView
					.findViewById(R.id.tv_dig_count);
			weiboDataItem.img_grow_isclose = (ImageView) convertView
					.findViewById(R.id.img_grow_isclose);
			weiboDataItem.iv_dig = (ImageView) convertView
					.findViewById(R.id.iv_dig);
			// 点赞
			weiboDataItem.ll_dig = (LinearLayout) convertView
					.findViewById(R.id.ll_dig_count);
			weiboDataItem.ll_share = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			// 评论
			weiboDataItem.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_count);
			weiboDataItem.ll_transpond = (LinearLayout) convertView
					.findViewById(R.id.ll_transpond_count);
			weiboDataItem.ll_comment_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_layout);
			weiboDataItem.tv_weibo_from = (TextView) convertView
					.findViewById(R.id.tv_weibo_from);
			weiboDataItem.rl_Data_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_date_bg);
			weiboDataItem.tv_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			weiboDataItem.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			weiboDataItem.ll_my_group_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_my_group_icon);
			// Storing the holder as the tag lets a recycled row skip every findViewById call in
			// the branch above.
			convertView.setTag(weiboDataItem);
		} else {
			weiboDataItem = (WeiboDataItem) convertView.getTag();
		}
		// Reset on every bind so that a recycled row never keeps the top marker from the item it
		// showed before.
		weiboDataItem.weiboTop.setVisibility(View.GONE);
		weibo = getItem(position);
		// rl_growth_bg is never looked up in the inflate branch above, so the listener is set
		// only when it has been filled elsewhere.
		if (weiboDataItem.rl_growth_bg != null)
		weiboDataItem.rl_growth_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		String ctime = weibo.getCtime();
		// getShowDate must not be null. For a "yyyy-MM-dd..." ctime, characters 8–10 give the day
		// and 5–7 give the month; a ctime shorter than 10 characters throws here. When the badge
		// is hidden, the month text still goes into tv_day.
		if (weibo.getShowDate().equals("1")) {
			weiboDataItem.rl_Data_bg.setVisibility(View.VISIBLE);
			weiboDataItem.tv_day.setText(ctime.substring(8, 10));
		} else {
			weiboDataItem.rl_Data_bg.setVisibility(View.GONE);
			weiboDataItem.tv_day.setText(ctime.substring(5, 7) + "月");
		}
		// Worked cases: first flag "1" with grow_tag_id "0" and growthTag "0" gives "第一次" plus the
		// server tag name. grow_tag_id "1" overwrites everything with "上课体验", dropping the prefix.
		// grow_tag_id "0" with growthTag "x" gives the prefix plus "x". Any other id gives the
		// prefix plus the GrowthTags name, if that exists.
		String tag_name = "";

		if (weibo.getGrow_tag_first().equals("0")) {

		} else {
			tag_name += "第一次";
		}

		if (weibo.getGrow_tag_id().equals("0")
				&& weibo.getGrowthTag().equals("0")) {// 后台定的标签
			if (weibo.getGrowthTags() != null) {
				tag_name += weibo.getGrowthTags().getTag_name();
			}
		} else {
			if (weibo.getGrow_tag_id().equals("1")) {
				tag_name = "上课体验";
			} else if (weibo.getGrow_tag_id().equals("2")) {
				tag_name = "育儿感悟";
			} else if (weibo.getGrow_tag_id().equals("0")
					&& !weibo.getGrowthTag().equals("0")) {
				tag_name += weibo.getGrowthTag();
			} else if (weibo.getGrowthTags() != null) {
				tag_name += weibo.getGrowthTags().getTag_name();
			}
		}

		// An empty label hides the tag view so that the row leaves no blank gap.
		if (tag_name.equals("")) {
			weiboDataItem.weiboTag.setText(tag_name);
			weiboDataItem.weiboTag.setVisibility(View.GONE);
		} else {
			weiboDataItem.weiboTag.setText(tag_name);
			weiboDataItem.weiboTag.setVisibility(View.VISIBLE);
		}

		if (refresh != null)
			refresh.isClickable();

		// 返回每个条目的内容
		ListViewAppend.positon = position;
		// positon is a static field, so it is shared by every user of ListViewAppend; it is set
		// just before the call so the helper sees the current row.
		append.appendWeiboData(getItem(position), convertView);

		return convertView;
	}

	@Override
	public void doRefreshHeader() {
		super.doRefreshHeader();
	}

	@Override
	public void doRefreshFooter() {
		super.doRefreshFooter();
	}

	/**
	 * Reads the statuses object from the application held by the superclass thread, not the api
	 * field built in the constructor.
	 */
	public ApiStatuses getApiStatuses() {
		Thinksns app = thread.getApp();
		return app.getStatuses();
	}

	@Override
	public void addFooter(ListData<SociaxItem> list) {
		super.addFooter(list);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The anchor item is ignored; a header refresh always reloads a full page through
		// refreshNew.
		return refreshNew(SociaxListAdapter.PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// The anchor item is cast to Weibo and sent with the page size and act, so older posts are
		// fetched relative to it.
		return getApiStatuses().friendsFooterTimeline((Weibo) obj,
				SociaxListAdapter.PAGE_COUNT, act);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// A non-empty result first empties the post cache and the attachment cache (type 1), if
		// the post table has rows, and then stores every fetched post. An empty result leaves the
		// cache as it was. A null result would throw at size().
		ListData<SociaxItem> weiboDatas = getApiStatuses().friendsTimeline(act,
				count);
		Thinksns app = (Thinksns) context
				.getApplicationContext();
		WeiboSqlHelper weiboSqlHelper = app.getWeiboSql();
		AttachSqlHelper attachSqlHelper = app.getAttachSqlHelper();
		if (weiboDatas.size() > 0) {
			int dbSize = weiboSqlHelper.getDBWeiboSize();
			if (dbSize > 0) {
				weiboSqlHelper.clearCacheDB();
				attachSqlHelper
						.clearCacheDB(1);
			}
			for (int i = 0; i < weiboDatas.size(); i++) {
				Weibo weiboi = (Weibo) weiboDatas.get(i);
				weiboSqlHelper.addWeibo(weiboi);
			}
			return weiboDatas;
		} else {
			return weiboDatas;
		}

	}

	@Override
	public void addHeader(ListData<SociaxItem> tempList) {
		// A non-empty result replaces the whole list rather than merging into it, then notifies
		// the view and shows the success toast.
		if (tempList != null) {
			if (tempList.size() > 0) {
				this.list.clear();
				this.list.addAll(tempList);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			} else if (tempList.size() == 0) {
				// With no new items, the list is trimmed to its first 20 entries when it holds
				// more than 20, and the error toast is shown. The view is notified of the trim.
				if (this.list.size() > 20) {
					ListData<SociaxItem> nlist = new ListData<SociaxItem>();
					// With tempList empty, the bound is 20 − 0 = 20, so indices 0 to 19 are kept.
					for (int i = 0; i < (20 - tempList
							.size()); i++) {
						nlist.add(this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(nlist);
					notifyDataSetChanged();
				}
				Toast.makeText(context, R.string.refresh_error,
						Toast.LENGTH_SHORT).show();

			} else {
				ListData<SociaxItem> nlist = new ListData<SociaxItem>();
				for (int i = 0; i < (20 - tempList
						.size()) && i < this.list.size(); i++) {
					nlist.add(this.list.get(i));
				}
				this.list.clear();
				for (int i = 1; i <= tempList.size(); i++) {
					this.list.add(0, tempList.get(tempList.size() - i));
				}
				this.list.addAll(this.list.size(), nlist);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Replaces the context used for setListData's toast and returned by getContext; the superclass
	 * context field is left unchanged.
	 */
	public void setContext(Context weiboAppContext) {
		mContext = weiboAppContext;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int topCount)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Same caching steps as refreshNew, but with an extra empty filter argument, and typed as
		// a list of Weibo.
		ListData<Weibo> weiboDatas = getApiStatuses().friendsTimeline(act,
				topCount, "");

		Thinksns app = (Thinksns) context
				.getApplicationContext();
		WeiboSqlHelper weiboSqlHelper = app.getWeiboSql();
		AttachSqlHelper attachSqlHelper = app.getAttachSqlHelper();

		if (weiboDatas.size() > 0) {
			int dbSize = weiboSqlHelper.getDBWeiboSize();
			if (dbSize > 0) {
				weiboSqlHelper.clearCacheDB();
				attachSqlHelper
						.clearCacheDB(1);
			}
			for (int i = 0; i < weiboDatas.size(); i++) {
				Weibo weiboi = (Weibo) weiboDatas.get(i);
				weiboSqlHelper.addWeibo(weiboi);
			}
			return weiboDatas;
		} else {
			return weiboDatas;
		}
	}

	/**
	 * The LoadingView is looked up by the fixed id 3306 on every call. Any exception, including a
	 * context that is not an AbscractActivity, is printed and swallowed.
	 */
	public void showLoadingView() {
		try {
			loadingview = (LoadingView) ((AbscractActivity) context)
					.findViewById(3306);
			if (loadingview != null)
				loadingview.show((View) ((AbscractActivity) context)
						.getListView());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingView() {
		try {
			loadingview = (LoadingView) ((AbscractActivity) context)
					.findViewById(3306);
			if (loadingview != null)
				loadingview.hide((View) ((AbscractActivity) context)
						.getListView());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no network this only shows a toast. Data is loaded only when the adapter is empty: the
	 * last cached list goes through addHeader, and an empty cached list therefore triggers the
	 * error toast.
	 */
	public void loadInitWeiboData() {
		if (!((Thinksns) ((AbscractActivity) context)
				.getApplicationContext()).isNetWorkOn()) {
			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT)
					.show();
		} else if (this.getCount() == 0) {
			// Load data from local cache
			ListData<SociaxItem> listDatas = Thinksns.getLastWeiboList();
			if (listDatas != null) {
				this.addHeader(listDatas);
			} else {
				// With no cached list, the loading view is shown over the list and over the
				// optional other view before the network refresh starts.
				LoadingView loadingView = (LoadingView) ((AbscractActivity) context)
						.findViewById(3306);
				if (loadingView != null)
					loadingView.show((View) ((AbscractActivity) context)
							.getListView());
				if (loadingView != null
						&& ((AbscractActivity) context).getOtherView() != null)
					loadingView.show(((AbscractActivity) context)
							.getOtherView());
				refreshNewWeiboList();
			}
		}
	}
}
