/*
 * A list control for weibo rows. A tap on the footer starts the refresh animation and asks the
 * wrapped adapter to load more. A tap on a row passes that row's Weibo to WeiboContentList through
 * its static field and opens it with the list positions in a bundle.
 */
package com.dordenex.gym.listview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavik.gymboree.R;
import com.dordenex.core.adapter.AbstractAdapter;
import com.dordenex.core.listview.AbstractListView;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.WeiboContentList;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.unit.Anim;

/**
 * 微博界面，列表控件
 */
public class CircleList extends AbstractListView {

	private Bundle data;

	public CircleList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleList(Context context) {
		super(context);
	}

	@Override
	public void setCustomDivider(Context context) {
		this.setDivider(null);
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Log.v("CircleList", "CircleList页面的************onclick");
		if (view.getId() == R.id.footer_content) {
			Log.v("CircleList", "CircleList页面的************onclick***footer_content");
			ImageView iv = (ImageView) view.findViewById(R.id.anim_view);
			iv.setVisibility(View.VISIBLE);
			Anim.refresh(this.getContext(), iv);
			// The list's adapter is the HeaderViewListAdapter wrapper added for header and footer
			// views, so the real adapter is taken from inside it.
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) this
					.getAdapter();
			AbstractAdapter weiboLisAdapter = (AbstractAdapter) headerAdapter
					.getWrappedAdapter();
			// The adapter is given the spinning view before the refresh is asked for.
			weiboLisAdapter.animView = iv;
			weiboLisAdapter.doRefreshFooter();
		} else {
			Log.v("CircleList", "CircleList页面的************onclick***else");
			try {
				// The Weibo comes from the tag on the weibo_data layout. A missing view or a wrong
				// tag throws, and the catch below only logs it.
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.weibo_data);
				Weibo weiboData = (Weibo) layout.getTag();
				data = new Bundle();
				
				weiboData.getTempJsonString();
				// The static field must be set before the activity starts, because the Weibo is
				// not put in the bundle.
				WeiboContentList.chuandi_weibo = weiboData;
				// position holds the list's last position and this_position holds the index of the
				// tapped row.
				data.putInt("position", this.getLastPosition());
				data.putInt("this_position", position);
				Log.v("CircleList", "进入详情页面前的数据准备：" + "data:"
						+ weiboData.getTempJsonString() + "/n*******/n/n/n"
						+ this.getLastPosition() + "**this_position" + position);
				Thinksns app = (Thinksns) (this.getContext()
						.getApplicationContext());
				
				Log.v("CircleList", "CircleList页面的************onclick***跳转到微博详情页面");
				app.startActivity(getActivityObj(),WeiboContentList.class, data);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
