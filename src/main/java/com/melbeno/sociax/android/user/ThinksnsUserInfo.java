/*
 * Holds only FollowedStatus; WeiboAppActivity's ResultHandler stores it under tag_second on follow
 * buttons.
 */
package com.melbeno.sociax.android.user;

/**
 * A user's profile as the profile screens show it; FollowedStatus is the state their follow button
 * keeps in its tag.
 */
public class ThinksnsUserInfo {
	public enum FollowedStatus {
		YES, NO, VALIDATE
	}
}
