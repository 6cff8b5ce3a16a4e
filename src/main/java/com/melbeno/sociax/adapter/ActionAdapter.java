/*
 * Binds event list rows from ActionClass items and pages them through the personal() call on the
 * app's statuses API, filtered by act, type, area_id, stime and actionType. refreshHeader and
 * refreshNew reload page 1, and refreshFooter asks for the next page while page is below
 * totalPage. addHeader and addFooter merge those results into the inherited list and set
 * isRefreshAll, which decides whether the list footer stays. Each personal() result is read as a
 * two-element list: index 0 holds the items and index 1 the total page count as an Integer. Cover
 * images go through Glide and an ImageFetcher set up in the constructor.
 */
package com.melbeno.sociax.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ActionClass;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.InsertImageSDCardUtils;

import java.util.ArrayList;

/**
 * 所有的活动界面的适配器
 */
public class ActionAdapter extends SociaxListAdapter {
	
	private String type;//类型
	private String act;
	
	/**
	 * Page count reported by the last personal() call; it starts at 1, so refreshFooter loads
	 * nothing until a refresh returns the real count.
	 */
	int totalPage = 1;
	
	private boolean isFragement = false;
	
	/**
	 * Last page loaded, 1-based; refreshHeader and refreshNew reset it to 1 and refreshFooter
	 * moves it forward by one.
	 */
	private int page = 1;
	
	
	/**
	 * Area filter read by every personal() request, so a new value applies from the next refresh
	 * on.
	 */
	private String area_id;
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	private String stime;
	private String actionType;
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ActionAdapter(AbscractActivity context, ListData<SociaxItem> list,
			String type,String act, boolean isFragment) {
		super(context, list);
		this.act = act;
		this.type = type;
		isFragement = isFragment;
		// The image cache gets a memory-cache share of 0.25 and the fetcher is created with size
		// 200; if any step throws, the trace is printed and mHeadImagerFetcher may be left null.
		try{
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);  
			cacheParams.setMemCacheSizePercent(context, 0.25f);    	
			mHeadImagerFetcher = new ImageFetcher(context, 200); 
			mHeadImagerFetcher.setLoadingImage(R.drawable.act_default_bg);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public SociaxItem getItem(int arg0) {
		return super.getItem(arg0);
	}

	@Override
	public int getCount() {

		return super.getCount();
	}

	private static final String IMAGE_CACHE_DIR = "thumbs";  
    public ImageFetcher mHeadImagerFetcher;
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ViewHodler viewHodler;
		// Rows are recycled: child views are looked up once per inflated row and kept in a
		// ViewHodler tag, so later calls only rebind data.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.action_item, null);

			viewHodler.Top = (ImageView) convertView.findViewById(R.id.act_top_img);
			viewHodler.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHodler.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHodler.type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHodler.range = (TextView) convertView.findViewById(R.id.tv_range);
			viewHodler.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHodler.add = (TextView) convertView.findViewById(R.id.tv_add);
			viewHodler.fav = (TextView) convertView.findViewById(R.id.tv_fav);
			viewHodler.cover = (ImageView)convertView.findViewById(R.id.iv_cover);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		ActionClass action = (ActionClass) getItem(position);

		
		viewHodler.time.setText("时间: " + action.getTime());

		viewHodler.title.setText(action.getTitle());
		
		viewHodler.range.setText("范围: " + action.getRange());
		viewHodler.userName.setText("发起: " + action.getUser().getUserName());

		viewHodler.type.setText("类型: " + action.getTpyename());
		
		viewHodler.add.setText(action.getJoinCount()+"");
		viewHodler.fav.setText(action.getCollectionCount()+"");

		if (action.isSperate()) {
			// 显示时间分割（月份）
			viewHodler.Top.setVisibility(View.VISIBLE);
		} else {
			// Hiding it otherwise keeps a recycled row from showing the divider of the item it
			// held before.
			viewHodler.Top.setVisibility(View.GONE);
		}
		// With no cover URL the recycled row must drop its old image: the default background is
		// set, Glide gets a null model, ImageLoaderUtils' display task on the view is cancelled
		// and the drawable is cleared.
		if(action.getCover()==null||action.getCover().equals("")){
			viewHodler.cover.setBackgroundResource(R.drawable.act_default_bg);
			Glide.with(context).load((String) null).into(viewHodler.cover);
			ImageLoaderUtils.getInstance().getLoader().cancelDisplayTask(viewHodler.cover);
			viewHodler.cover.setImageDrawable(null);
		}else{
			// A non-empty cover URL is loaded by Glide with the default image as placeholder and
			// error image, and the same URL is also handed to mHeadImagerFetcher and
			// InsertImageSDCardUtils.
			Glide.with(context).load(action.getCover()).placeholder(R.drawable.act_default_bg).error(R.drawable.act_default_bg).into(viewHodler.cover);
			mHeadImagerFetcher.loadImage(action.getCover(), viewHodler.cover);
			InsertImageSDCardUtils.insertIntoSDCard(action.getCover());
		}
		return convertView;
	}

	/**
	 * 活动列表项的视图缓存对象
	 */
	class ViewHodler {
		public ImageView Top;
		public TextView userName;
		public TextView title;
		public TextView time;
		public TextView type;
		public TextView range;
		public TextView add;
		public TextView fav;
		public ImageView cover;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		Log.v("userhuodongactivity", "xxx4");
		
		// Pull-to-refresh restarts at page 1 and clears isRefreshAll; it is set again only when
		// the server reports a single page, since then nothing more can load below.
		page = 1;
		isRefreshAll = false;
		ArrayList<Object> objlist = thread.getApp().getStatuses()
				.personal(act, type, page,area_id,stime,actionType);
		totalPage = (Integer)objlist.get(1);
		if(totalPage==1){
			isRefreshAll = true;
		}
		return (ListData<SociaxItem>) objlist.get(0);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int num)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		Log.v("userhuodongactivity", "xxx3");
		
		// Loads only while pages remain: with page 1 and totalPage 3 it requests page 2 and page
		// becomes 2; at page 3 it returns an empty list without calling the server.
		if(totalPage>page){
			ArrayList<Object> objlist = thread.getApp().getStatuses()
					.personal(act, type, page + 1,area_id,stime,actionType);
			// page advances only after personal() returns, so a thrown exception leaves the same
			// page to be requested again.
			page++;
			totalPage = (Integer)objlist.get(1);
			return (ListData<SociaxItem>) objlist.get(0);
		}else{
			// Empty rather than null, so addFooter shows a toast instead of appending.
			return new ListData<SociaxItem>();
		}
	}

	/**
	 * Replaces the contents of the inherited list; a null argument leaves it empty and shows a
	 * no-activities toast.
	 */
	public void setListData(ListData<SociaxItem> list){
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}else{
			Toast.makeText(context, "暂无活动", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void clearData(){
		list.clear();
	}
	
	@Override
	public ListData<SociaxItem> refreshNew(int num) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException {
		// Same first-page request as refreshHeader, but isRefreshAll is left as it was; addHeader
		// sets it from page and totalPage.
		page = 1;
		type = getType();
		ArrayList<Object> objlist = thread.getApp().getStatuses()
		.personal(act, type, page,area_id,stime,actionType);
		totalPage = (Integer) objlist.get(1);
		return (ListData<SociaxItem>) objlist.get(0);
	}

	@Override
	public void addHeader(ListData<SociaxItem> newList) {
		// A null list changes nothing, not even isRefreshAll; a non-empty one replaces the whole
		// list, since a header refresh brings back page 1.
		if (newList != null) {
			if (newList.size() > 0) {
				list.clear();
				list.addAll(newList);
				this.notifyDataSetChanged();
			}else if(newList.size()!=0){
				ListData<SociaxItem> ll = new ListData<SociaxItem>();
				for(int i=0;i<20-newList.size();i++){
					if(i<list.size())
						ll.add(list.get(i));
				}
				list.clear();
				for(int i=1;i<=newList.size();i++){
					list.add(0,newList.get(newList.size()-i));
				}
				list.addAll(list.size(), ll);
				this.notifyDataSetChanged();
			}			
			else {
				// An empty result keeps the current rows but trims them to the first 20 when there
				// are more, e.g. 35 rows become rows 0 to 19, then shows a no-data toast.
				if(list.size()>20){
					ListData<SociaxItem> ll = new ListData<SociaxItem>();

						for(int i=0;i<20-newList.size();i++){
							ll.add(list.get(i));
						}
						list.clear();
						list.addAll(ll);
					
				}
				Toast.makeText(context, "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
			Log.v("xxx", " page="+page+" totalpage="+totalPage);
			// More pages remain while page is below totalPage; e.g. page 1 of 3 keeps isRefreshAll
			// false so the list can still load at the bottom.
			if (page < totalPage) {
				isRefreshAll = false;
			} else {
				isRefreshAll = true;
			}
		}		
	}

	@Override
	public void addFooter(ListData<SociaxItem> newList) {
		// A non-empty page is appended, lastNum records the new size and hasRefreshFootData marks
		// that footer data arrived.
		if (newList != null && newList.size() > 0) {
			this.hasRefreshFootData = true;
			list.addAll(newList);
			lastNum = list.size();
			this.notifyDataSetChanged();
		}
		// 如果没有获取到数据，显示不再刷新，如果不足一页数据，不显示刷新，但是可以点击显示下一页
		OnTouchListListener ol = context.getListView();
		// With nothing loaded at all the no-data toast appears; an empty page after existing rows
		// gives refresh_error instead.
		if (list.size() == 0 && (newList == null || newList.size() == 0)) {
			Toast.makeText(context, "暂时没有数据", Toast.LENGTH_SHORT).show();
		} else if (newList == null || newList.size() == 0) {// 表明没有更多数据了
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();;
		} else {
			if (ol != null) {
				ol.showFooterView();
				// A page shorter than 10 items is taken as the last one, e.g. 7 items hide the
				// footer and set isRefreshAll.
				if (newList == null || newList.size() == 0 || newList.size() < 10) {
					ol.hideFooterView();
					isRefreshAll = true;
				}
			}
			//第一次加载就出错
			if (list.size() == 0 && isShowToast) {
				Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();;
				isRefreshAll = true;
			}
			//检查上拉向下加载数据时候出错
			if (!isRefreshAll && context.getListView() != null) {
						if (((SociaxList) context.getListView()).getFooterViewsCount() == 0) {
							((SociaxList) context.getListView()).addFooterView();
						} else {
							((SociaxList) context.getListView()).showFooterView();
						}				
			}
		}
		
	}

}
