/*
 * Lists the posts of one weiba and controls access to creating a new post. onCreate finds the
 * list, attaches a PostsListAdapter built with the "weibaId" from the intent data, loads the first
 * data and scrolls to an optional position. The right title button opens PostCreatActivity at once
 * when post_permission is 0, or when it is 1 and follow_state is 1. Otherwise it shows a dialog;
 * confirming calls create(weibaId) on a new thread and sends the Boolean result to UIHandler. On
 * success UIHandler stores follow state 1 locally and opens the create screen; on failure it shows
 * a toast.
 */
package com.melbeno.sociax.android.weiba;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.PostsListAdapter;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.component.PostsList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class PostsListActivity extends AbscractActivity{
	private PostsList postsList;
	private PostsListAdapter postsListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadPostList();
		// Made on the main thread so the background thread's result is handled there; it only has
		// to exist before a dialog can be confirmed, which cannot happen before onCreate returns.
		uiHandler = new UIHandler();
	}

	private void initView() {
		postsList = (PostsList) findViewById(R.id.posts_list);
	}

	private void loadPostList(){
		// The null check means only the first call creates the adapter and triggers the initial
		// load; later calls just reposition.
		if (postsListAdapter == null ){
			ListData<SociaxItem> data = new ListData<SociaxItem>();
			postsListAdapter = new PostsListAdapter(this, data, this.getIntentData().getInt("weibaId"));
			postsList.setAdapter(postsListAdapter,System.currentTimeMillis(), this);
			postsListAdapter.loadInitData();
		}
		showData();
	}
	private void showData() {
		Bundle temp = this.getIntent().getExtras();
		int position = 0;
		if(temp != null){
			// With no extras, or no "position" key, the list starts at item 0.
			position = temp.getInt("position");
		}
		// The selected item is placed 20 pixels below the top of the list.
		postsList.setSelectionFromTop(position, 20);
	}
	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(PostsListActivity.this, PostCreatActivity.class);
					intent.putExtra("weiba_id", getIntentData().getInt("weibaId"));
					// Example: post_permission 1 with follow_state 0, or any permission value
					// other than 0 and 1, falls through to the confirmation dialog instead of
					// opening the editor.
					if(getIntentData().getInt("post_permission") == 0){
						startActivity(intent);
					}else if(getIntentData().getInt("post_permission") == 1 && getIntentData().getInt("follow_state") == 1){
						startActivity(intent);
					}else{
						AlertDialog.Builder showState = new AlertDialog.Builder(PostsListActivity.this);
						showState.setMessage(R.string.weiba_post_press);
						showState.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										Thinksns app = (Thinksns) getApplicationContext();
										Message msg = new Message();
										try {
											// Runs on its own thread so the API call stays off the
											// main thread; an ApiException becomes false so
											// UIHandler always receives a Boolean.
											msg.obj = app.getWeibaApi().create(getIntentData().getInt("weibaId"));
										} catch (ApiException e) {
											e.printStackTrace();
											msg.obj = false;
										}
										uiHandler.sendMessage(msg);
									}
								}).start();
							}
						});
						showState.setNegativeButton(R.string.cancel, null).create();
						showState.show();
					}
				}
		};
	}
	@Override
	public int getRightRes() {
			return R.drawable.menu_creat_new_img;
	}

	@Override
	public OnTouchListListener getListView() {
		return postsList;
	}
	@Override
	public String getTitleCenter() {
		return getIntent().getStringExtra("weibaName");
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.posts;
	}
	
	
	
	private UIHandler uiHandler;
	
	private class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			System.out.println("2222");
			super.handleMessage(msg);
			// Unboxes obj, so it must be a Boolean, which the background thread ensures.
			if((boolean)msg.obj){
				Thinksns app = (Thinksns) getApplication();
				// Stores follow state 1 for this weiba in the local store before opening the
				// editor with the same weiba id.
				app.getWeibaSql().updatefollowState(getIntentData().getInt("weibaId"), 1);
				Intent intent = new Intent(PostsListActivity.this, PostCreatActivity.class);
				intent.putExtra("weiba_id", getIntentData().getInt("weibaId"));
				PostsListActivity.this.startActivity(intent);
			}else{
				Toast.makeText(PostsListActivity.this, R.string.weiba_follow_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	@Override
	public void refreshHeader() {
		// 下拉刷新
		postsListAdapter.doRefreshHeader();
	}
	
	
	
}
