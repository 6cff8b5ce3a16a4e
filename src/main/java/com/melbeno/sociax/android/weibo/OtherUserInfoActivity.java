package com.melbeno.sociax.android.weibo;

import com.ixlavik.gymboree.tertiary.activity.UserHomeActivity;

/**
 * Another user's profile, opened from a post, a liker or a search row with extras uid (and action,
 * the User); it is the user home screen, which reads the same extras.
 */
public class OtherUserInfoActivity extends UserHomeActivity {
}
