/*
 * Receives the red-dot reminder broadcast and passes it on to the home activity. On the reminder
 * action it refreshes the activity's red dot and then the current fragment's red dot. The
 * update-start action is matched but does nothing.
 */
package com.ixlavik.gymboree.tertiary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.gymboree.tertiary.SociaxFragment;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.dordenex.core.fragment.AbstractFragment;
import com.dordenex.gym.ThirdHomeActivity;

public class ReceiveReddotReminder extends BroadcastReceiver {

	private ThirdHomeActivity thirdHomeActivity;

	public ReceiveReddotReminder(ThirdHomeActivity thirdHomeActivity) {
		this.thirdHomeActivity = thirdHomeActivity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		String action = data.getAction();
		if (action.equals(AppInfo.ACTION_NAME)) {
			// 服务定时走，控制小红点显示
			thirdHomeActivity.setReddotReminder();
			// The current fragment must be either an AbstractFragment or a SociaxFragment, because
			// any other type fails the cast in the else branch.
			if (thirdHomeActivity.getFragmentCurrent() instanceof AbstractFragment)
				((AbstractFragment) thirdHomeActivity.getFragmentCurrent())
						.setReddotView();
			else
				((SociaxFragment) thirdHomeActivity.getFragmentCurrent())
						.setReddotView();
		} else if (action.equals(AppInfo.ACTION_UPDATE_START)){
		}
	}

}
