/*
 * Holds one message or conversation read from JSON. Unlike most items its fields are mutable, and
 * a no-argument constructor builds an empty one. That empty message stays invalid until setListId
 * gives it a positive id.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A private message, or a conversation of the inbox (listId is the conversation's id).
 */
@SuppressWarnings("serial")
public class Message extends SociaxItem {
	private int listId;
	private int fromUid;
	private String fromUname;
	private String toUname;
	private String userface;
	private String content;
	private String ctime;

	public Message() {
	}

	public Message(JSONObject data) throws DataInvalidException {
		super(data);
		listId = data.optInt("list_id");
		fromUid = data.optInt("from_uid");
		fromUname = data.optString("from_uname");
		toUname = data.optString("to_uname");
		// The face comes from the avatar key, which is an empty string when absent.
		userface = data.optString("avatar");
		content = data.optString("content");
		ctime = data.optString("ctime");
	}

	@Override
	public boolean checkValid() {
		// Validity rests only on the conversation id, so a message whose list_id is missing reads
		// as 0 and fails here whatever its content.
		return listId > 0;
	}

	@Override
	public String getUserface() {
		return userface;
	}

	public int getListId() {
		return listId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}

	public int getFromUid() {
		return fromUid;
	}

	public String getFromUname() {
		return fromUname;
	}

	public String getToNmae() {
		return toUname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}
}
