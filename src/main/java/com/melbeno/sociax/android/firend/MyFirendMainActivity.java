/*
 * Shows three switchable tabs for the current user's follower, following and mutual-follow lists,
 * with one list view and one adapter per tab. onCreate wires each tab's click handler and opens
 * the following tab first. A click highlights the tab, updates the title key, builds that tab's
 * adapter on first use, then shows only that tab's list. dataList and adapter always point at the
 * visible tab, so getListView, refreshHeader and refreshFooter act on whichever list is on screen.
 */
package com.melbeno.sociax.android.firend;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.FollowListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.FollowList;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * firend主有界面
 *
 *
 */
public class MyFirendMainActivity extends AbscractActivity {

	private TextView weiboFollower;
	private TextView weiboFollowing;
	private TextView weiboFollowEach;
	/**
	 * The list currently on screen; getListView hands it to the base activity and showData scrolls
	 * it.
	 */
	private SociaxList dataList;
	private FollowList followerList;
	private FollowList followingList;
	private FollowList followEachList;
	/**
	 * Each adapter stays null until its tab is first opened, then is kept, so returning to a tab
	 * reuses the data already loaded instead of reloading it.
	 */
	private FollowListAdapter followerAdapter;
	private FollowListAdapter followingAdapter;
	private FollowListAdapter followEachAdapter;
	/**
	 * Adapter of the visible tab; the header and footer refresh calls are routed to it.
	 */
	private SociaxListAdapter adapter;
	/**
	 * Holds "follower", "following" or "each" and drives getTitleCenter; it starts as "following"
	 * to match the list loaded in onCreate.
	 */
	private String clickType = "following";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weiboFollower = (TextView) findViewById(R.id.firend_follower);
		weiboFollowing = (TextView) findViewById(R.id.firend_following);
		weiboFollowEach = (TextView) findViewById(R.id.firend_follow_each);

		followerList = (FollowList) findViewById(R.id.follower_list);
		followingList = (FollowList) findViewById(R.id.following_list);
		followEachList = (FollowList) findViewById(R.id.follow_each_list);

		weiboFollower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab key is set before initTitle because getTitleCenter derives the title
				// text from it.
				clickType = "follower";
				setTextPressed(weiboFollower);
				initTitle();
				// Only the first visit builds the adapter and starts its initial load; the load
				// method already sets adapter and dataList, and the lines below set them again for
				// later visits.
				if (followerAdapter == null) {
					loadFollower();
					Log.d("AbscractActivity", "favorite adapter is null ...");
				}
				adapter = followerAdapter;
				Log.d("AbscractActivity", "favorite adapter is " + adapter);
				// Exactly one of the three lists is visible at a time.
				followerList.setVisibility(View.VISIBLE);
				followingList.setVisibility(View.GONE);
				followEachList.setVisibility(View.GONE);
				followerList.invalidate();
				dataList = followerList;
				showData();
			}
		});

		weiboFollowing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = "following";
				setTextPressed(weiboFollowing);
				initTitle();
				if (followingAdapter == null) {
					loadFollowing();
					Log.d("AbscractActivity", "favorite adapter is null ...");
				}
				adapter = followingAdapter;
				Log.d("AbscractActivity", "favorite adapter is " + adapter);
				followerList.setVisibility(View.GONE);
				followingList.setVisibility(View.VISIBLE);
				followEachList.setVisibility(View.GONE);
				followingList.invalidate();
				dataList = followingList;
				showData();
			}
		});

		weiboFollowEach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = "each";
				setTextPressed(weiboFollowEach);
				initTitle();
				if (followEachAdapter == null) {
					loadFollowEach();
					Log.d("AbscractActivity", "favorite adapter is null ...");
				}
				adapter = followEachAdapter;
				Log.d("AbscractActivity", "favorite adapter is " + adapter);
				followerList.setVisibility(View.GONE);
				followingList.setVisibility(View.GONE);
				followEachList.setVisibility(View.VISIBLE);
				followEachList.invalidate();
				dataList = followEachList;
				showData();
			}
		});

		// Startup state is the following tab, highlighted and loaded, with no click event
		// involved.
		setTextPressed(weiboFollowing);
		loadFollowing();
	}

	/**
	 * Binds a fresh empty ListData to the follower list through an adapter created with type 0 and
	 * the user from Thinksns.getMy(). loadInitData then fills it. dataList is set before showData
	 * because showData scrolls whatever dataList holds.
	 */
	private void loadFollower() {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		followerAdapter = new FollowListAdapter(this, data,
				0, Thinksns.getMy());
		followerList.setAdapter(followerAdapter,
				System.currentTimeMillis(), MyFirendMainActivity.this);
		dataList = followerList;
		followerAdapter.loadInitData();
		adapter = followerAdapter;
		showData();
	}

	/**
	 * Same steps as loadFollower for the following list, with adapter type 1.
	 */
	private void loadFollowing() {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		followingAdapter = new FollowListAdapter(this, data,
				1, Thinksns.getMy());
		followingList.setAdapter(followingAdapter,
				System.currentTimeMillis(), MyFirendMainActivity.this);
		dataList = followingList;
		followingAdapter.loadInitData();
		adapter = followingAdapter;
		showData();
	}

	/**
	 * Same steps for the mutual-follow list, with adapter type 2.
	 */
	private void loadFollowEach() {
		ListData<SociaxItem> data = new ListData<SociaxItem>();
		followEachAdapter = new FollowListAdapter(this, data,
				2, Thinksns.getMy());
		followEachList.setAdapter(followEachAdapter,
				System.currentTimeMillis(), MyFirendMainActivity.this);
		dataList = followEachList;
		followEachAdapter.loadInitData();
		adapter = followEachAdapter;
		showData();
	}

	/**
	 * Scrolls the visible list to the row given by the launching intent's "position" extra.
	 * Without extras it uses row 0. For example, position 5 places row 5 twenty pixels below the
	 * list's top.
	 */
	private void showData() {
		int position = 0;
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			position = mBundle.getInt("position");
		}
		dataList.setSelectionFromTop(position, 20);
	}

	/**
	 * Compares every tab with the given view. The match gets the pressed background, pressed icon
	 * and white text, and each other tab gets the normal background, icon and colour.
	 */
	private void setTextPressed(View view) {
		TextView[] viewArray = { weiboFollower, weiboFollowing, weiboFollowEach };
		for (TextView textView : viewArray) {
			if (textView.equals(view)) {
				textView.setBackgroundResource(R.drawable.weibo_app_bar_p);
				setTextPressedImg(textView);
				textView.setTextColor(Color.WHITE);
				textView.invalidate();
			} else {
				textView.setBackgroundResource(R.drawable.weibo_app_bar_n);
				setTextUnPressedImg(textView);
				textView.setTextColor(getResources().getColor(R.color.weibo_app_bar_text));
				view.invalidate();
			}
		}
	}

	/**
	 * Swaps in the pressed icon as the top drawable of the matching tab; a view that is none of
	 * the three tabs is left unchanged.
	 */
	private void setTextPressedImg(View view) {
		if (view.equals(weiboFollower)) {
			weiboFollower.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_follower_p, 0, 0);
		} else if (view.equals(weiboFollowing)) {
			weiboFollowing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_following_p, 0, 0);
		} else if (view.equals(weiboFollowEach)) {
			weiboFollowEach.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_follow_each_p, 0, 0);
		}
	}

	/**
	 * Mirror of setTextPressedImg that restores the normal top icon.
	 */
	private void setTextUnPressedImg(View view) {
		if (view.equals(weiboFollower)) {
			weiboFollower.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_follower_n, 0, 0);
		} else if (view.equals(weiboFollowing)) {
			weiboFollowing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_following_n, 0, 0);
		} else if (view.equals(weiboFollowEach)) {
			weiboFollowEach.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weibo_follow_each_n, 0, 0);
		}
	}

	@Override
	public String getTitleCenter() {
		// Maps each tab key to its title string, with the general friends title for any other
		// value.
		return clickType
				.equals("following") ? getString(R.string.my_following)
				: clickType.equals("follower") ? getString(R.string.my_follower)
						: clickType.equals("each") ? getString(R.string.follow_each)
						: getString(R.string.myfirend);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_firend;
	}

	@Override
	public OnTouchListListener getListView() {
		return dataList;
	}

	/**
	 * The null check keeps a refresh from failing when no adapter has been assigned yet.
	 */
	@Override
	public void refreshHeader() {
		if (adapter != null) {
			adapter.doRefreshHeader();
		}
	}

	@Override
	public void refreshFooter() {
		if (adapter != null) {
			adapter.doRefreshFooter();
		}
	}
}
