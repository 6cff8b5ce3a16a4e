/*
 * Feeds a ListView of Weibo posts whose row 0 is always a profile header for the signed-in user
 * (Thinksns.getMy()), while every later row is a post drawn by the shared ListViewAppend helper.
 * The rebuilders of the backing list (setListData, addHeader, setHeadData) put a blank Weibo
 * placeholder at index 0 so that the header row has a slot. refreshNew and refreshNewWeibo fetch
 * the newest page with the act filter and, when it is non-empty, replace the local Weibo cache
 * tables with it. refreshFooter pages older posts after a given item, and act must be set before
 * any of these calls.
 */
package com.ixlavik.gymboree;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.span.TextViewFixTouchConsume;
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
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

import java.util.List;

@SuppressWarnings("unused")
public class ChengZhangZhiAdapter extends SociaxListAdapter {
	/**
	 * Holds the post for the row being drawn; every non-header getView call overwrites it.
	 */
	private Weibo weibo;
	private Context mContext;
	public String adapterType;
	private TextView tx_link;
	private ListViewAppend append;
	private LoadingView loadingview;
	private ApiStatuses api = new Api.StatusesApi();
	private User user;
	/**
	 * Set once in the constructor from feedTopCount; it stays 0 if that call throws.
	 */
	private int count;
	/**
	 * Filter passed unchanged to friendsTimeline and friendsFooterTimeline, so it has to be set
	 * before the first refresh.
	 */
	private String act;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * The image fetchers must be initialized before they are handed to append, because append
	 * draws post rows with them; append is also bound to this adapter so it can call back into it.
	 */
	public ChengZhangZhiAdapter(AbscractActivity context,
			ListData<SociaxItem> data) {
		super(context, data);

		Log.v("ChengZhangZhiAdapter", "进入ChengZhangZhiAdapter.......");

		initHeadImageFetcher();
		initContentImageFetcher();
		// A failing count request is only logged, so construction never fails because of it.
		try {
			count = api.feedTopCount();
		} catch (ApiException e1) {
			e1.printStackTrace();
		}
		append = new ListViewAppend(context);
		append.setAdapter(this);
		append.setContext(context);
		append.setAdapterType(adapterType);

		this.mContext = context;
		append.setmHeadImageFetcher(mHeadImageFetcher);
		append.setmContentImageFetcher(mContentImageFetcher);
		this.user = Thinksns.getMy();

	}

	@Override
	public Weibo getFirst() {

		return (Weibo) super.getFirst();

	}

	@Override
	public Weibo getLast() {

		return (Weibo) super.getLast();

	}

	@Override
	public Weibo getItem(int position) {

		return (Weibo) super.getItem(position);
	}

	/**
	 * Always rebuilds the list as placeholder plus posts; with a null list the placeholder still
	 * remains, so the header row still shows alongside the empty-data toast.
	 */
	public void setListData(ListData<Weibo> list) {
		this.list.clear();
		this.list.add(0, new Weibo());
		if (list != null) {
			this.list.addAll(list);
		} else {
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
		this.notifyDataSetChanged();
	}

	public void clearData() {
		this.list.clear();
	}

	/**
	 * Row 0 gets the profile header and every other row gets a post; both kinds share one layout,
	 * so each branch must reset the visibility the other branch may have left on a recycled view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("ChengZhangZhiAdapter", "ChengZhangZhiAdapter...........getView");
		user = Thinksns.getMy();
		final WeiboDataItem weiboDataItem;
		// Holder pattern: views are looked up once per inflated row and cached in the tag, then
		// reused through getTag on later calls.
		if (convertView == null) {
			weiboDataItem = new WeiboDataItem();
			convertView = inflater.inflate(
					R.layout.activity_growth_list_item, null);
			weiboDataItem.username = (TextView) convertView
					.findViewById(R.id.user_name);
			weiboDataItem.weiboTag = (TextView) convertView
					.findViewById(R.id.tv_weibo_tag);
			weiboDataItem.tv_fanyan_num = (TextView) convertView
					.findViewById(R.id.tv_fanyan_num);
			weiboDataItem.tv_haoyou_num = (TextView) convertView
					.findViewById(R.id.tv_haoyou_num);
			weiboDataItem.weiboCtime = (TextView) convertView
					.findViewById(R.id.weibo_ctime);
			weiboDataItem.mTextView = (TextViewFixTouchConsume) convertView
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
			weiboDataItem.ll_dig = (LinearLayout) convertView
					.findViewById(R.id.ll_dig_count);
			weiboDataItem.ll_share = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			weiboDataItem.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_count);
			weiboDataItem.ll_transpond = (LinearLayout) convertView
					.findViewById(R.id.ll_transpond_count);
			weiboDataItem.ll_comment_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_layout);
			weiboDataItem.tv_weibo_from = (TextView) convertView
					.findViewById(R.id.tv_weibo_from);
			weiboDataItem.rl_growth_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_growth_bg);
			weiboDataItem.img_uface = (ImageView) convertView
					.findViewById(R.id.img_uface);
			weiboDataItem.tv_uname = (TextView) convertView
					.findViewById(R.id.tv_uname);
			weiboDataItem.rl_Data_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_date_bg);
			weiboDataItem.tv_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			weiboDataItem.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);

			weiboDataItem.tv_tips = (TextView) convertView
					.findViewById(R.id.tv_tips);
			weiboDataItem.ll_my_group_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_my_group_icon);
			weiboDataItem.ll_weiboinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_weiboinfo);

			convertView.setTag(weiboDataItem);

		} else {
			weiboDataItem = (WeiboDataItem) convertView.getTag();
		}
		// Header row: it relies on index 0 being the placeholder, not a real post.
		if (position == 0) {
			if (user != null) {
				weiboDataItem.tv_fanyan_num.setText(""
						+ user.getWeiboCount());
				weiboDataItem.tv_haoyou_num.setText(""
						+ user.getFollowersCount());
			}

			weiboDataItem.rl_growth_bg.setVisibility(View.VISIBLE);
			append.getmHeadImageFetcher().loadImage(
					Thinksns.getMy().getUserface(), weiboDataItem.img_uface);
			weiboDataItem.tv_uname.setText(Thinksns.getMy().getUserName());
			// The intro is compared with the literal text "null" and shown as empty in that case.
			weiboDataItem.tv_tips.setText(Thinksns.getMy().getIntro()
					.equals("null") ? "" : Thinksns.getMy().getIntro());

			// Clearing first stops icons from piling up each time a recycled header row is
			// rebound.
			weiboDataItem.ll_my_group_icon.removeAllViews();
			if (Thinksns.getMy() != null
					&& Thinksns.getMy().getUsApprove() != null) {
				List<String> ilist = Thinksns.getMy().getUsApprove()
						.getIconUrl();
				if (ilist != null && ilist.size() != 0) {
					ImageView iv;
					// Iterates from the last URL down, so a list of URLs a, b, c adds views c, b,
					// a in that order.
					for (int i = ilist.size() - 1; i >= 0; i--) {
						iv = new ImageView(context);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setLayoutParams(new LinearLayout.LayoutParams(
								SociaxUIUtils.dip2px(context, 12), SociaxUIUtils
										.dip2px(context, 12)));
						iv.setPadding(0, 0, 6, 0);

						append.getmHeadImageFetcher().loadImage(ilist.get(i),
								iv);
						if (weiboDataItem.ll_my_group_icon != null) // 为设置这个会出现错误
							weiboDataItem.ll_my_group_icon.addView(iv);
					}
				}
			}

			// The header row hides the post body that a recycled post row may have left visible.
			weiboDataItem.ll_weiboinfo.setVisibility(View.GONE);
			weiboDataItem.rl_growth_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			// A static field records which row is being bound; it is set before ListViewAppend
			// does any work for that row.
			ListViewAppend.positon = position;
			Log.v("ChengZhangZhiAdapter", ".....if....");
		} else {
			Log.v("ChengZhangZhiAdapter", ".....else.....");
			// The pin image is always hidden in this feed, even if a recycled view showed it.
			weiboDataItem.weiboTop.setVisibility(View.GONE);
			weibo = getItem(position);
			if (position == 0) {
				weiboDataItem.rl_growth_bg.setVisibility(View.VISIBLE);
				append.getmHeadImageFetcher().loadImage(
						Thinksns.getMy().getUserface(), weiboDataItem.img_uface);
				weiboDataItem.tv_uname.setText(Thinksns.getMy().getUserName());
				weiboDataItem.tv_tips.setText(Thinksns.getMy().getIntro());
			} else {
				// Clearing the header background is needed because this view may have been the
				// header row before being recycled.
				weiboDataItem.rl_growth_bg.setVisibility(View.GONE);
				weiboDataItem.ll_weiboinfo.setVisibility(View.VISIBLE);
			}
			weiboDataItem.rl_growth_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.v("ChengZhangZhiAdapter",
							"用来屏蔽成长志首页头像以及背景点击事件，请勿删除");
				}
			});

			String ctime = weibo.getCtime();

			// The date badge shows only when showDate is "1". Day is characters 8–9 of ctime, and
			// month is characters 5–6 with a leading zero dropped, so a month field "03" shows as
			// "3月" and "11" shows as "11月".
			if (weibo.getShowDate().equals("1")) {
				weiboDataItem.rl_Data_bg.setVisibility(View.VISIBLE);
				weiboDataItem.tv_day.setText(ctime.substring(8, 10));
				weiboDataItem.tv_month
						.setText((ctime.substring(5, 6).equals("0") ? ctime
								.substring(6, 7) : ctime.substring(5, 7))
								+ "月");
			} else {
				weiboDataItem.rl_Data_bg.setVisibility(View.GONE);
				weiboDataItem.tv_day.setText("");
				weiboDataItem.tv_month.setText("");
			}

			// A non-"0" grow_tag_first puts the first-time prefix in front of the label. Ids "1"
			// and "2" replace the whole label, prefix included, with fixed text. For example,
			// first "1", id "0", growthTag "0" and a growthTags name X give the prefix followed by
			// X.
			String tag_name = "";
			if (weibo.getGrow_tag_first().equals("0")) {
				tag_name = "";
			} else {
				tag_name = "第一次";
			}
			if (weibo.getGrow_tag_id().equals("0")
					&& weibo.getGrowthTag().equals("0")) {
				if (weibo.getGrowthTags() != null)
					tag_name = tag_name + weibo.getGrowthTags().getTag_name();
			} else if (weibo.getGrow_tag_id().equals("1")) {
				tag_name = "上课体验";
			} else if (weibo.getGrow_tag_id().equals("2")) {
				tag_name = "育儿感悟";
			} else if (weibo.getGrow_tag_id().equals("0")
					&& !weibo.getGrowthTag().equals("0")) {
				tag_name = tag_name + weibo.getGrowthTag();
			} else if (weibo.getGrowthTags() != null) {
				tag_name = tag_name + weibo.getGrowthTags().getTag_name();
			}

			// An empty label hides the tag view so it takes no space in the row.
			if (tag_name.equals("")) {
				weiboDataItem.weiboTag.setText(tag_name);
				weiboDataItem.weiboTag.setVisibility(View.GONE);
			} else {
				weiboDataItem.weiboTag.setText(tag_name);
				weiboDataItem.weiboTag.setVisibility(View.VISIBLE);
			}

			if (refresh != null) {
				@SuppressWarnings("unused")
				boolean click = refresh.isClickable();

			}

			ListViewAppend.positon = position;
			// The rest of the post row (header, content, counts, actions) is filled by
			// ListViewAppend.
			append.appendItemData(this.getItem(position), convertView);
		}
		append.setAdapter(this);
		// The header background is tagged with position + 1, so row 0 carries 1.
		weiboDataItem.rl_growth_bg.setTag((position + 1));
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

	public ApiStatuses getApiStatuses() {
		Thinksns app = (Thinksns) thread.getApp();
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
		// Pulling to refresh the top reloads the first page through refreshNew; obj is ignored.
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Loads the page after obj, which is expected to be a Weibo (normally the last one shown),
		// using the same act filter.
		return getApiStatuses().friendsFooterTimeline((Weibo) obj, PAGE_COUNT,
				act);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {

		ListData<SociaxItem> weiboDatas = getApiStatuses().friendsTimeline(act,
				count);
		Log.v("ChengZhangZhiAdapter", "weiboDatas .size ==" + weiboDatas.size());
		Thinksns app = (Thinksns) context.getApplicationContext();
		WeiboSqlHelper weiboSqlHelper = app.getWeiboSql();
		AttachSqlHelper attachSqlHelper = app.getAttachSqlHelper();
		// An empty result leaves the existing cache untouched. Otherwise both the Weibo cache and
		// the attachment cache of type 1 are cleared, and then each fetched post is stored in
		// order.
		if (weiboDatas.size() > 0) {
			int dbSize = weiboSqlHelper.getDBWeiboSize();
			if (dbSize > 0) {
				weiboSqlHelper.clearCacheDB();
				attachSqlHelper.clearCacheDB(1);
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
	public void addHeader(ListData<SociaxItem> list) {
		// A null list changes nothing but still stops the refresh spinner below.
		if (list != null) {
			// A non-empty result replaces all rows with placeholder plus new posts; it does not
			// merge with the old ones.
			if (list.size() > 0) {
				Log.v("ChengZhangZhiAdapter",
						" 1  " + list.size() + "  " + this.list.size());
				this.list.clear();
				this.list.add(0, new Weibo());
				this.list.addAll(list);
				this.notifyDataSetChanged();
			} else if (list.size() != 0) {
				Log.v("ChengZhangZhiAdapter",
						" 3  " + list.size() + "  " + this.list.size());
				ListData<SociaxItem> tempList = new ListData<SociaxItem>();
				for (int i = 0; i < 20 - list.size() && i < this.list.size(); i++) {
					tempList.add(this.list.get(i));
				}
				this.list.clear();
				this.list.add(0, new Weibo());
				for (int i = 1; i <= list.size(); i++) // 新得到的数据放到当前列表前
				{
					this.list.add(0, list.get(list.size() - i));
				}
				this.list.addAll(this.list.size(), tempList);
				this.notifyDataSetChanged();
			} else {
				Log.v("ChengZhangZhiAdapter",
						" 2  " + list.size() + "  " + this.list.size());
				// With an empty result the list is cut back to the placeholder plus the first 20
				// old posts. Index 0 holds the old placeholder, so copying starts at index 1.
				if (this.list.size() > 20) {
					ListData<SociaxItem> tempList = new ListData<SociaxItem>();
					for (int i = 1; i <= 20 - list.size(); i++) {
						tempList.add(this.list.get(i));
					}
					this.list.clear();
					this.list.add(0, new Weibo());
					this.list.addAll(tempList);
					notifyDataSetChanged();
				}
				// This toast only appears when the adapter held no rows at all, not even a
				// placeholder.
				if (this.list.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			Log.v("ChengZhangZhiAdapter",
					" 4  " + list.size() + "  " + this.list.size());
		}

		// The refresh indicator is stopped on every path, including a null list.
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	public void setContext(Context weiboAppContext) {
		this.mContext = weiboAppContext;

	}

	@Override
	public Context getContext() {
		return this.mContext;
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {

		// The loading view is shown before the blocking fetch and hidden once the cache has been
		// refreshed.
		showLoadingView();

		ListData<Weibo> weiboDatas = getApiStatuses().friendsTimeline(act,
				count, "");
		Thinksns app = (Thinksns) context.getApplicationContext();
		WeiboSqlHelper weiboSqlHelper = app.getWeiboSql();
		AttachSqlHelper attachSqlHelper = app.getAttachSqlHelper();
		if (weiboDatas.size() > 0) {
			int dbSize = weiboSqlHelper.getDBWeiboSize();
			if (dbSize > 0) {
				weiboSqlHelper.clearCacheDB();
				attachSqlHelper.clearCacheDB(1);
			}
			for (int i = 0; i < weiboDatas.size(); i++) {
				Weibo weiboi = (Weibo) weiboDatas.get(i);
				weiboSqlHelper.addWeibo(weiboi);
			}
		}

		dismissLoadingView();

		return weiboDatas;
	}

	public void showLoadingView() {
		try {
			// Looks up the loading view by the same fixed id that dismissLoadingView and
			// loadInitWeiboData use; a missing view or any thrown exception is only logged.
			loadingview = (LoadingView) context.findViewById(3306);
			if (loadingview != null) {
				loadingview.show((View) context.getListView());

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void dismissLoadingView() {
		try {
			loadingview = (LoadingView) context.findViewById(3306);
			if (loadingview != null) {
				loadingview.hide((View) context.getListView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadInitWeiboData() {
		// Without a network connection only a toast appears and nothing is loaded.
		if (!((Thinksns) context.getApplicationContext()).isNetWorkOn()) {

			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT).show();
		} else {
			// Loading only happens while the adapter is empty, so repeated calls do not reload
			// rows already shown. A cached list goes through addHeader, which adds the placeholder
			// row.
			if (this.getCount() == 0) {
				ListData<SociaxItem> cache = Thinksns.getLastWeiboList();
				if (cache != null) {
					addHeader(cache);
				} else {

					LoadingView loadingView = (LoadingView) context
							.findViewById(3306);
					if (loadingView != null) {
						loadingView.show((View) context.getListView());
					}
					// The loading view is shown over the other view as well, when the context has
					// one, before the network refresh starts.
					if (loadingView != null && context.getOtherView() != null) {
						loadingView.show(context.getOtherView());
					}
					refreshNewWeiboList();
				}
			}
		}
	}

	/**
	 * Inserts the header placeholder at index 0; call it only on a list that has none yet, or the
	 * header row is drawn twice.
	 */
	public void setHeadData() {
		this.list.add(0, new Weibo());
	}

}
