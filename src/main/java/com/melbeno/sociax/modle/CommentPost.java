/*
 * A mutable, serializable pair of post id and reply text; postId is 0 and content null until set.
 */
package com.melbeno.sociax.modle;

import java.io.Serializable;

/**
 * A reply to a forum post, as the app sends it.
 */
@SuppressWarnings("serial")
public class CommentPost implements Serializable {
	private int postId;
	private String content;

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
