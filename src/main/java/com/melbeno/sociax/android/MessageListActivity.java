/*
 * Shows either the mentions list or the comments-on-me list, chosen by the intent's "remindType"
 * extra. Both list views come from the layout; the chosen one is filled and shown while the other
 * is hidden. The dataList and adapter fields point at the chosen pair, so refreshHeader,
 * refreshFooter, getListView and showData all act on whichever list was loaded.
 */
package com.melbeno.sociax.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.AtomAdapter;
import com.melbeno.sociax.adapter.CommentMyListAdapter;
import com.melbeno.sociax.adapter.SociaxListAdapter;
import com.melbeno.sociax.component.CommentMyList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.component.WeiboList;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class MessageListActivity extends AbscractActivity {

	private WeiboList atomList;
	private CommentMyList commentList;
	private AtomAdapter atomAdapter;
	private CommentMyListAdapter commentAdapter;
	private String messageType;
	private Thinksns app;
	private SociaxList dataList;
	private SociaxListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (Thinksns) this.getApplicationContext();

		messageType = getIntentData().getString("remindType");
		atomList = (WeiboList) findViewById(R.id.ml_atom_list);
		commentList = (CommentMyList) findViewById(R.id.ml_comment_list);

		// Any other type, such as "notify", loads neither list and leaves dataList and adapter
		// null; refreshHeader checks for that case.
		if (messageType.equals("atme")) {
			loadAtme(true);
			atomList.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.GONE);
		} else if (messageType.equals("comment")) {
			loadComment(true);
			atomList.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 艾特我的 列表
	 * 
	 * @param isLoadNew
	 */
	private void loadAtme(boolean isLoadNew) {

		ListData<SociaxItem> list = new ListData<SociaxItem>();
		// Mentions stored in the local database seed the adapter only when isLoadNew is false and
		// at least one row is stored; otherwise the adapter starts empty. Both calls in this class
		// pass true.
		ListData<SociaxItem> tempAtMeDatas = app.getAtMeSql().getAtMeList();
		// 是否加载新数据
		if (tempAtMeDatas.size() == 0 || isLoadNew) {
			atomAdapter = new AtomAdapter(this, list);
		} else {
			atomAdapter = new AtomAdapter(this, tempAtMeDatas);
		}

		atomList.setAdapter(atomAdapter, System.currentTimeMillis(), MessageListActivity.this);
		// dataList must be set before showData, which scrolls it.
		dataList = atomList;
		atomAdapter.loadInitData();
		adapter = atomAdapter;
		// 定位到选择项
		showData();
	}

	/**
	 * 评价我的 列表
	 * 
	 * @param isLoadNew
	 */
	private void loadComment(boolean isLoadNew) {

		ListData<SociaxItem> list = new ListData<SociaxItem>();
		// Uses the same seeding rule as loadAtme, applied to the stored comment list.
		ListData<SociaxItem> tempAtMeDatas = app.getMyCommentSql().getDBCommentList();

		if (tempAtMeDatas.size() == 0 || isLoadNew) {
			commentAdapter = new CommentMyListAdapter(this, list);
		} else {
			commentAdapter = new CommentMyListAdapter(this, tempAtMeDatas);
		}
		commentList.setAdapter(commentAdapter, System.currentTimeMillis(), MessageListActivity.this);

		dataList = commentList;
		commentAdapter.loadInitData();
		adapter = commentAdapter;

		// 定位到选择项
		showData();
	}

	private void showData() {
		// 定位到选择项
		int position = 0;
		Bundle temp = getIntent().getExtras();
		if (temp != null)
			position = temp.getInt("position");
		// Scrolls to the intent's "position" row, or to 0 without extras, 20 pixels below the top.
		dataList.setSelectionFromTop(position, 20);
	}

	@Override
	public void refreshHeader() {
		if (adapter != null)
			adapter.doRefreshHeader();
		Log.d("AbscractActivity", "refreshHeader...." + adapter);
	}

	@Override
	public void refreshFooter() {
		adapter.doRefreshFooter();
	}

	@Override
	public OnTouchListListener getListView() {
		return dataList;
	}

	@Override
	public String getTitleCenter() {
		// The title comes from the same "remindType" extra; for example, "atme" yields the
		// mentions title.
		String type = getIntentData().getString("remindType");

		return converTypeName(type);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.message_list;
	}

	/**
	 * Maps a type key to its title: "notify", "atme" and "comment" each have their own text, and
	 * any other key gets the generic message list title.
	 */
	String converTypeName(String type) {

		String name;
		if (type.equals("notify")) {
			name = "系统通知";
		} else if (type.equals("atme")) {
			name = "提到我的";
		} else if (type.equals("comment")) {
			name = "评论我的";
		} else {
			name = "消息列表";
		}

		return name;
	}
}
