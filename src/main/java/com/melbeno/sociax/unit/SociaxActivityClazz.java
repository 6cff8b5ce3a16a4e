/*
 * Maps a navigation pair of type and link name to the Activity class to open. Type "0" selects one
 * of ten named in-app screens, and type "web" always selects the web view whatever the link is.
 * Any other type, or an unknown link under "0", returns null, so callers must handle null.
 */
package com.melbeno.sociax.unit;

import android.app.Activity;

import com.melbeno.sociax.android.SociaxWebView;
import com.melbeno.sociax.android.channel.MainChannelActivity;
import com.melbeno.sociax.android.chat.ChatAppActivity;
import com.melbeno.sociax.android.checkin.CheckInMainActivity;
import com.melbeno.sociax.android.find.FindFirendMainActivity;
import com.melbeno.sociax.android.firend.MyFirendMainActivity;
import com.melbeno.sociax.android.group.GroupMainActivity;
import com.melbeno.sociax.android.support.SuppMainActivity;
import com.melbeno.sociax.android.user.UserInfoActivity;
import com.melbeno.sociax.android.weiba.MainWeibaActivity;
import com.melbeno.sociax.android.weibo.WeiboAppActivity;

public class SociaxActivityClazz {
	public static Class<? extends Activity> getGoAppClazz(String go_type,
			String go_linkto) {
		Class<? extends Activity> clazz = null;
		// go_type is dereferenced first, so a null type throws. go_linkto is only read when the
		// type is "0", so it may be null for "web".
		if (go_type.equals("0")) {
			if (go_linkto.equals("weibo")) {
				clazz = WeiboAppActivity.class;
			} else if (go_linkto.equals("support")) {
				clazz = SuppMainActivity.class;
			} else if (go_linkto.equals("userInfo")) {
				clazz = UserInfoActivity.class;
			} else if (go_linkto.equals("chat")) {
				clazz = ChatAppActivity.class;
			} else if (go_linkto.equals("find")) {
				clazz = FindFirendMainActivity.class;
			} else if (go_linkto.equals("myFirend")) {
				clazz = MyFirendMainActivity.class;
			} else if (go_linkto.equals("channel")) {
				clazz = MainChannelActivity.class;
			} else if (go_linkto.equals("weiba")) {
				clazz = MainWeibaActivity.class;
			} else if (go_linkto.equals("group")) {
				clazz = GroupMainActivity.class;
			} else if (go_linkto.equals("checkin")) {
				clazz = CheckInMainActivity.class;
			}
		} else if (go_type.equals("web")) {
			clazz = SociaxWebView.class;
		}
		return clazz;

	}
}
