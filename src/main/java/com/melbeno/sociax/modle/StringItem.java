/*
 * Wraps a single address read from the url key. The item is valid only when that address is
 * non-empty, and it has no face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * An item that is just an address, such as one photo of a user's posts.
 */
@SuppressWarnings("serial")
public class StringItem extends SociaxItem {
	private final String url;

	public StringItem(JSONObject data) throws DataInvalidException {
		super(data);
		url = data.optString("url");
	}

	@Override
	public boolean checkValid() {
		return url.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public String getUrl() {
		return url;
	}
}
