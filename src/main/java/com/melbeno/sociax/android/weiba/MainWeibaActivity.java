/*
 * Switches one screen between three bottom tools and two lists: weibaList for boards, and
 * postList, shared by the mine tabs and both searches. onClick handles every button. Search
 * buttons build a new search adapter, mine tabs reuse an adapter from mine, and tool buttons
 * select a tool, show its layout and pick a list. show leaves only the chosen list visible and
 * records it in shown for getListView. onCreate simulates a tap on the board tool, so the board
 * list loads first.
 */
package com.melbeno.sociax.android.weiba;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.adapter.WeibaListAdapter;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.adapter.MyCommentPostListAdapter;
import com.melbeno.sociax.adapter.MyFavoritePostListAdapter;
import com.melbeno.sociax.adapter.MyPostListAdapter;
import com.melbeno.sociax.adapter.SearchPostsListAdapter;
import com.melbeno.sociax.adapter.SearchWeiBaListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * 微吧: 底部切换微吧列表(关注或取消关注, 点击进入帖子列表)、我的(我的帖子、我回复的、我收藏的)和搜索(搜微吧、搜帖子)
 */
public class MainWeibaActivity extends AbscractActivity implements View.OnClickListener {
	/**
	 * Bottom tool buttons; their selected state marks the current tool.
	 */
	private static final int[] TOOLS = { R.id.weiba_weiba, R.id.weiba_mine, R.id.weiba_search };
	/**
	 * Index order matters: 0 is my posts, 1 my comments and 2 favorites, matching the adapters
	 * built in onClick.
	 */
	private static final int[] MINE_TABS = { R.id.tv_weiba_tit_post, R.id.tv_weiba_tit_comment,
			R.id.tv_weiba_tit_fiv };

	private SociaxList weibaList, postList, shown;
	private EditText searchKey;
	/**
	 * Kept for the activity's life, so returning to the board tool shows its rows without
	 * reloading.
	 */
	private WeibaListAdapter weibaAdapter;
	/** 我的帖子三个标签的列表, 第一次打开时建立 */
	private final SociaxListAdapter[] mine = new SociaxListAdapter[MINE_TABS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weibaList = (SociaxList) findViewById(R.id.weiba_list);
		postList = (SociaxList) findViewById(R.id.post_list);
		searchKey = (EditText) findViewById(R.id.et_weiba_search);
		for (int id : TOOLS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : MINE_TABS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.search_weiba).setOnClickListener(this);
		findViewById(R.id.search_post).setOnClickListener(this);
		weibaAdapter = new WeibaListAdapter(this, new ListData<SociaxItem>());
		// Goes through the tool branch, which shows the board list and loads its first page.
		onClick(findViewById(R.id.weiba_weiba));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Searches always get a fresh adapter, so each tap reloads with the key as typed now.
		if (id == R.id.search_weiba || id == R.id.search_post) {
			String key = searchKey.getText().toString().trim();
			SociaxUIUtils.hideSoftKeyboard(this, searchKey);
			show(id == R.id.search_weiba ? weibaList : postList, id == R.id.search_weiba
					? new SearchWeiBaListAdapter(this, new ListData<SociaxItem>(), key)
					: new SearchPostsListAdapter(this, new ListData<SociaxItem>(), key));
			return;
		}
		// For a tool click no tab matches, so all three tabs lose their selection.
		for (int i = 0; i < MINE_TABS.length; i++) {
			findViewById(MINE_TABS[i]).setSelected(MINE_TABS[i] == id);
		}
		for (int i = 0; i < MINE_TABS.length; i++) {
			if (MINE_TABS[i] == id) {
				// Created on first open and then reused, so switching back shows rows already
				// loaded.
				if (mine[i] == null) {
					ListData<SociaxItem> list = new ListData<SociaxItem>();
					mine[i] = i == 0 ? new MyPostListAdapter(this, list) : i == 1 ? new MyCommentPostListAdapter(
							this, list) : new MyFavoritePostListAdapter(this, list);
				}
				show(postList, mine[i]);
				return;
			}
		}
		for (int tool : TOOLS) {
			findViewById(tool).setSelected(tool == id);
		}
		// Only the search tool shows the search bar, and only mine shows the tab strip.
		findViewById(R.id.search_layout).setVisibility(id == R.id.weiba_search ? View.VISIBLE : View.GONE);
		findViewById(R.id.mine_layout).setVisibility(id == R.id.weiba_mine ? View.VISIBLE : View.GONE);
		if (id == R.id.weiba_weiba) {
			show(weibaList, weibaAdapter);
		} else if (id == R.id.weiba_mine) {
			// Mine always opens on my posts, by going through the tab branch above with the first
			// tab.
			onClick(findViewById(MINE_TABS[0]));
		} else {
			// The search tool shows no list until a search button is tapped.
			weibaList.setVisibility(View.GONE);
			postList.setVisibility(View.GONE);
		}
	}

	/** 只显示这个列表, 换上适配器; 适配器还没有数据时加载第一页 */
	private void show(SociaxList list, SociaxListAdapter adapter) {
		weibaList.setVisibility(list == weibaList ? View.VISIBLE : View.GONE);
		postList.setVisibility(list == postList ? View.VISIBLE : View.GONE);
		// Read by getListView, so the base activity always gets the list on screen.
		shown = list;
		list.setAdapter(adapter, System.currentTimeMillis(), this);
		// Example: tapping 我收藏的 a second time finds rows already there and skips loadInitData,
		// while a new search adapter starts at 0 and loads.
		if (adapter.getCount() == 0) {
			adapter.loadInitData();
		}
	}

	@Override
	public OnTouchListListener getListView() {
		return shown;
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.weiba);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.weiba;
	}
}
