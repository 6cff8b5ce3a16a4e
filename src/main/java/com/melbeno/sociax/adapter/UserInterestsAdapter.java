/*
 * Shows users as rows with an avatar, a name and a follow button, and adds or removes an interest
 * subscription when the button is tapped. getView stores each row's user and position as tags on
 * the button. The click listener reads them back, removes the row from list and then calls the
 * statuses API with the new subscription state. The refresh methods all return null, so rows come
 * only from the list passed in.
 */
package com.melbeno.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.InterestUser;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

public class UserInterestsAdapter extends SociaxListAdapter {

	/**
	 * API instance called directly from the click listener.
	 */
	private Api.StatusesApi api =new Api.StatusesApi(); 
	/**
	 * These fields are set only by the two-argument constructor; the other constructors leave them
	 * null, and the click handler depends on them.
	 */
	private AbscractActivity context ;
	private ListData<SociaxItem> list;

	public UserInterestsAdapter() {
		super();
	}

	public UserInterestsAdapter(AbscractActivity context) {
		super(context);
	}

	public UserInterestsAdapter(AbscractActivity context, ListData<SociaxItem> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused: a recycled view brings its holder back through its tag.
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
		final InterestUser user = (InterestUser) getItem(position);
		// The tags carry the user and the position as text so that the listener can tell which row
		// was tapped; the position is parsed back with Integer.parseInt.
		holder.follow.setTag(R.id.tag_first, user);
		// An is_sub of 1 means the user is already subscribed, which is shown with the remove
		// icon.
		if(user.getIs_sub()==1){
			holder.follow.setImageResource(R.drawable.shanchu);
		}
		holder.follow.setTag(R.id.tag_second , position+"");
		holder.follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InterestUser user = (InterestUser) arg0.getTag(R.id.tag_first);
				// The tapped user's uid is compared with the signed-in user's uid converted to a
				// string, which stops users from adding or removing themselves; in that case only
				// a toast is shown.
				if(user.getUid().equals(Thinksns.getMy().getUid()+"")){
					Toast.makeText(context, user.getIs_sub()==1?"不能删除自己":"不能添加自己", 1000).show();
				}else{
					int dowhat = Integer.parseInt((String) arg0.getTag(R.id.tag_second));
					// The row is removed before the request is made, so it disappears whatever the
					// result.
					list.remove(dowhat);
					notifyDataSetChanged();
					try {
						// Sends "1" to subscribe when is_sub is 0 and "0" to unsubscribe
						// otherwise. A return of 1 counts as success, and an ApiException is only
						// printed, with no toast.
						int i = api.addInterestUser(user.getIs_sub()==0?"1":"0", user.getUid());
						if(i==1){
							Toast.makeText(context, user.getIs_sub()==0?"添加成功":"删除成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, user.getIs_sub()==0?"添加失败":"删除失败", Toast.LENGTH_SHORT).show();
						}
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
		holder.userName.setText(user.getUname());
		
		// Glide loads the avatar and falls back to act_default_bg on error.
		Glide.with(context).load(user.getFace()).error(R.drawable.act_default_bg).into(holder.face);
		return convertView;
	}
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
	@Override
	public ListData<SociaxItem> refreshNew(int maxId)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		return null;
	}
	
	@Override
	public ListData<Weibo> refreshNewWeibo(int count) throws VerifyErrorException,
			ApiException, ListAreEmptyException, DataInvalidException {
		return null;
	}
	
	
	private class ViewHolder {
		ImageView face;
		TextView userName;
		ImageView follow;
	
		
	}
}
