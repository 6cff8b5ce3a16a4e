/*
 * Holds a user's social counters read from one JSON object, with a getter and setter for each.
 * Every counter is an int.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleBean implements Serializable{
	/**
	 *  "following_count":0,关注人数
        "follower_count":1, 粉丝人数
        "feed_count": 3,  动态数
        "favorite_count": 2，收藏数
        "unread_atme": 0，未读at我
        "weibo_count":3，我的博文数

	 */
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Each field is filled from the snake_case key with the same meaning, for example check_connum
	 * into checkConnum and new_folower_count into newFolower_count.
	 */
	private int followingCount;
	private int followerCount;
	private int feedCount;
	private int favoriteCount;
	private int unreadAtme;
	private int weiboCount;
	private int checkConnum;
	private int checkTotalnum;
	private int firstGrow;
	private int newFolower_count;
	
	/**
	 * All keys are read in order inside one try. A value that getInt cannot read throws
	 * JSONException, which is printed, and every key after it is skipped. For example, a bad
	 * "feed_count" leaves feedCount at 0, along with the seven counters read after it, even when
	 * their keys are present.
	 */
	public CircleBean(JSONObject jobj){
		try {
		// A missing key is skipped and leaves its field at 0, so an absent key and a real zero
		// look the same.
		if(jobj.has("following_count")){
			setFollowingCount(jobj.getInt("following_count"));
		}
		if(jobj.has("follower_count")){
			setFollowerCount(jobj.getInt("follower_count"));
		}
		if(jobj.has("feed_count")){
			setFeedCount(jobj.getInt("feed_count"));
		}
		if(jobj.has("favorite_count")){
			setFavoriteCount(jobj.getInt("favorite_count"));
		}
		if(jobj.has("unread_atme")){
			setUnreadAtme(jobj.getInt("unread_atme"));
		}
		if(jobj.has("weibo_count")){
			setWeiboCount(jobj.getInt("weibo_count"));
		}
		if(jobj.has("check_connum")){
			setCheckConnum(jobj.getInt("check_connum"));
		}
		if(jobj.has("check_totalnum")){
			setCheckTotalnum(jobj.getInt("check_totalnum"));
		}
		if(jobj.has("first_grow")){
			setFirstGrow(jobj.getInt("first_grow"));
		}
		if(jobj.has("new_folower_count")){
			setNewFolower_count(jobj.getInt("new_folower_count"));
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getUnreadAtme() {
		return unreadAtme;
	}

	public void setUnreadAtme(int unreadAtme) {
		this.unreadAtme = unreadAtme;
	}

	public int getWeiboCount() {
		return weiboCount;
	}

	public void setWeiboCount(int weiboCount) {
		this.weiboCount = weiboCount;
	}
	public int getCheckConnum() {
		return checkConnum;
	}
	public void setCheckConnum(int checkConnum) {
		this.checkConnum = checkConnum;
	}
	public int getCheckTotalnum() {
		return checkTotalnum;
	}
	public void setCheckTotalnum(int checkTotalnum) {
		this.checkTotalnum = checkTotalnum;
	}
	public int getFirstGrow() {
		return firstGrow;
	}
	public void setFirstGrow(int firstGrow) {
		this.firstGrow = firstGrow;
	}
	public int getNewFolower_count() {
		return newFolower_count;
	}
	public void setNewFolower_count(int newFolower_count) {
		this.newFolower_count = newFolower_count;
	}
	
	
}
