/*
 * Keeps the source JSON's text as it was at construction. toJSON therefore returns every original
 * field, including those not read, and later changes to that object don't show.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A channel: a named feed of posts.
 */
@SuppressWarnings("serial")
public class Channel extends SociaxItem {
	private final int id;
	private final String cName;
	private final String json;

	public Channel(JSONObject data) throws DataInvalidException {
		super(data);
		// optInt gives 0 when id is missing, and checkValid rejects 0.
		id = data.optInt("id");
		cName = data.optString("name");
		json = data.toString();
	}

	public String toJSON() {
		return json;
	}

	@Override
	public boolean checkValid() {
		return id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public int getId() {
		return id;
	}

	public String getcName() {
		return cName;
	}
}
