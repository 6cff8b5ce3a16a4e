/*
 * Lists users found by a search or by location and fetches their pages from the server. The mFlag
 * and mo pair picks the source: flag 1 passes the two Strings in mo to getNeighbor, and flag 2
 * reads mo[0] as the search kind (area, user_category, verify_category, or an empty string for
 * tag) and mo[1] as its value. Any other flag loads followers. mPage is shared by refreshNew and
 * refreshFooter, so each call asks for the page after the last one. getView fills each row with
 * the avatar, name, sex icon, badges, follower count and an intro line whose field depends on the
 * flag and on mo[0].
 */
package com.melbeno.sociax.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.ListAreEmptyException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

public class FindUserListAdapter extends UserListAdapter {
	/**
	 * Last page requested; it starts at 0, so the first fetch asks for page 1.
	 */
	private int mPage;
	private Context mContext;
	/**
	 * Stays -1 with the two-argument constructor, which sends every fetch to the follower branch.
	 */
	private int mFlag = -1;
	/**
	 * Read as a String[] whenever mFlag is 1 or 2.
	 */
	private Object mo;
	/**
	 * Holds the avatar loader used by loadImage for every row.
	 */
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();

	public FindUserListAdapter(AbscractActivity context, ListData<SociaxItem> data) {
		super(context, data);
		this.mContext = context;
	}
	public FindUserListAdapter(AbscractActivity context, ListData<SociaxItem> data,Object object, int flag) {
		super(context, data);
		this.mContext = context;
		this.mo = object;
		this.mFlag = flag;
	}
	/**
	 * Stored in the row's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHodler {
		public ImageView headImageView;
		public TextView nameTextView;
		public ImageView cvView;
		public ImageView vView;
		public ImageView dView;
		public ImageView imSex;
		public TextView followerTextView;
		public TextView introTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.find_item, null);
			viewHodler.headImageView = (ImageView) convertView.findViewById(R.id.user_header);
			viewHodler.nameTextView = (TextView) convertView.findViewById(R.id.username);
			viewHodler.vView = (ImageView) convertView.findViewById(R.id.tv_post_v);
			viewHodler.cvView = (ImageView) convertView.findViewById(R.id.tv_post_c_v);
			viewHodler.dView = (ImageView) convertView.findViewById(R.id.tv_post_d);
			viewHodler.imSex = (ImageView) convertView.findViewById(R.id.im_sex);
			viewHodler.followerTextView = (TextView) convertView.findViewById(R.id.tv_follwer);
			viewHodler.introTextView = (TextView) convertView.findViewById(R.id.tv_official);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		User user = getItem(position);

		// When no cached image exists this sets null, which clears an avatar left on a recycled
		// row until the callback supplies the new one.
		viewHodler.headImageView.setImageDrawable(loadImage(user.getUserface(), viewHodler.headImageView));

		viewHodler.nameTextView.setText(user.getUserName());
		// A sex of "1" picks the man icon; any other value picks the woman icon.
		if(user.getSex().equals("1")){
			viewHodler.imSex.setImageResource(R.drawable.find_man);
		}else{
			viewHodler.imSex.setImageResource(R.drawable.find_woman);
		}
		// Without approval data all three badges are hidden, so a recycled row does not keep
		// badges from another user.
		if (user.getUsApprove() != null) {
			if (user.getUsApprove().isPerApp()) {
				viewHodler.vView.setVisibility(View.VISIBLE);
			} else {
				viewHodler.vView.setVisibility(View.GONE);
			}
			if (user.getUsApprove().isComApp()) {
				viewHodler.cvView.setVisibility(View.VISIBLE);
			} else {
				viewHodler.cvView.setVisibility(View.GONE);
			}
			if (user.getUsApprove().isTS()) {
				viewHodler.dView.setVisibility(View.VISIBLE);
			} else {
				viewHodler.dView.setVisibility(View.GONE);
			}
		} else {
			viewHodler.vView.setVisibility(View.GONE);
			viewHodler.cvView.setVisibility(View.GONE);
			viewHodler.dView.setVisibility(View.GONE);
		}

		viewHodler.followerTextView.setText("粉丝 " + user.getFollowersCount());
		
		
		// Reset to visible because an earlier bind of this recycled row may have hidden it.
		viewHodler.introTextView.setVisibility(View.VISIBLE);

		// The cast runs for every flag, but local is read only when mFlag is 2.
		String[] local = (String[]) mo;
		// The line shows text only when SociaxUIUtils.isNull returns true for the chosen field;
		// otherwise it is hidden. verify_category and user_category use getVerifyInfo, while other
		// kinds and other flags use getIntro.
		if (mFlag == 2) {
			if (local[0].equals("verify_category")){ 
				if (SociaxUIUtils.isNull(user.getVerifyInfo())) {
					viewHodler.introTextView.setText(user.getVerifyInfo());
				} else {
					viewHodler.introTextView.setVisibility(View.GONE);
				}
			}else if (local[0].equals("user_category")) {
				if (SociaxUIUtils.isNull(user.getVerifyInfo())) {
					viewHodler.introTextView.setText(user.getVerifyInfo());
				} else {
					viewHodler.introTextView.setVisibility(View.GONE);
				}
			} else {
				if (SociaxUIUtils.isNull(user.getIntro())) {
					viewHodler.introTextView.setText(user.getIntro());
				} else {
					viewHodler.introTextView.setVisibility(View.GONE);
				}
			}
		}else{
			if (SociaxUIUtils.isNull(user.getIntro())) {
				viewHodler.introTextView.setText(user.getIntro());
			} else {
				viewHodler.introTextView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/*
	 * 函数功能描述:重刷新,(标题刷新)
	 */
	@Override
	public ListData<SociaxItem> refreshNew(int index) throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> list = null;
		// Each branch pre-increments mPage, so from 0 the first call asks for page 1 and the next
		// for page 2. A flag-2 kind outside the four listed returns null and leaves mPage
		// unchanged.
		if (mFlag == 1) {
			String[] local = (String[]) mo;
			list = thread.getApp().getUsers().getNeighbor(local[0], local[1], ++mPage);
		} else if (mFlag == 2) {
			String[] type = ((String[]) mo);
			if (type[0].equals("area")) {
				list = thread.getApp().getUsers().searchByArea(type[1], ++mPage);
			} else if (type[0].equals("user_category")) {
				list = thread.getApp().getUsers().searchByUesrCategory(type[1], ++mPage);
			} else if (type[0].equals("verify_category")) {
				list = thread.getApp().getUsers().searchByVerifyCategory(type[1], ++mPage);
			} else if (type[0].equals("")) {
				list = thread.getApp().getUsers().searchByTag(type[1], ++mPage);
			}

		} else {
			list = thread.getApp().getUsers().getUserFollower(++mPage);
		}
		return list;
	}

	/*
	 * 函数功能描述: 刷新，点击带标题刷新
	 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Returns null, so a header refresh yields no list from this adapter.
		return null;
	}

	/*
	 * 函数功能描述: 刷新
	 */
	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// Asks for mPage + 1 from the same source that refreshNew would use.
		ListData<SociaxItem> list = null;
		if (mFlag == 1) {
			String[] local = (String[]) mo;
			list = thread.getApp().getUsers().getNeighbor(local[0], local[1], mPage + 1);
		} else if (mFlag == 2) {
			String[] type = ((String[]) mo);
			if (type[0].equals("area")) {
				list = thread.getApp().getUsers().searchByArea(type[1], mPage + 1);
			} else if (type[0].equals("user_category")) {
				list = thread.getApp().getUsers().searchByUesrCategory(type[1], mPage + 1);
			} else if (type[0].equals("verify_category")) {
				list = thread.getApp().getUsers().searchByVerifyCategory(type[1], mPage + 1);
			} else if (type[0].equals("")) {
				list = thread.getApp().getUsers().searchByTag(type[1], mPage + 1);
			}

		} else {
			list = thread.getApp().getUsers().getUserFollower(mPage + 1);
		}
		// Runs only after the fetch returns; if the fetch throws, mPage stays, so a retry asks for
		// the same page. Unlike refreshNew, an unmatched flag-2 kind still advances mPage.
		mPage++;
		return list;
	}

	/*
	 * 异步加载图片
	 */
	private Drawable loadImage(final String url, final ImageView imageView) {
		// Returns a cached drawable at once if there is one. Otherwise the callback sets the image
		// later on the given ImageView, only if that view still shows the same url.
		imageView.setTag(url);
		Drawable cachedImage = asyncImageLoader3.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				Object tag = imageView.getTag();
				// Compares the url against the view's current tag and treats a null url as
				// matching only a null tag, so a row recycled for another user ignores the late
				// image.
				if (url == null ? tag == null : url.equals(tag)) {
					imageView.setImageDrawable(imageDrawable);
				}
			}

			@Override
			public Drawable returnImageLoaded(Drawable imageDrawable) {
				// Hands the loaded drawable back unchanged.
				return imageDrawable;
			}
		});
		// A cached drawable is shown at once; otherwise the row waits for imageLoaded.
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}
		return cachedImage;
	}
}
