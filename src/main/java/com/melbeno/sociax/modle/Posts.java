/*
 * Reads one forum post from JSON, including its author as a nested User, into mutable fields. A
 * no-argument constructor can also build the post with those fields left empty. The post is valid
 * when its id is positive, and its face is the author's.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A post of a forum (weiba), with its author.
 */
@SuppressWarnings("serial")
public class Posts extends SociaxItem {
	private int postId;
	private int weibaId;
	private String title;
	private String content;
	private String postTime;
	private int top;
	private int digest;
	private int favorite;
	private User postUser;

	public Posts() {
	}

	public Posts(JSONObject data) throws DataInvalidException {
		super(data);
		postId = data.optInt("post_id");
		weibaId = data.optInt("weiba_id");
		title = data.optString("title");
		content = data.optString("content");
		postTime = data.optString("post_time");
		top = data.optInt("top");
		digest = data.optInt("digest");
		favorite = data.optInt("favorite");
		// The author is required. A missing user object, or one without a numeric uid, makes the
		// User constructor throw DataInvalidException, which aborts this constructor too.
		postUser = new User(data.optJSONObject("user"));
	}

	@Override
	public boolean checkValid() {
		return postId > 0;
	}

	@Override
	public String getUserface() {
		// postUser is null only for a Posts built with the no-argument constructor, since the JSON
		// constructor either sets it or throws.
		return postUser == null ? null : postUser.getUserface();
	}

	public int getPostId() {
		return postId;
	}

	public int getWeibaId() {
		return weibaId;
	}

	public void setWeibaId(int weibaId) {
		this.weibaId = weibaId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostTime() {
		return postTime;
	}

	public int getTop() {
		return top;
	}

	public int getDigest() {
		return digest;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public User getPostUser() {
		return postUser;
	}
}
