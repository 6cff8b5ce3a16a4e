/*
 * Shows the interest list of Weibo posts. Row rendering is delegated to ListViewAppend, and this
 * class only hides the time row and top badge. refreshNew loads the first page through
 * interestList and, when it is non-empty, replaces the cached posts in SquareWeiboSqlHelper and
 * clears the attachment cache. refreshFooter requests following pages with a page counter.
 * addHeader replaces the shown items and shows or adds the list footer when 20 or more rows
 * suggest more pages.
 */
package com.melbeno.sociax.adapter;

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
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.db.AttachSqlHelper;
import com.melbeno.sociax.db.SquareWeiboSqlHelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

public class InterestListAdapter extends SociaxListAdapter{
	/**
	 * Last page loaded: refreshNew sets it to 1, and each successful refreshFooter request
	 * advances it by one.
	 */
	private int page;
	private Weibo weibo;
	private ApiStatuses api = new Api.StatusesApi();
	private ListViewAppend append;
	private Context mContext;
	private int count;
	public String adapterType;


	/**
	 * All row drawing goes through the ListViewAppend created here, which is given the activity as
	 * its context.
	 */
	public InterestListAdapter(AbscractActivity context,ListData<SociaxItem> data){
		super(context, data);
		append = new ListViewAppend(context);
		append.setContext(context);
		append.setAdapterType(adapterType);
		mContext = context;
	}

	/**
	 * Casts to Weibo, so every item held must be a Weibo or a ClassCastException follows; the same
	 * holds for getLast and getItem.
	 */
	public Weibo getFirst() {
		return (Weibo) super.getFirst();
	}

	public Weibo getLast() {
		return (Weibo) super.getLast();
	}

	@Override
	public Weibo getItem(int position) {
		return (Weibo) super.getItem(position);
	}

	/**
	 * Recycles views through the WeiboDataItem kept in the tag. For every row, the time row and
	 * top badge are hidden before append fills in the content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeiboDataItem weiboDataItem;
		if (convertView == null) {
			weiboDataItem = new WeiboDataItem();
			convertView = inflater.inflate(R.layout.weibolist, null);
			weiboDataItem.username = (TextView) convertView.findViewById(R.id.user_name);
			weiboDataItem.weiboCtime = (TextView) convertView.findViewById(R.id.weibo_ctime);
			weiboDataItem.weiboContent = (TextView) convertView.findViewById(R.id.weibo_content_text);
			weiboDataItem.header = (ImageView) convertView.findViewById(R.id.user_header);
			weiboDataItem.ll_group_icon = (LinearLayout) convertView.findViewById(R.id.ll_group_icon);
			weiboDataItem.vView = (ImageView) convertView.findViewById(R.id.wb_post_v);
			weiboDataItem.weiboTop = (ImageView) convertView.findViewById(R.id.weibo_top_img);//置顶符号
			weiboDataItem.cvView = (ImageView) convertView.findViewById(R.id.wb_post_c_v);
			weiboDataItem.weiboFrom = (TextView) convertView.findViewById(R.id.weibo_from);
			weiboDataItem.weiboDigg = (ImageView) convertView.findViewById(R.id.wb_digg);
			weiboDataItem.linkText = (TextView) convertView.findViewById(R.id.tv_link);
			weiboDataItem.wbDiggNum = (TextView) convertView.findViewById(R.id.wb_digg_num);
			weiboDataItem.from = (TextView) convertView.findViewById(R.id.weiboFromTextView);
			weiboDataItem.iv_itme_more = (ImageView) convertView.findViewById(R.id.iv_itme_more);
			weiboDataItem.tv_transpond_count = (TextView) convertView.findViewById(R.id.tv_transpond_count);
			weiboDataItem.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			weiboDataItem.tv_dig_count = (TextView) convertView.findViewById(R.id.tv_dig_count);
			weiboDataItem.iv_dig = (ImageView) convertView.findViewById(R.id.iv_dig);
			weiboDataItem.ll_dig = (LinearLayout) convertView.findViewById(R.id.ll_dig_count);
			weiboDataItem.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
			weiboDataItem.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment_count);
			weiboDataItem.ll_transpond = (LinearLayout) convertView.findViewById(R.id.ll_transpond_count);
			weiboDataItem.ll_comment_layout = (LinearLayout) convertView.findViewById(R.id.ll_comment_layout);
			weiboDataItem.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
			convertView.setTag(weiboDataItem);
		}else {
			weiboDataItem = (WeiboDataItem) convertView.getTag();
		}
		weiboDataItem.rl_time.setVisibility(View.GONE);
		 weibo = getItem(position);
		weiboDataItem.weiboTop.setVisibility(View.GONE);
		if(refresh != null){
			refresh.isClickable();
		}
		// The position is published through the static ListViewAppend.positon, which all adapters
		// using ListViewAppend share, before appendWeiboData runs.
		ListViewAppend.positon = position;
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
	 * Requests go through the application's ApiStatuses obtained from thread.getApp().
	 */
	public ApiStatuses getApiStatuses(){
		Thinksns app = (Thinksns) thread.getApp();
		ApiStatuses statuses = app.getStatuses();
		return statuses;
	}

	@Override
	public void addFooter(ListData<SociaxItem> list) {
		super.addFooter(list);
	}

	/**
	 * A header refresh is a full reload of the first page, so page goes back to 1.
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// The next page is requested first, so the first footer load after refreshNew asks for
		// page 2. Page only advances once the request succeeds.
		ListData<SociaxItem> result = getApiStatuses().interestFooter((Weibo)obj, PAGE_COUNT, page + 1);
		page++;
		return result;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		page = 1;
		ListData<SociaxItem> weiboDatas = getApiStatuses().interestList(count);
		Thinksns app = (Thinksns) context.getApplicationContext();
		SquareWeiboSqlHelper weiboSqlHelper = app.getSquareWeiboSql();
		AttachSqlHelper attachSqlHelper = app.getAttachSqlHelper();
		if(weiboDatas != null && weiboDatas.size() > 0){
			int dbSize = weiboSqlHelper.getDBWeiboSize();
			if(dbSize >0){
				weiboSqlHelper.clearCacheDB();
				attachSqlHelper.clearCacheDB(1);
			}
			for(int i=0;i<weiboDatas.size();i++){
				weiboSqlHelper.addWeibo((Weibo)weiboDatas.get(i));
			}
			return weiboDatas;
		}else{
			return weiboDatas;
		}
	}

	/**
	 * A non-empty result replaces all items and shows a success toast. An empty one only trims a
	 * list longer than 20 down to its first 20. A null result is ignored entirely, including the
	 * footer handling.
	 */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		if (list != null) {
			if (list.size() > 0) {
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success, Toast.LENGTH_SHORT).show();
			} else if (list.size() != 0) {
				ListData<SociaxItem> tempList = new ListData<SociaxItem>();
				for (int i = 0; i < (20 - list.size()) && i < this.list.size(); i++) {
					tempList.add(this.list.get(i));
				}
				this.list.clear();
				for (int i = 1; i <= list.size(); i++) {
					this.list.add(0, list.get(list.size() - i));
				}

				this.list.addAll(this.list.size(), tempList);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success, Toast.LENGTH_SHORT).show();
			} else {
				if (this.list.size() > 20) {
					ListData<SociaxItem> tempList = new ListData<SociaxItem>();
					for (int i = 0; i < (20 - list.size()); i++) {
						tempList.add(this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(tempList);
					notifyDataSetChanged();
				}
			}

			// Fewer than 20 rows is treated as the whole list, so no further footer loads are
			// expected.
			if (this.list.size() < 20) {
				isRefreshAll = true;
			}else {
				isRefreshAll = false;
			}
			// When more pages may follow, the footer is added if the list has none, otherwise made
			// visible again.
			if (!isRefreshAll && context.getListView() != null) {
				if (((SociaxList) context.getListView()).getFooterViewsCount() == 0) {
					((SociaxList) context.getListView()).addFooterView();
				} else {
					((SociaxList) context.getListView()).showFooterView();
				}
			}

		}
	}

	/**
	 * Changes only the context returned by getContext; the context given to the superclass and to
	 * append stays the same.
	 */
	public void setContext(Context weiboAppContext) {
		mContext = weiboAppContext;
	}
	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * Replaces the contents without calling notifyDataSetChanged, so the caller must trigger the
	 * redraw; clearData behaves the same way.
	 */
	public void setListData(ListData<SociaxItem> list){
		this.list.clear();
		this.list.addAll(list);
	}
	public void clearData(){
		list.clear();
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		return null;
	}
}
