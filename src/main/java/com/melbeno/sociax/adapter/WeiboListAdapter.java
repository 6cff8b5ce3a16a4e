/*
 * Base for post timelines. Each row is inflated from listitem_homefragment, tagged with a
 * WeiboDataItem holding its views, and filled by one ListViewAppend bound to this adapter. Refresh
 * calls the subclass's refreshNew with PAGE_COUNT and replaces the list through
 * changeListDataBaseOnNullData. getMaxId gives subclasses the last post's id, or 0 for an empty
 * list, as the load-more cursor.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenex.core.activity.AbscractActivity;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.ListViewAppend;
import com.melbeno.sociax.unit.WeiboDataItem;

/**
 * A list of posts: each row is a listitem_homefragment filled by ListViewAppend. Subclasses load
 * the pages; the id of the last post shown is the cursor of the next page.
 */
public abstract class WeiboListAdapter extends SociaxListAdapter {
	protected String key;
	/**
	 * One ListViewAppend per adapter, given the activity and this adapter in the constructor,
	 * draws every row.
	 */
	protected ListViewAppend append;
	/**
	 * Statuses API instance that subclasses use for their timeline requests.
	 */
	protected Api.StatusesApi api = new Api.StatusesApi();

	public WeiboListAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		append = new ListViewAppend(context);
		append.setContext(context);
		append.setAdapter(this);
	}

	@Override
	public Weibo getItem(int position) {
		return (Weibo) super.getItem(position);
	}

	@Override
	protected int getMaxId() {
		// For example, a list ending in post 1234 passes 1234, while an empty list passes 0, the
		// same value a refresh uses.
		return getLast() == null ? 0 : ((Weibo) getLast()).getWeiboId();
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return refreshNew(PAGE_COUNT);
	}

	/** A refresh brings the newest page, which takes the place of what was shown. */
	@Override
	public void addHeader(ListData<SociaxItem> list) {
		changeListDataBaseOnNullData(list);
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_homefragment, null);
			// Views are looked up once per inflated row and kept as the row's tag for reuse.
			convertView.setTag(holder(convertView));
		}
		// The position goes through the static ListViewAppend.positon, set right before
		// appendWeiboData. Because it is static, it is shared with every other list that uses
		// ListViewAppend.
		ListViewAppend.positon = position;
		append.appendWeiboData(getItem(position), convertView);
		return convertView;
	}

	/** The views of a post row that ListViewAppend fills. */
	public static WeiboDataItem holder(View row) {
		// Static and public, so it needs only a row inflated from listitem_homefragment.
		// findViewById gives null for any id the row lacks.
		WeiboDataItem item = new WeiboDataItem();
		item.username = (TextView) row.findViewById(R.id.user_name);
		item.weiboCtime = (TextView) row.findViewById(R.id.weibo_ctime);
		item.weiboContent = (TextView) row.findViewById(R.id.weibo_content_text);
		item.header = (ImageView) row.findViewById(R.id.user_header);
		item.ll_group_icon = (LinearLayout) row.findViewById(R.id.ll_group_icon);
		item.vView = (ImageView) row.findViewById(R.id.wb_post_v);
		item.cvView = (ImageView) row.findViewById(R.id.wb_post_c_v);
		item.weiboFrom = (TextView) row.findViewById(R.id.weibo_from);
		item.from = (TextView) row.findViewById(R.id.weiboFromTextView);
		item.linkText = (TextView) row.findViewById(R.id.tv_link);
		item.iv_itme_more = (ImageView) row.findViewById(R.id.iv_itme_more);
		item.tv_transpond_count = (TextView) row.findViewById(R.id.tv_transpond_count);
		item.tv_comment_count = (TextView) row.findViewById(R.id.tv_comment_count);
		item.tv_dig_count = (TextView) row.findViewById(R.id.tv_dig_count);
		item.iv_dig = (ImageView) row.findViewById(R.id.iv_dig);
		item.ll_dig = (LinearLayout) row.findViewById(R.id.ll_dig_count);
		item.ll_share = (LinearLayout) row.findViewById(R.id.ll_share);
		item.ll_comment = (LinearLayout) row.findViewById(R.id.ll_comment_count);
		item.ll_transpond = (LinearLayout) row.findViewById(R.id.ll_transpond_count);
		item.ll_comment_layout = (LinearLayout) row.findViewById(R.id.ll_comment_layout);
		item.rl_time = (RelativeLayout) row.findViewById(R.id.rl_time);
		item.weiboTag = (TextView) row.findViewById(R.id.tv_weibo_tag);
		return item;
	}
}
