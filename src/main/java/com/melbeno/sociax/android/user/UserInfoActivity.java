package com.melbeno.sociax.android.user;

import com.melbeno.sociax.android.weibo.WeiboUserInfoActivity;

/**
 * The "userInfo" entry of the app's modules (SociaxActivityClazz): the signed-in user's account
 * info, as WeiboUserInfoActivity shows it.
 */
public class UserInfoActivity extends WeiboUserInfoActivity {
}
