/*
 * Reads its fields from JSON with optInt and optString, so missing keys give 0 or empty text
 * instead of errors. A missing comment_id leaves the comment invalid.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A comment on a post or an event: its author, text and the id of what it comments on.
 */
@SuppressWarnings("serial")
public class Comment extends SociaxItem {
	private final int commentId;
	private final int weiboId;
	private final int uid;
	private final String uname;
	private final String userface;
	private final String content;
	private final String ctime;

	/**
	 * Only super(data) can throw here; the opt reads never do.
	 */
	public Comment(JSONObject data) throws DataInvalidException {
		super(data);
		commentId = data.optInt("comment_id");
		// The id of the commented item comes from the feed_id key.
		weiboId = data.optInt("feed_id");
		uid = data.optInt("uid");
		uname = data.optString("uname");
		userface = data.optString("avatar");
		content = data.optString("content");
		ctime = data.optString("ctime");
	}

	@Override
	public boolean checkValid() {
		return commentId > 0;
	}

	@Override
	public String getUserface() {
		return userface;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getWeiboId() {
		return weiboId;
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}
}
