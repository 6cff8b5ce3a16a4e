/*
 * Turns one JSON object of the notice list into an immutable item. Every field is read with optInt
 * or optString, so a missing key gives 0 or an empty string instead of failing. Only a null object
 * is refused, and that happens in the SociaxItem constructor. A notice counts as valid once its id
 * is positive.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A system notice. Follow ("follow_validate") and family ("addqin_validate") requests name the
 * asking user (fid, uname) and say whether they are already handled (follow, qin_status: 1).
 */
@SuppressWarnings("serial")
public class DongTaiItem extends SociaxItem {
	private final int id;
	private final int fid;
	private final String node;
	private final String name;
	private final String uname;
	private final String content;
	private final String ctime;
	private final int follow;
	private final int qinStatus;

	public DongTaiItem(JSONObject data) throws DataInvalidException {
		// The base constructor rejects null data, so every opt call below has an object to read.
		super(data);
		id = data.optInt("id");
		fid = data.optInt("fid");
		node = data.optString("node");
		name = data.optString("name");
		uname = data.optString("uname");
		content = data.optString("content");
		ctime = data.optString("ctime");
		follow = data.optInt("follow");
		qinStatus = data.optInt("qin_status");
	}

	@Override
	public boolean checkValid() {
		// An absent or non-numeric id reads as 0 and makes the notice invalid.
		return id > 0;
	}

	@Override
	public String getUserface() {
		// No picture address is read for a notice, so this is always null.
		return null;
	}

	public int getId() {
		return id;
	}

	public int getFid() {
		return fid;
	}

	public String getNode() {
		return node;
	}

	public String getName() {
		return name;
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

	public int getFollow() {
		return follow;
	}

	public int getQinStatus() {
		return qinStatus;
	}
}
