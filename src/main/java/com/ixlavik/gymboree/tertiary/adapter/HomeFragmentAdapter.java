/*
 * Adapts the home feed list. It fetches pages through a statuses API, binds each row as either a
 * friends-feed post or a recommendation card, and merges header refreshes into the shared list.
 * Both constructors create the head and content image fetchers and pass them, with the activity,
 * to one ListViewAppend that fills the post part of every feed row. A footer refresh asks for the
 * page after the last loaded item, while a header refresh always asks for the first page. getItem
 * and getLast cast to WeiboShowItem, so the list must hold only that type.
 */
package com.ixlavik.gymboree.tertiary.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.HomeFragment;
import com.ixlavik.gymboree.tertiary.SociaxFragment;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

public class HomeFragmentAdapter  extends SociaxListAdapter{
	private Api.StatusesApi api = new Api.StatusesApi();
	/**
	 * One binder serves all rows, so getView sets its adapter and position before each
	 * appendWeiboData call to describe the row being bound.
	 */
	private ListViewAppend append;
	/**
	 * Holds the post of the most recently bound friends_feeds row and is overwritten on each such
	 * row.
	 */
	private Weibo weibo ;
	private Context mContext ;

	public String adapterType;
	/**
	 * Gets the activity from the fragment; the fetchers must be created before they are handed to
	 * append.
	 */
	public HomeFragmentAdapter(SociaxFragment context, ListData<SociaxItem> list) {
		super(context, list);
		initHeadImageFetcher();
		initContentImageFetcher();
		append = new ListViewAppend((AbscractActivity) context.getActivity());
		append.setContext((AbscractActivity) context.getActivity());
		append.setAdapterType(adapterType);
		mContext = (AbscractActivity) context.getActivity();
		append.setmHeadImageFetcher(mHeadImageFetcher);
		append.setmContentImageFetcher(mContentImageFetcher);
	}
	/**
	 * Same wiring as the fragment constructor, but the given activity is used directly.
	 */
	public HomeFragmentAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		initHeadImageFetcher();
		initContentImageFetcher();
		append = new ListViewAppend(context);
		append.setContext(context);
		append.setAdapterType(adapterType);
		mContext = context;
		append.setmHeadImageFetcher(mHeadImageFetcher);
		append.setmContentImageFetcher(mContentImageFetcher);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// Loads the next page: if the last item came from page 3, getMaxId gives 4; with an empty
		// list it gives 1.
		return api.homeFriendsFeedsNew("0",getMaxId() );
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}
	
	@Override
	protected int getMaxId() {
	    return getLast() == null ? 1 : getLast().getPage() + 1;
	}
		
	@Override
	public ListData<SociaxItem> refreshNew(int curSize) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// Ignores curSize and always requests page 1, so a header refresh reloads the newest page
		// instead of only fetching items newer than the current ones.
		return api.homeFriendsFeedsNew("1", 1);
	}
	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// Returns null, so this adapter provides no separate weibo list.
		return null;
	}
	@Override
	public WeiboShowItem getLast() {
		// Casts to WeiboShowItem, which the page and part fields used in this class need.
		return (WeiboShowItem) super.getLast();
	}
	@Override
	public WeiboShowItem getItem(int i) {
		return (WeiboShowItem) super.getItem(i);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WeiboDataItem wbItem;
		// A new row inflates the layout and caches its child views in a WeiboDataItem stored as
		// the view tag; a recycled row reads that holder back instead of searching again.
		if (convertView == null) {
			wbItem = new WeiboDataItem();
			convertView = inflater.inflate(R.layout.listitem_homefragment, null);
			wbItem.username = (TextView) convertView.findViewById(R.id.user_name);
			wbItem.weiboCtime = (TextView)convertView.findViewById(R.id.weibo_ctime);
			wbItem.weiboContent = (TextView)convertView.findViewById(R.id.weibo_content_text);
			wbItem.header = (ImageView) convertView.findViewById(R.id.user_header);
			wbItem.ll_group_icon = (LinearLayout) convertView.findViewById(R.id.ll_group_icon);
			wbItem. vView = (ImageView) convertView.findViewById(R.id.wb_post_v);
			wbItem.cvView = (ImageView) convertView.findViewById(R.id.wb_post_c_v);
			wbItem.weiboFrom = (TextView) convertView.findViewById(R.id.weibo_from);
			wbItem.weiboDigg = (ImageView) convertView.findViewById(R.id.wb_digg);
			wbItem.linkText = (TextView) convertView.findViewById(R.id.tv_link);
			wbItem.wbDiggNum =(TextView) convertView.findViewById(R.id.wb_digg_num);
			wbItem.weiboTop = (ImageView) convertView.findViewById(R.id.weibo_top_img);
			wbItem.from = (TextView) convertView.findViewById(R.id.weiboFromTextView);
			
			wbItem.iv_itme_more = (ImageView) convertView.findViewById(R.id.iv_itme_more);
			
			
			wbItem. tv_transpond_count = (TextView) convertView.findViewById(R.id.tv_transpond_count);
			wbItem.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			wbItem.tv_dig_count =(TextView) convertView.findViewById(R.id.tv_dig_count);
			wbItem.iv_dig=(ImageView)convertView.findViewById(R.id.iv_dig);
			
			
			wbItem.  ll_dig = (LinearLayout) convertView.findViewById(R.id.ll_dig_count);
			wbItem.  ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
			wbItem. ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment_count);
			wbItem.ll_transpond = (LinearLayout) convertView.findViewById(R.id.ll_transpond_count);
			wbItem.  ll_comment_layout = (LinearLayout) convertView.findViewById(R.id.ll_comment_layout);
			
			wbItem.rl_time = (RelativeLayout)convertView.findViewById(R.id.rl_time);
			wbItem.weiboTag =(TextView)convertView.findViewById(R.id.tv_weibo_tag);
			wbItem.ll_recommend = (LinearLayout) convertView.findViewById(R.id.ll_recommend);
			wbItem.rl_weibo_content = (RelativeLayout) convertView.findViewById(R.id.rl_weibo_content);
			wbItem.tv_recommend_title = (TextView) convertView.findViewById(R.id.tv_recommend_title);
			wbItem.tv_recommend_content = (TextView) convertView.findViewById(R.id.tv_recommend_content);		 
			wbItem.img_recommend = (ImageView) convertView.findViewById(R.id.img_recommend);
			wbItem.tv_part_name = (TextView) convertView.findViewById(R.id.tv_part_name);		 
			
			
			convertView.setTag(wbItem);
		} else {
			wbItem = (WeiboDataItem) convertView.getTag();
		}
		
		append.setAdapter(this);
		// Only the first item of a part shows the part name, which acts as a section header; other
		// rows hide it, because a recycled view may still show it.
		if (getItem(position).isFirstInpart()) {
			wbItem.tv_part_name.setText(getItem(position).getStrPartName());
			wbItem.tv_part_name.setVisibility(View.VISIBLE);
		}else {
			wbItem.tv_part_name.setVisibility(View.GONE);
		}
		wbItem.tv_part_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The time bar is hidden for both row kinds.
		wbItem.rl_time.setVisibility(View.GONE);
		// A friends_feeds row shows the post layout. Any other type is drawn as a recommendation
		// card with a title, content and banner image.
		if (getItem(position).getType().equals("friends_feeds")) {
			wbItem.ll_comment_layout.setVisibility(View.VISIBLE);
			wbItem.rl_weibo_content.setVisibility(View.VISIBLE);
			wbItem.ll_recommend.setVisibility(View.GONE);
			wbItem.header.setVisibility(View.VISIBLE);
			wbItem.weiboTop.setTag(position);
			wbItem.weiboTop.setVisibility(View.GONE);
			
			weibo = getItem(position).getWeibo();
			String tag_name = "";
			// The tag text starts with the first-time label unless grow_tag_first is "0". Ids "1"
			// and "2" replace the whole text with a fixed label, even the first-time prefix. Id
			// "0" appends either the growthTags name, when growthTag is "0", or the growthTag
			// string itself. Any other id appends the growthTags name if one is present.
			if (weibo.getGrow_tag_first().equals("0")) {
				tag_name = "";
			}else {
				tag_name = "第一次";
			}		 
			//判断接受回的数据的条件 
			if (weibo.getGrow_tag_id().equals("0") && weibo.getGrowthTag().equals("0")) {
				if (weibo.getGrowthTags() != null) {
					tag_name += weibo.getGrowthTags().getTag_name();
				}				
			}else if (weibo.getGrow_tag_id().equals("1")) {
				tag_name = "上课体验";
				
			}else if (weibo.getGrow_tag_id().equals("2")) {
				tag_name = "育儿感悟";
				
			}else if (weibo.getGrow_tag_id().equals("0") && !weibo.getGrowthTag().equals("0")) {
				tag_name +=weibo.getGrowthTag();
			}else if (weibo.getGrowthTags() != null) {
				tag_name += weibo.getGrowthTags().getTag_name();
			}
			
			// An empty tag hides the tag view, so recycled rows do not keep an old label.
			if (tag_name.equals("")) {
				wbItem.weiboTag.setText(tag_name);
				wbItem.weiboTag.setVisibility(View.GONE);
			}else {
				wbItem.weiboTag.setText(tag_name);
				wbItem.weiboTag.setVisibility(View.VISIBLE);
			}
			
			if (refresh != null) {
				refresh.isClickable();
			}
			
			// The position must be set before appendWeiboData because the shared binder reads it
			// for this row.
			append.positon = position;
			append.appendWeiboData(getItem(position).getWeibo(), convertView);
			
		} else {
			wbItem.ll_comment_layout.setVisibility(View.GONE);
			wbItem.rl_weibo_content.setVisibility(View.GONE);
			wbItem.ll_recommend.setVisibility(View.VISIBLE);
			wbItem.header.setVisibility(View.GONE);
			// Title and content are parsed as HTML so markup in the feed is rendered.
			wbItem.tv_recommend_content.setText(Html.fromHtml(getItem(position).getContent()));			
			wbItem.tv_recommend_title.setText(Html.fromHtml(getItem(position).getTitle()));
			// Sets the placeholder first so a recycled row does not show the previous banner while
			// the download runs. The cast assumes the owning fragment is a HomeFragment, and the
			// 288 dp width is converted to pixels for the request.
			wbItem.img_recommend.setImageResource(R.drawable.default_image_small);
			( (HomeFragment) fragment).dowloaderTask(getItem(position).getImg(), wbItem.img_recommend, BitmapDownloaderTask.Type.BANNER,
					SociaxUIUtils.dip2px(context, 288.0F));
			
		}
		// Stores the item under tag_object beside the holder in the default tag, so code that has
		// only the row view can still get its item.
		convertView.setTag(R.id.tag_object, getItem(position));
		return convertView;
	}

	@Override
	public void addHeader(ListData<SociaxItem> list) {
		if(list != null){
			// A non-empty result replaces the whole list instead of being merged.
			if(list.size()>0) { //设置刷新后列表状态
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success, Toast.LENGTH_SHORT).show();
			}else if(list.size()!=0) {
				ListData<SociaxItem> temp = new ListData<SociaxItem>();
				int i=0;
				for(;i<20-list.size() && i<this.list.size();i++) {
					temp.add(this.list.get(i));
				}
				this.list.clear();
				for(i=1;i<=list.size();i++) {
					this.list.add(0, list.get(list.size()-i));
				}
				this.list.addAll(this.list .size(),temp);
				Toast.makeText(context, R.string.refresh_success,Toast.LENGTH_SHORT).show();
			}else {
				// An empty result keeps only the first 20 items: with 35 loaded, items 0 to 19
				// remain and the error toast is shown.
				if(this.list .size()>20) {
					ListData<SociaxItem> temp = new ListData<SociaxItem>();
					int i=0;
					for(;i<20-list.size();i++) {
						temp.add(this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(temp);
				}
				Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();
			}
			// isRefreshAll is set when the list holds fewer than 20 items, for example after
			// replacement with a 12-item page.
			if (this.list.size() < 20) {
				isRefreshAll = true;
			} else {
				isRefreshAll = false;
			}

			((SociaxList) context.getListView()).hideFooterView();
		}
		// Runs even for a null list, so the view still redraws.
		notifyDataSetChanged();
	}
	public void setContext(Context context){
		mContext = context;
	}
	/**
	 * Returns the context stored by the constructors or by setContext rather than the base class's
	 * context.
	 */
	@Override
	public Context getContext(){
		return mContext;
	}	
	
	
}
