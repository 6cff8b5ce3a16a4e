/*
 * Defines only FollowedStatus, a two-value YES/NO state nested in an otherwise empty class.
 */
package com.melbeno.sociax.android.weibo;

/**
 * A post as its detail screen (WeiboContentList) shows it; FollowedStatus is the follow state of
 * its author.
 */
public class WeiboContentActivity {
	/**
	 * Two states only; there is no unknown or pending value.
	 */
	public enum FollowedStatus {
		YES, NO
	}
}
