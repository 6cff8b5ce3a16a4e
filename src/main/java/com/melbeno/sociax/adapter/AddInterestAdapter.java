/*
 * Shows InterestUser rows with an avatar, a name and a follow/remove button, over a list fixed at
 * construction; the refresh methods all return null, so no paging happens here. Tapping the button
 * for anyone but the logged-in user runs api.addInterestUser on a new thread and posts the outcome
 * to a ResultHandler as a Message whose obj is the tapped button. Row state travels on the
 * button's tags: tag_first holds the InterestUser and tag_second its is_sub value at bind time.
 * The listener therefore acts on whatever item the recycled row currently shows.
 */
package com.melbeno.sociax.adapter;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.weibo.WeiboAppActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.InterestUser;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

/**
 * 添加感兴趣，以及更多界面的适配器
 */
public class AddInterestAdapter extends SociaxListAdapter {
	/**
	 * 用来记录收藏和删除的api
	 */
	private Api.StatusesApi api = new Api.StatusesApi();
	/**
	 * 用来记录收藏和删除的handler
	 */
	private WeiboAppActivity.ResultHandler handler;
	/**
	 * 当前登录用户的id
	 */
	private String userId;
	/**
	 * 感兴趣用户类的list
	 */
	private ListData<SociaxItem> list;
	/**
	 * Shared across calls: each getView overwrites it with the holder of the row being bound.
	 */
	private ViewHolder holder;
	private AbscractActivity context;
	/**
	 * SharedPreferences
	 */
	private SharedPreferences sp;


	public AddInterestAdapter() {

	}

	public AddInterestAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		this.list = list;
		this.context = context;
		// ResultHandler is an inner class, so a new WeiboAppActivity instance serves as its
		// enclosing object.
		handler = new WeiboAppActivity().new ResultHandler(context);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Logged-in user id from default preferences, empty when not stored; getView hides the
		// button on the row whose uid matches it.
		userId = sp.getString("user_id", "");
	}

	public AddInterestAdapter(AbscractActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_manager_item, null);
			holder.face = (ImageView) convertView.findViewById(R.id.topic_user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.topic_user_name);
			holder.follow = (ImageView) convertView.findViewById(R.id.topic_follow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InterestUser gqxr = (InterestUser) getItem(position);

		holder.follow.setTag(R.id.tag_first, gqxr);
		int is_sub = gqxr.getIs_sub();

		// is_sub 1 shows the remove icon and 0 the add icon; any other value leaves the image the
		// recycled view had.
		if (is_sub == 1) {
			holder.follow.setImageResource(R.drawable.shanchu);
		}
		if (is_sub == 0) {
			holder.follow.setImageResource(R.drawable.jiaguanzhu);
		}
		holder.follow.setTag(R.id.tag_first, gqxr);
		String uid = gqxr.getUid() + "";
		// 自己不显示关注按钮
		if (uid.equals(userId))
			holder.follow.setVisibility(View.GONE);
		else
			holder.follow.setVisibility(View.VISIBLE);
		holder.follow.setTag(R.id.tag_second, is_sub);

		holder.follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
					final InterestUser temp = (InterestUser) arg0.getTag(R.id.tag_first);
					// Own identity is checked against Thinksns.getMy() at click time, so a tap on
					// one's own row only shows a toast naming the blocked action.
					if(temp.getUid().equals(Thinksns.getMy().getUid()+"")){
						int is_sub = temp.getIs_sub();
						Toast.makeText(context, is_sub==1?"不能删除自己":"不能添加自己", 1000).show();
					}else{
						new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							InterestUser tempUser = (InterestUser) arg0.getTag(R.id.tag_first);
							try {
								int result = 0;
								// tag_second still holds is_sub from binding: 1 sends "0" to
								// addInterestUser with what 115, anything else sends "1" with what
								// 114.
								if ((Integer) arg0.getTag(R.id.tag_second) == 1) {
									result = api.addInterestUser("0", tempUser.getUid());
									msg.what = 115;
								} else {
									result = api.addInterestUser("1", tempUser.getUid());
									msg.what = 114;
								}
								// arg1 is 1 when the API returns 1, 0 for any other result, and 2
								// when it throws ApiException.
								if (result == 1) {
									msg.arg1 = 1;
								} else {
									msg.arg1 = 0;
								}
							} catch (ApiException e) {
								msg.arg1 = 2;
								e.printStackTrace();
							}
							// The tapped button travels in obj, so the handler receives the view
							// of the row that was clicked.
							msg.obj = arg0;
							handler.sendMessage(msg);
						}
					}).start();
					}
				}
		});
		holder.userName.setText(gqxr.getUname());
		SociaxUIUtils.loadImage4header(gqxr.getFace(), holder.face);
		return convertView;
	}

	/**
	 * No reloading: the list passed in at construction is the only data this adapter shows.
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int sinceId) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}

	@Override
	public ListData<Weibo> refreshNewWeibo(int sinceId) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}
	
	private class ViewHolder {
		ImageView face;
		TextView userName;
		ImageView follow;
	}

}
