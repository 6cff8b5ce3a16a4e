/*
 * Backs a searchable list of users. It holds the search filters (key, type, coordinates, phone)
 * and fetches pages of up to 20 users through app.getUsers().findBaby. Each row shows a name, an
 * intro, an avatar and a follow button. refreshHeader and refreshNew restart at page 1, while
 * refreshFooter asks for the next page; addHeader and addFooter then merge the results into the
 * shared list and show or hide the list footer. A tap on the follow button calls the friendship
 * API on a background thread and posts the outcome to resultHandler with what codes 108, 109 or
 * 116.
 */
package com.melbeno.sociax.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.user.ThinksnsUserInfo;
import com.melbeno.sociax.android.weibo.WeiboAppActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.Weibo;

public class GbFindBabyAdapter extends SociaxListAdapter {
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private boolean is_continue = false;
	private LayoutInflater inflater;
	private AbscractActivity context;
	private User user;
	private Thinksns app;
	private WeiboAppActivity.ResultHandler resultHandler;
	private User click_user;
	private String uid;// 当前登录用户
	private android.app.AlertDialog.Builder builder;
	private SharedPreferences sp;
	private boolean isVisible;
	private ListData<SociaxItem> list;
	private String latitude;
	private String longitude;
	private String tel;
	private String key;
	private String type;
	/**
	 * Number of the last page fetched. refreshNew and refreshHeader reset it to 1, and
	 * refreshFooter advances it by one after each successful request.
	 */
	int page=1;
	public ImageFetcher mHeadImagerFetcher;
	public GbFindBabyAdapter() {
		list.clear();
	}

	public GbFindBabyAdapter(AbscractActivity context,
			ListData<SociaxItem> list) {
		super(context, list);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		app = (Thinksns) context.getApplicationContext();
		// Receives the follow and unfollow results that the worker threads started from getView
		// send.
		resultHandler = new WeiboAppActivity().new ResultHandler(context);
		builder = new AlertDialog.Builder(context);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to an empty string when no id is stored. In that case getView never hides the
		// follow button.
		uid = sp.getString("user_id", "");
		this.list = list;
		try {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			// Sets the memory cache to a 0.25 fraction. Any failure while building the fetcher is
			// only printed, so the constructor still returns.
			cacheParams.setMemCacheSizePercent(context, 0.25f); 
			
			mHeadImagerFetcher = new ImageFetcher(context, 200);
			mHeadImagerFetcher.setLoadingImage(R.drawable.bg_loading);
			mHeadImagerFetcher.addImageCache(cacheParams);
			mHeadImagerFetcher.setExitTasksEarly(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Decides whether setListData shows its no-data dialog when an empty result arrives.
	 */
	public void setVisible(boolean vis){
		isVisible = vis;				
	}
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getKey() {
		return key;
	}
	
	public String getType() {
		return type;
	}


	public void clearData(){
		list.clear();
	}
	/**
	 * Replaces the list contents in place rather than swapping the reference, so the instance
	 * passed to the superclass stays the one shown.
	 */
	public void setListData(ListData<SociaxItem> list2)
	{
		
		list.clear();
		list.addAll(list2);
		
		if(list2.size() == 0 && isVisible){
			builder.setMessage("暂无数据").show();
		}
	}
	@Override
	public void updataData(ListData<SociaxItem> list2) {
		// Appends list2 only when its first user's uid differs from the current first user's uid.
		// Both lists need at least one item, because get(0) is read from each.
		User user1 = (User)list.get(0);
		User user2 = (User)list2.get(0);
		if (user1.getUid() != user2.getUid()) {
			list.addAll(list2);
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
    public void setKey(String str){
    	key=str;
    }
	public void setType(String string) {
		this.type=string;		
	}
	@Override
	public SociaxItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		// Inflates and caches the row views on first use. Recycled rows reuse the cached
		// HodlerView from the tag.
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.follow_item_r, null);
			hodlerView.ivHead = (ImageView) convertView
					.findViewById(R.id.user_header);
			hodlerView.tvName = (TextView) convertView
					.findViewById(R.id.username);
			hodlerView.tvIntro = (TextView) convertView
					.findViewById(R.id.tv_official);
			hodlerView.followButton = (Button) convertView
					.findViewById(R.id.follow_button);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}
		// Stores the row's user in the shared user field, which is overwritten on every bind.
		user = (User)getItem((int)position);
		hodlerView.tvName.setText(user.getUserName());
		hodlerView.tvIntro.setText("简介："+SociaxUIUtils.isNullStr(user.getIntro()));
		Glide.with(context).load(user.getUserface())
				.error(R.drawable.bg_loading).into(hodlerView.ivHead);
		// Visibility is reset first because a recycled row may have been hidden for the logged-in
		// user. Integer.parseInt throws if the stored id is not numeric.
		hodlerView.followButton.setVisibility(View.VISIBLE);
		if (uid != null && !uid.equals("")) {
			if (Integer.parseInt(uid) == user.getUid())
				hodlerView.followButton.setVisibility(View.GONE);
		}

		// The button carries its row's user in tag_first and its follow status in tag_second. The
		// click listener reads both from the view it receives, so a recycled button acts on the
		// row it currently shows.
		hodlerView.followButton.setTag(R.id.tag_first, user);
		// A follow request awaiting validation gets the VALIDATE status and a non-clickable
		// button. The background depends on whether the row is the logged-in user.
		if(user.getFollowValidate()){
			hodlerView.followButton.setTag(R.id.tag_second, ThinksnsUserInfo.FollowedStatus.VALIDATE);
			if(user.getUid() == Thinksns.getMy().getUid())
			    hodlerView.followButton.setBackgroundResource(R.drawable.plus_follow_list);
			else
				hodlerView.followButton.setBackgroundResource(R.drawable.shenqing);
			hodlerView.followButton.setClickable(false);
		}else{
		
			if (user.isFollowed()) {
				hodlerView.followButton
						.setBackgroundResource(R.drawable.minus_follow_list);
				hodlerView.followButton.setTag(R.id.tag_second,	ThinksnsUserInfo.FollowedStatus.YES);
			} else {
				hodlerView.followButton
						.setBackgroundResource(R.drawable.plus_follow_list);
				hodlerView.followButton.setTag(R.id.tag_second,	ThinksnsUserInfo.FollowedStatus.NO);
			}

			hodlerView.followButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					is_continue = true;
					click_user = (User) v.getTag(R.id.tag_first);
					// Blocks following yourself with a toast and makes no API call.
					if (click_user.getUid() == Thinksns.getMy().getUid()) {
						Toast.makeText(context, "你不能关注自己", Toast.LENGTH_SHORT)
								.show();
					} else if ((ThinksnsUserInfo.FollowedStatus) v.getTag(R.id.tag_second) == ThinksnsUserInfo.FollowedStatus.YES) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示");
						builder.setMessage("确认取消好友?");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												Thinksns app = (Thinksns) context
														.getApplicationContext();
												Api.Friendships friendshipsApi = app
														.getFriendships();
												boolean result = true;
												Message msg = resultHandler
														.obtainMessage();
												try {
													// The status is read again inside the thread. YES
													// calls destroy with what 108, NO calls create with
													// what 109, and any other status calls create with
													// what 116.
													if ((ThinksnsUserInfo.FollowedStatus) v.getTag(R.id.tag_second) == ThinksnsUserInfo.FollowedStatus.YES) {
														result = friendshipsApi
																.destroy(click_user);
														msg.what = 108;
													} else if ((ThinksnsUserInfo.FollowedStatus) v
															.getTag(R.id.tag_second) == ThinksnsUserInfo.FollowedStatus.NO) {
														msg.arg2 = friendshipsApi
																.create(click_user);
														msg.what = 109;
													} else {
														msg.arg2 = friendshipsApi
																.create(click_user);
														msg.what = 116;
													}
													// arg1 is 1 on success and 2 on a false result or an
													// exception. For create, result stays true, so arg1
													// is 1 unless the call throws, and create's return
													// value travels in arg2.
													if (result) {
														msg.arg1 = 1;
													} else {
														msg.arg1 = 2;
													}
												} catch (Exception e) {
													msg.arg1 = 2;
												}
												// Passes the tapped button to the handler as obj, so
												// the handler can update that view.
												msg.obj = v;
												resultHandler
														.sendMessage(msg);
											}
										}).start();

									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Thinksns app = (Thinksns) context
										.getApplicationContext();
								Api.Friendships friendshipsApi = app
										.getFriendships();

								Message msg = resultHandler
										.obtainMessage();
								boolean result = true;
								try {
									// Uses the same status-to-call mapping as the confirmed path,
									// but runs without a dialog.
									if ((ThinksnsUserInfo.FollowedStatus) v
											.getTag(R.id.tag_second) == ThinksnsUserInfo.FollowedStatus.YES) {
										result = friendshipsApi.destroy(click_user);
										msg.what = 108;
									} else if ((ThinksnsUserInfo.FollowedStatus) v
											.getTag(R.id.tag_second) == ThinksnsUserInfo.FollowedStatus.NO) {
										msg.arg2 = friendshipsApi
												.create(click_user);
										msg.what = 109;
									} else {
										msg.arg2 = friendshipsApi
												.create(click_user);
										msg.what = 116;
									}

									if (result) {
										msg.arg1 = 1;
									} else {
										msg.arg1 = 2;
									}
								} catch (Exception e) {
									msg.arg1 = 2;
								}
								msg.obj = v;
								resultHandler.sendMessage(msg);
							}
						}).start();
					}
				}
			});
	      }
		// Requests the avatar a second time through the ImageFetcher and its thumbnail cache, into
		// the same ImageView that Glide targets.
		mHeadImagerFetcher.loadImage(user.getUserface(),hodlerView.ivHead);
		return convertView;
	}

	class HodlerView {

		ImageView ivHead;
		TextView tvName;
		TextView tvIntro;
		public Button followButton;

	}

	
	public void setPage(int i) {
		   page=i;		
	}
	/**
	 * 刷新头部调用
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// A head refresh always starts over from page 1 and clears the all-loaded flag before
		// loading 20 users.
		page=1;
		isRefreshAll = false;
		return refreshNew(20);
	}

	/**
	 * 刷新脚步
	 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// The page advances once the request succeeds, so the first footer load after a head refresh
		// asks for page 2. With no anchor item, refreshNew runs instead and resets the page to 1.
		if(obj == null){
			return refreshNew(20);
		}else{
			
			ListData<SociaxItem> result = app.getUsers().findBaby(20,key,type, page + 1,latitude,longitude,tel);
			page++;
			return result;
		}
	}

	/**
	 * 刷新所有的时候调用
	 */
	@Override
	public ListData<SociaxItem> refreshNew(int count)throws VerifyErrorException, ApiException, ListAreEmptyException,DataInvalidException {
		page=1;
		ListData<SociaxItem> result = app.getUsers().findBaby(count,key,type,page,latitude,longitude,tel);
		return result;
	}
	@SuppressWarnings("unchecked")
	@Override
	public ListData<Weibo> refreshNewWeibo(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// This adapter has no weibo feed, so callers get null.
		return null;
	}
	@Override
	public void addHeader(ListData<SociaxItem> list2) {
		if (list2 != null) {
			// A full page of 20 replaces the whole list.
			if (list2.size() == 20) {
				list.clear();
				list.addAll(list2);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			} else if (list2.size() != 0) {
				// A partial page goes on top and the list is cut back to 20 rows. Example: with 5
				// new users and 30 old ones, templist keeps the first 15 old rows, the new ones
				// are inserted at index 0 from last to first so their order holds, and the 15 are
				// appended, giving 20.
				ListData<SociaxItem> templist = new ListData<SociaxItem>();
				for (int i = 0; i < (20 - list2.size())
						&& i < list.size(); i++) {
					templist.add(list.get(i));
				}
				list.clear();
				for (int i = 1; i <= list2.size(); i++) {
					list.add(0,
							list2.get(list2.size() - i));
				}
				list.addAll(list.size(), templist);
				notifyDataSetChanged();
				Toast.makeText(context, R.string.refresh_success,
						Toast.LENGTH_SHORT).show();
			}
			else {
				// An empty result only trims a list longer than 20 down to its first 20 rows.
				if (list.size() > 20) {
					ListData<SociaxItem> templist = new ListData<SociaxItem>();
					for (int i = 0; i < (20 - list2.size()); i++) {
						templist.add(list.get(i));
					}
					list.clear();
					list.addAll(templist);
					notifyDataSetChanged();
				}
			}
			// Fewer than 20 rows means there are no further pages, so the footer is not offered.
			if (list.size() < 20) {
				isRefreshAll = true;
			} else {
				isRefreshAll = false;
			}
			// These four type values always hide the footer and mark everything loaded. type must
			// be set before this point, since equals is called on it.
			if(type.equals("getByRecommend") || type.equals("getSameAge") ||type.equals("getSameStar") ||type.equals("getByContact")){
				((SociaxList)context.getListView()).hideFooterView();
				isRefreshAll = true;
			}else{
				if(context.getListView()!=null)
				{
					if (!isRefreshAll) {
						if (((SociaxList)context.getListView()).getFooterViewsCount() == 0) {
							((SociaxList)context.getListView()).addFooterView();
						} else {
							((SociaxList)context.getListView()).showFooterView();
						}
					} else {
						((SociaxList)context.getListView()).hideFooterView();
					}
				}
			}
				
			
		}
		// Hides the pull-down header even when list2 is null.
		if(getListView()!=null)
		{
			getListView().headerHiden();
		}
	
	}

	@Override
	public void addFooter(ListData<SociaxItem> list2) {
		// Appends the new page and records the resulting size in lastNum.
		if (list2 != null && list2.size() > 0) {
			hasRefreshFootData = true;
			list.addAll(list2);
			lastNum = list.size();
		}
		// A short page ends paging. For example, 12 users sets isRefreshAll to true.
		if ((list2 == null || list2.size() == 0) || list2.size() < 20) {
			isRefreshAll = true;
		}
		// Shows an error toast only when the whole list is still empty and isShowToast is set.
		if (list.size() == 0 && isShowToast) {
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT)
					.show();
			isRefreshAll = true;
		}
		notifyDataSetChanged();
	}
    
}
