/*
 * Feeds a paged list of posts (Weibo items) for a circle screen into a ListView, fetching pages
 * from the statuses API reached through the application object. refreshNew loads page 1 and resets
 * the page counter, refreshFooter fetches the next page and advances it, and refreshHeader reruns
 * refreshNew, so the counter is the only paging state. getView binds each row through a reused
 * holder, builds a tag label from the post's growth-tag fields, then passes the row to the
 * ListViewAppend helper to fill the rest. A fresh first page also pushes the reported post count
 * into the local user store, the current user object and the hosting activity.
 */
package com.dordenex.gym.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.CircleActivity;
import com.dordenex.gym.span.TextViewFixTouchConsume;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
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

@SuppressLint("InflateParams")
public class CircleAdapter extends AbstractAdapter {
	public String adapterType;
	/**
	 * Number of the last page fetched: 1 after refreshNew, one higher after each successful
	 * refreshFooter.
	 */
	private int page;
	@SuppressWarnings("unused")
	private int count;
	private ApiStatuses api = new Api.StatusesApi();
	/**
	 * The base constructor has already set context when this initializer runs; the constructor
	 * then sets it on the helper again.
	 */
	private ListViewAppend append = new ListViewAppend(context);
	private Context mContext;
	private String area_id;
	private String usertype;
	/**
	 * Holds the item of the most recent getView call and is overwritten for every row drawn.
	 */
	private Weibo weibo;
	
	
	public CircleAdapter(AbstractFragment baseFragment,
			ListData<SociaxItem> listData) {
		super(baseFragment, listData);
		append.setContext(context);
		append.setAdapterType(adapterType);
		mContext = context;
	}

	/**
	 * @return the area_id
	 */
	public String getArea_id() {
		return area_id;
	}

	/**
	 * @param area_id
	 *            the area_id to set
	 */
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	/**
	 * @return the usertype
	 */
	public String getUsertype() {
		return usertype;
	}

	/**
	 * @param usertype
	 *            the usertype to set
	 */
	public void setUsertype(String usertype) {
		this.usertype = usertype;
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
	 * Replaces the whole list with the given items, then redraws.
	 */
	public void setListData(ListData<SociaxItem> list){
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
		
	} 
	
	public void clearData(){
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("CircleAdapter", "CircleAdapter页面的********getView");
		WeiboDataItem weiboDataItem = null;
		// A new row is inflated and its child views are looked up once and kept in the holder tag;
		// recycled rows reuse that holder, so every visible state set below must be reset on each
		// call.
		if (convertView == null) {
			Log.v("CircleAdapter", "CircleAdapter页面的********getView*******convertView == null");
			weiboDataItem = new WeiboDataItem();
			convertView = inflater.inflate(R.layout.activity_newthings_listitem,
					null);
			weiboDataItem.username = (TextView) convertView.findViewById(R.id.user_name);
			weiboDataItem.weiboCtime = (TextView) convertView.findViewById(R.id.weibo_ctime);
			weiboDataItem.mTextView=(TextViewFixTouchConsume) convertView.findViewById(R.id.weibo_content_text);
			weiboDataItem.header = (ImageView) convertView.findViewById(R.id.user_header);
			weiboDataItem.ll_group_icon = (LinearLayout) convertView.findViewById(R.id.ll_group_icon);
			weiboDataItem.vView = (ImageView) convertView.findViewById(R.id.wb_post_v);
			weiboDataItem.cvView=(ImageView) convertView.findViewById(R.id.wb_post_c_v);
			weiboDataItem.weiboFrom = (TextView) convertView.findViewById(R.id.weibo_from);
			weiboDataItem.weiboDigg=(ImageView) convertView.findViewById(R.id.wb_digg);
			weiboDataItem.linkText=(TextView) convertView.findViewById(R.id.tv_link);
			weiboDataItem.wbDiggNum=(TextView) convertView.findViewById(R.id.wb_digg_num);
			weiboDataItem.weiboTop = (ImageView)convertView.findViewById(R.id.weibo_top_img);
			weiboDataItem.from = (TextView) convertView.findViewById(R.id.weiboFromTextView);
			weiboDataItem.iv_itme_more = (ImageView) convertView.findViewById(R.id.iv_itme_more);

			weiboDataItem.tv_transpond_count=(TextView) convertView.findViewById(R.id.tv_transpond_count);
			weiboDataItem.tv_comment_count=(TextView) convertView.findViewById(R.id.tv_comment_count);
			weiboDataItem.tv_dig_count=(TextView) convertView.findViewById(R.id.tv_dig_count);
			weiboDataItem.iv_dig= (ImageView) convertView.findViewById(R.id.iv_dig);
			weiboDataItem.ll_dig=(LinearLayout) convertView.findViewById(R.id.ll_dig_count);
			weiboDataItem.ll_share=(LinearLayout) convertView.findViewById(R.id.ll_share);
			weiboDataItem.ll_comment=(LinearLayout) convertView.findViewById(R.id.ll_comment_count);
			weiboDataItem.ll_transpond=(LinearLayout) convertView.findViewById(R.id.ll_transpond_count);
			weiboDataItem.ll_comment_layout=(LinearLayout) convertView.findViewById(R.id.ll_comment_layout);
			weiboDataItem.rl_time=(RelativeLayout) convertView.findViewById(R.id.rl_time);
			weiboDataItem.weiboTag = (TextView) convertView.findViewById(R.id.tv_weibo_tag);
			
			convertView.setTag(weiboDataItem);
		} else {
			Log.v("CircleAdapter", "CircleAdapter页面的********getView*******convertView != null");
			weiboDataItem = (WeiboDataItem) convertView.getTag();
			
			
		}
		append.setAdapter(this);
		
		weiboDataItem.weiboTop.setTag(position);
		weiboDataItem.rl_time.setVisibility(View.GONE);
		
		weibo=getItem(position);
		
		// Visibility is set both ways because a recycled row may still show the previous post's
		// pin state.
		if(weibo.getIs_top())
			weiboDataItem.weiboTop.setVisibility(View.VISIBLE);
		else
			weiboDataItem.weiboTop.setVisibility(View.GONE);
		
		String tag_name;
		// The getters compared with equals here and below must not return null, or the row throws
		// a NullPointerException.
		if(weibo.getGrow_tag_first().equals("0"))
			tag_name="";
		else
			tag_name="第一次";
		
		// A grow_tag_id of 1 or 2 replaces the label with a fixed text, dropping the first-time
		// prefix; in the other branches the prefix is kept and a name is appended. Example:
		// grow_tag_first "1", grow_tag_id "0", growthTag "0" and a growthTags name "Swim" give the
		// prefix followed by "Swim"; the same post with growthTag "Art" reaches the fourth branch
		// and appends "Art".
		if(weibo.getGrow_tag_id().equals("0") && weibo.getGrowthTag().equals("0")){
			if(weibo.getGrowthTags()!=null)
				tag_name+=weibo.getGrowthTags().getTag_name();
		}
		else if(weibo.getGrow_tag_id().equals("1")){
			tag_name="上课体验";
		}
		else if(weibo.getGrow_tag_id().equals("2")){
			tag_name="育儿感悟";
		}
		else if(weibo.getGrow_tag_id().equals("0") && !weibo.getGrowthTag().equals("0")){
			tag_name+=weibo.getGrowthTag();
		}
		else if(weibo.getGrowthTags()!=null){
			tag_name+=weibo.getGrowthTags().getTag_name();
		}
		
		 
		// An empty label hides the tag view so no blank badge takes up space.
		if(tag_name.equals("")){
			weiboDataItem.weiboTag.setText(tag_name);
			weiboDataItem.weiboTag.setVisibility(View.GONE);
		}
		else{
			weiboDataItem.weiboTag.setText(tag_name);
			weiboDataItem.weiboTag.setVisibility(View.VISIBLE);
		}
			
		Log.v("CircleAdapter", "CircleAdapter页面的********getView*******weibo:"+weibo.getContent());
		// Written to a static field of the helper class before appendItemData runs, so it is
		// shared by every ListViewAppend user and holds the row currently being filled.
		ListViewAppend.positon=position;
		append.appendItemData(getItem(position), convertView);
		return convertView;
	}

	public ApiStatuses getApiStatuses() {
		Log.v("CircleAdapter", "CircleAdapter页面的********getView*******getApiStatuses()");
		// The statuses API is taken from the application on each call, not from the api field.
		Thinksns app = (Thinksns) thread.getApp();
		return app.getStatuses();
	}

	public void setContext(Context weiboAppContext) {
		Log.v("CircleAdapter", "CircleAdapter页面的********getView*******getApiStatuses()");
		mContext = weiboAppContext;
	}

	@Override
	public Context getContext() {
		Log.v("CircleAdapter", "CircleAdapter页面的********getView*******getApiStatuses()");
		return mContext;
	}

	/** A pull brings page 1 again, which replaces the list. */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		changeListDataBaseOnOldData(list);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// A header pull reruns page 1 with the standard page size, which also resets the page
		// counter.
		return refreshNew(getPageCount());
	}

	/**
	 * 翻页公用
	 * 
	 * @see AbstractAdapter#refreshFooter(SociaxItem)
	 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
	
			// The next page is requested first, so after refreshNew the first footer load
			// fetches page 2. Page only advances once the request succeeds.
			ListData<SociaxItem> result = getApiStatuses().getBabyCircleAll(getPageCount(), page + 1);
			page++;
			return result;
	

	}

	/**
	 * 最新 公用
	 */

	@Override
	public ListData<SociaxItem> refreshNew(int pageCount)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
			// Reset before the request so that the next refreshFooter asks for page 2. Example:
			// refreshNew(10) fetches (10, 1), and the next two footer loads fetch (10, 2) and (10,
			// 3).
			page = 1;
			ListData<SociaxItem>weiboDatas= getApiStatuses().getBabyCircleAll(pageCount, page);
			if (weiboDatas!=null&&weiboDatas.size()>0) {
				// The first item carries the total post count; a count of -1 is skipped, leaving
				// every stored count unchanged.
				if (weiboDatas.get(0).getFeedCount()!=-1) {
					final Thinksns app = (Thinksns) context.getApplicationContext();
					User user = new User();
					int weiboCount = weiboDatas.get(0).getFeedCount();
					user.setWeiboCount(weiboCount);
					// The count goes to three places in order: the local user table, the cached
					// current user when getMy returns one, and the hosting screen's display.
					app.getUserSql().updateWeiboCount(user);
					User my = Thinksns.getMy();
					if (my != null) {
						my.setWeiboCount(weiboCount);
					}
					if (mContext != null && mContext instanceof AbscractActivity) {
						// Any AbscractActivity context is cast to CircleActivity, so this adapter
						// expects to be hosted by that screen.
						CircleActivity circleActivity = (CircleActivity) mContext;
						circleActivity.refreshWeiboCount();
					}
				}
			}
			return weiboDatas;
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int pageCount)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// Returns null; this adapter serves posts only through refreshNew and refreshFooter.
		return null;
	}

	public int getPageCount() {
		
		// Page size sent with every request, by both refreshNew and refreshFooter.
		return 10;
		
	}

}
