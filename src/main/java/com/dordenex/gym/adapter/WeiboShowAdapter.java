/*
 * Backs a paged list of feed items fetched through the statuses API, drawing each row either as a
 * post (type "friends_feeds") or as a recommendation card. refreshNew and refreshHeader fetch page
 * 1, and refreshFooter fetches the page after the last item's page. addHeader and
 * changeListDataBaseOnOldData replace the list, while addFooter appends to it, and each of the
 * three sets isRefreshAll from the first returned item's page and total page count. getView reuses
 * row views through a holder kept in the view tag and hands post rendering to a shared
 * ListViewAppend helper, setting that helper's static position first.
 */
package com.dordenex.gym.adapter;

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
import com.ixlavik.gymboree.component.CircleImageView;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.core.utils.DensityUtils;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.constant.AppConstant;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

public class WeiboShowAdapter extends AbstractAdapter{
	
	private Api.StatusesApi api = new Api.StatusesApi();
	
	/**
	 * Row helper that fills in the post part of a row; it is built in the constructor, and getView
	 * sets this adapter on it before each row.
	 */
	private ListViewAppend append;
	
	/**
	 * Passed to the row helper only once, inside the constructor.
	 */
	public  String adapterType ;
	
	/**
	 * Holds the post of the row most recently bound in getView; each post row overwrites it.
	 */
	private Weibo weibo;
	
	/**
	 * Context used for the toasts in addFooter and returned by getContext; setContext can replace
	 * it.
	 */
	private Context mContext;
	


	/**
	 * 构造函数
	 * @param context
	 * @param data
	 */
	public WeiboShowAdapter(AbstractFragment context, ListData<SociaxItem> data) {
		super(context, data);

		// The fragment's activity must be an AbscractActivity, or these casts throw
		// ClassCastException.
		append = new ListViewAppend((AbscractActivity) context.getActivity());
		append.setContext((AbscractActivity) context.getActivity());
		append.setAdapterType(adapterType);

		mContext = (AbscractActivity)context.getActivity();
	}


	/**
	 * 根据游标获取新的数据 (加载更多)
	 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// Requests page getMaxId() with flag "0" and ignores obj; if the last item is on page 2,
		// this asks for page 3.
		return api.homeFriendsFeedsNew("0",getMaxId());
	}


	/**
	 * 根据游标获取更新的数据（刷新）
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// The count of 20 matches getPageCount.
		return refreshNew(20);
	}

	@Override
	protected int getMaxId() {
		// An empty list has no last item, so paging starts at page 1.
		return (getLast()==null?1:getLast().getPage()+1);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// Always requests page 1 with flag "1"; the count argument is not passed to the request.
		ListData<SociaxItem> list = api.homeFriendsFeedsNew("1",1);
		return list;
	}

	/**
	 * 获取最后一个Feed信息
	 */
	@Override
	public WeiboShowItem getLast() {
		// Every stored item must be a WeiboShowItem, or this cast fails.
		return (WeiboShowItem)super.getLast();
	}

	/**
	 * 获取特定的Feed model
	 */
	@Override
	public WeiboShowItem getItem(int position) {
		return (WeiboShowItem)super.getItem(position);
	}



	/**
	 * 获取View，显示列表
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder for the row's child views, created once per inflated row and reused when the row
		// is recycled.
		WeiboDataItem weiboDataItem = null;

		// 初始化数据信息
		if (convertView == null) {
			weiboDataItem = new WeiboDataItem();
			//同步视图的 ID
			convertView = inflater.inflate(R.layout.listitem_homefragment, null);

			// Each child view is looked up once here and cached, so recycled rows skip
			// findViewById.
			weiboDataItem.username = (TextView) convertView
					.findViewById(R.id.user_name);
			weiboDataItem.weiboCtime = (TextView) convertView
					.findViewById(R.id.weibo_ctime);
			weiboDataItem.weiboContent = (TextView) convertView
					.findViewById(R.id.weibo_content_text);
			weiboDataItem.header = (CircleImageView) convertView
					.findViewById(R.id.user_header);
			weiboDataItem.ll_group_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_group_icon);
			weiboDataItem.vView = (ImageView) convertView
					.findViewById(R.id.wb_post_v);
			weiboDataItem.cvView = (ImageView) convertView
					.findViewById(R.id.wb_post_c_v);
			weiboDataItem.weiboFrom = (TextView) convertView
					.findViewById(R.id.weibo_from);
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
			weiboDataItem.rl_time = (RelativeLayout) convertView
					.findViewById(R.id.rl_time);
			weiboDataItem.weiboTag = (TextView) convertView
					.findViewById(R.id.tv_weibo_tag);
			weiboDataItem.ll_recommend = (LinearLayout) convertView//广告栏
					.findViewById(R.id.ll_recommend);
			weiboDataItem.rl_weibo_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_weibo_content);
			weiboDataItem.tv_recommend_title = (TextView) convertView
					.findViewById(R.id.tv_recommend_title);
			weiboDataItem.tv_recommend_content = (TextView) convertView
					.findViewById(R.id.tv_recommend_content);
			weiboDataItem.img_recommend = (ImageView) convertView
					.findViewById(R.id.img_recommend);
			
			weiboDataItem.tv_part_name = (TextView)convertView.findViewById(R.id.tv_part_name);
			// The holder uses the plain tag, and the item is stored under R.id.tag_object, so both
			// can live on the same view.
			convertView.setTag(weiboDataItem);
		} else {
			weiboDataItem = (WeiboDataItem) convertView.getTag();
		}

		//设置微博的item数据
		append.setAdapter(this);
		//分组标题
		if(getItem(position).isFirstInpart())
		{
		// The group title shows only on the first item of a part; otherwise it is hidden so a
		// recycled row does not keep an old title.
		weiboDataItem.tv_part_name.setText(getItem(position).getStrPartName());
		System.out.println("title"+getItem(position).getStrPartName());
		weiboDataItem.tv_part_name.setVisibility(View.VISIBLE);
		}
		else
		{
			weiboDataItem.tv_part_name.setVisibility(View.GONE);
		}
		// Setting any click listener makes the title clickable, so taps on it are consumed here
		// and do nothing.
		weiboDataItem.tv_part_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		weiboDataItem.rl_time.setVisibility(View.GONE);
		// getType is compared with equals, so a null type throws here; post rows show the comment
		// bar, content and header, and hide the recommendation block.
		if (getItem(position).getType().equals("friends_feeds")) { // 判断是微博还是广告
			weiboDataItem.ll_comment_layout.setVisibility(View.VISIBLE);
			weiboDataItem.rl_weibo_content.setVisibility(View.VISIBLE);
			weiboDataItem.ll_recommend.setVisibility(View.GONE);
			weiboDataItem.header.setVisibility(View.VISIBLE);
			// The top badge gets its position tag but stays hidden.
			weiboDataItem.weiboTop.setTag(Integer.valueOf(position));
			weiboDataItem.weiboTop.setVisibility(View.GONE);
			
			
			weibo = getItem(position).getWeibo();
			String tag_name = "";
			// The tag text is built in steps; for example, first flag "1", tag id "0", growthTag
			// "0" and a growthTags name "X" give "第一次X". Ids "1" and "2" replace the prefix with a
			// fixed label. Id "0" with any other growthTag gives prefix plus that value, and other
			// ids fall back to the growthTags name when present.
			if (weibo.getGrow_tag_first().equals("0")) {
				tag_name = "";
			} else {
				tag_name = "第一次";
			}
			if (weibo.getGrow_tag_id().equals("0") && weibo.getGrowthTag().equals("0")) {
				if (weibo.getGrowthTags() != null) {
					tag_name = tag_name + weibo.getGrowthTags().getTag_name();
				}
			} else {
				if (weibo.getGrow_tag_id().equals("1")) {
					tag_name = "上课体验";
				} else if (weibo.getGrow_tag_id().equals("2")) {
					tag_name = "育儿感悟";
				} else if (weibo.getGrow_tag_id().equals("0") && !weibo.getGrowthTag().equals("0")) {
					tag_name = tag_name + weibo.getGrowthTag();
				} else if (weibo.getGrowthTags() != null) {
					tag_name = tag_name + weibo.getGrowthTags().getTag_name();
					}
			}
			// An empty tag hides the label, so recycled rows do not show an old tag.
			if (tag_name.equals("")) {
				weiboDataItem.weiboTag.setText(tag_name);
				weiboDataItem.weiboTag.setVisibility(View.GONE);
			} else {
				weiboDataItem.weiboTag.setText(tag_name);
				weiboDataItem.weiboTag.setVisibility(View.VISIBLE);
			}
			// The static position is shared by every ListViewAppend user and must be set before
			// appendWeiboData reads it.
			ListViewAppend.positon = position;
			append.appendWeiboData(getItem(position).getWeibo(),convertView);
		} else {
			// Recommendation rows hide the post parts and show the title, content and image block.
			weiboDataItem.ll_comment_layout.setVisibility(View.GONE);
			weiboDataItem.rl_weibo_content.setVisibility(View.GONE);
			weiboDataItem.ll_recommend.setVisibility(View.VISIBLE);
			weiboDataItem.header.setVisibility(View.GONE);
			// Title and content are parsed as HTML, so markup in them is rendered rather than
			// shown as text.
			weiboDataItem.tv_recommend_content.setText(Html.fromHtml(getItem(position).getContent()));
			weiboDataItem.tv_recommend_title.setText(Html.fromHtml(getItem(position).getTitle()));

			//计算广告图像的高度及宽度
			AppConstant.scree_with = DensityUtils.getScreenHW2(context)[0];
			// The image is screen width minus 40dp wide and half that tall; on a 1080px screen at
			// density 3, 40dp is 120px, giving 960 by 480.
			int width = DensityUtils.getScreenHW2(context)[0] - DensityUtils.dp2px(context, 40);
			int height = width / 2;
			LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(width, height);
			weiboDataItem.img_recommend.setLayoutParams(pl);
			ImageLoaderUtils.getInstance().DisplayImageOnExactly(getItem(position).getImg(), weiboDataItem.img_recommend);
		}
		//将对象绑定到视图view中
		convertView.setTag(R.id.tag_object, getItem(position));
		// The item is bound under R.id.tag_object so code holding the row view can read its item.
		return convertView;
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// Always returns null.
		return null;
	}

	public void setContext(Context weiboAppContext) {
		this.mContext = weiboAppContext;//微博活动上下文
		
	}

	//下拉刷新
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		// A null list only triggers a redraw, and a non-empty list replaces all current items.
		if(list != null) {
			//清空原数据，全部更新list内容
			if(list.size() > 0) {
				this.list.clear();
				this.list.addAll(list);
				//更新列表
				notifyDataSetChanged();
			} else if(list.size() == 0) {
				//只保留最初20条数据
				if(this.list.size() > this.getPageCount()) {
					// On an empty result, a list longer than the page size is cut back to its
					// first getPageCount items; 45 items become 20.
					ListData<SociaxItem> tempList = new ListData<SociaxItem>();
					for(int i=0; i<this.getPageCount()-list.size(); i++) {
						tempList.add(this.list.get(i));
					}
					this.list.clear();
					this.list.addAll(tempList);
				}
				if(this.list.size() == 0) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			//是否更新完成
			if(list.size() > 0) {
				// isRefreshAll becomes true once the first item's page reaches its total page
				// count; page 3 of 3 gives true, while page 2 of 3 gives false.
				WeiboShowItem itemObj = (WeiboShowItem)list.get(0);
				if(itemObj.getTotalPage() > itemObj.getPage()) 
					this.isRefreshAll = false;
				else 
					this.isRefreshAll = true;
			}
		}
		//更新列表
		notifyDataSetChanged();
	}


	/**
	 * 添加新信息列表
	 * @param list 信息列表
	 */
	@Override
	public void addFooter(ListData<SociaxItem> list) {
		//有数据情况下
		if(list != null && list.size() > 0) {
			// lastNum keeps the size before the append; with 20 items and 20 new ones, lastNum is
			// 20 and the list holds 40.
			this.hasRefreshFootData = true;
			lastNum = this.list.size();
			this.list.addAll(list);
			//是否更新完成
			WeiboShowItem itemObj = (WeiboShowItem)list.get(0);
			if(itemObj.getTotalPage() > itemObj.getPage()) 
				this.isRefreshAll = false;
			else 
				this.isRefreshAll = true;
		} else if (this.list == null || this.list.size() == 0) {
			//没数据情况
			ToastUtils.showShort(mContext, "暂无数据");
		} else {
			// An empty or null result while items already exist shows the refresh error instead of
			// the no-data toast.
			ToastUtils.showShort(mContext, R.string.refresh_error);
		}
		//更新列表
		notifyDataSetChanged();
	}

	/**
	 * 根据旧数据，增加新信息列表【第一次进入】
	 *
	 * @param list 信息列表
	 */
	@Override
	public void changeListDataBaseOnOldData(ListData<SociaxItem> list) {
		// isRefreshAll is reset first, and a null list leaves the current data unchanged.
		this.isRefreshAll = false;
		if(list == null || list.size()<0 ) {
		} else {
			//有旧数据
			this.hasRefreshFootData = true;
			// Any non-null list, including an empty one, clears and replaces the current items.
			this.list.clear();
			this.list.addAll(list);
			// Here lastNum is the new full size, unlike addFooter, which stores the size before
			// appending.
			lastNum = this.list.size();
			//更新列表
			notifyDataSetChanged();
			//是否更新完成
			if(list != null && list.size() > 0) {
				WeiboShowItem itemObj = (WeiboShowItem)list.get(0);
				if(itemObj.getTotalPage() > itemObj.getPage()) 
					this.isRefreshAll = false;
				else 
					this.isRefreshAll = true;
			}
		}
	}
	


	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public int getPageCount() {
		
		// Page size used by addHeader when it cuts the list back.
		return 20;
	}
	
}
