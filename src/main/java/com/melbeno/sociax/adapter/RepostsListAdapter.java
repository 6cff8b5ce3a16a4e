/*
 * Lists the reposts of one Weibo post. The first batch loads through refreshNew, later batches
 * load through the footer refresh, and footer results are appended to the shared list. Both
 * refresh paths read the Weibo passed to the three-argument constructor, which the two-argument
 * constructor leaves unset.
 */
package com.melbeno.sociax.adapter;

import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

public class RepostsListAdapter extends ZhuanfaAdapter {
	private Weibo weibo;
	public SociaxList listView;

	public RepostsListAdapter(AbscractActivity context,
			ListData<SociaxItem> list, Weibo weibo) {
		super(context, list);
		this.weibo = weibo;
	}

	public RepostsListAdapter(AbscractActivity context,
			ListData<SociaxItem> listData) {
		super(context, listData);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// A pull-down refresh reloads the first 20 reposts.
		return refreshNew(20);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// The last shown item, cast to Weibo, serves as the paging cursor, passed along with
		// PAGE_COUNT and the post id.
		ListData<SociaxItem> footer = getApiStatuses().repostsFooterTimeline(
				(Weibo) obj, PAGE_COUNT, weibo.getWeiboId());

		return footer;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {

		ListData<SociaxItem> listData = null;;
		// Any failure, API errors included, is printed and swallowed, so callers get null instead
		// of an exception.
		try {
			int appId = weibo.getAppRowId();
			// An app row id of 0 calls the timeline with the post id followed by -1. Otherwise the
			// app row id goes before the post id.
			if( appId == 0 ){
				listData = getApiStatuses().repostsTimeline(count,
						weibo.getWeiboId(), -1);
			}else{
				listData = getApiStatuses().repostsTimeline(count, weibo.getAppRowId(), weibo.getWeiboId());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	
	@Override
	public void addFooter(ListData<SociaxItem> list) {

		if (list != null && list.size() > 0) {
			hasRefreshFootData = true;
			this.list.addAll(list);
			lastNum = this.list.size();
			this.notifyDataSetChanged();
		}

		// A total below 20 items is taken to mean everything is loaded, so the footer is hidden.
		// listView is a public field and must be set from outside for this to happen.
		if (this.list == null || this.list.size() == 0
				|| this.list.size() < 20) {
			if (listView != null) {
				listView.hideFooterView();
			}
		}

		if (this.list.size() == 0) {

			if (isShowToast) {
				Toast.makeText(context, R.string.refresh_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
