/*
 * Hosts one ChatFragment in the group_chat container and routes the title bar's right button to
 * ChooseMemberActivity. The fragment is added only on a fresh start; after a restore the framework
 * has already re-created it, so onCreate adopts that instance. getListView hands the chat's list
 * to the base activity.
 */
package com.melbeno.sociax.android.group;

import android.os.Bundle;
import android.view.View;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.R;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.fragment.ChatFragment;
import com.melbeno.sociax.listener.OnTouchListListener;

/**
 * 群组界面: 群里的对话(ChatFragment), 标题栏右边的按钮去选择群成员
 */
public class GroupMainActivity extends AbscractActivity {
	/**
	 * Replaced by the restored fragment when one exists, so chat always names the fragment
	 * actually on screen.
	 */
	private ChatFragment chat = new ChatFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up only when there is saved state; adding again after a restore would put a
		// second chat fragment in the same container.
		ChatFragment restored = savedInstanceState == null ? null
				: (ChatFragment) fragmentManager.findFragmentById(R.id.group_chat);
		if (restored != null) {
			chat = restored;
		} else {
			fragmentManager.beginTransaction().add(R.id.group_chat, chat).commit();
		}
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.group);
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this, R.drawable.icon_back_01, R.drawable.icon_new_growth);
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Thinksns) getApplicationContext()).startActivity(GroupMainActivity.this,
						ChooseMemberActivity.class, null);
			}
		};
	}

	@Override
	public OnTouchListListener getListView() {
		return chat.getListView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_group;
	}
}
