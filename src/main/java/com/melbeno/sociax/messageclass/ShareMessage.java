/*
 * Parsed from one JSON object. Every text field uses optString, so JSON-built rows never hold null
 * text, and new_feed is 0 when absent.
 */
package com.melbeno.sociax.messageclass;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * One row of a shared list: a friend, the text and time of their newest share, their small face,
 * and how many of their shares are new (new_feed).
 */
@SuppressWarnings("serial")
public class ShareMessage extends SociaxItem {
	private String userName;
	private String cTime;
	private String body;
	private String imgPath;
	private int new_feed;

	/**
	 * Leaves every field null or 0 until set; only such an object can fail checkValid through a
	 * null name.
	 */
	public ShareMessage() {
	}

	public ShareMessage(JSONObject data) throws DataInvalidException {
		super(data);
		userName = data.optString("uname");
		cTime = data.optString("ctime");
		body = data.optString("content");
		imgPath = data.optString("avatar_small");
		new_feed = data.optInt("new_feed");
	}

	@Override
	public boolean checkValid() {
		// For JSON-built instances userName is never null, so this holds for them even when uname
		// was missing.
		return userName != null;
	}

	/**
	 * The face shown in the list is the small avatar path.
	 */
	@Override
	public String getUserface() {
		return imgPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getNew_feed() {
		return new_feed;
	}
}
