/*
 * Reads one reminder row from JSON into final fields. A row counts as valid when its type is
 * non-empty, and the avatar serves as its face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * One row of the reminders list: a kind of unread item (notify, atme, comment, new_folower,
 * unread_message, message) with its count; a "message" row carries the sender's face and text.
 */
@SuppressWarnings("serial")
public class NotifyItem extends SociaxItem {
	private final String type;
	private final String name;
	private final int count;
	private final String face;
	private final String content;

	public NotifyItem(JSONObject data) throws DataInvalidException {
		super(data);
		type = data.optString("type");
		name = data.optString("name");
		count = data.optInt("count");
		face = data.optString("avatar");
		content = data.optString("content");
	}

	@Override
	public boolean checkValid() {
		// Only the type is checked, so a row with a count of 0 is still valid.
		return type.length() > 0;
	}

	@Override
	public String getUserface() {
		// When the avatar key is absent, optString gives an empty string, so this is never null
		// for an item built from JSON.
		return face;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getFace() {
		return face;
	}

	public String getContent() {
		return content;
	}
}
