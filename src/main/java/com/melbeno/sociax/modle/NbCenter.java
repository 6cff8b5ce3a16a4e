/*
 * Reads one nearby centre from JSON into final fields, with missing keys becoming empty strings. A
 * centre is valid when its id is positive, and it has no face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A centre of the club near the user, with its distance in km ("" when the position is unknown).
 */
@SuppressWarnings("serial")
public class NbCenter extends SociaxItem {
	private final int id;
	private final String title;
	private final String address;
	private final String tel;
	private final String distance;

	public NbCenter(JSONObject data) throws DataInvalidException {
		super(data);
		id = data.optInt("id");
		title = data.optString("title");
		address = data.optString("address");
		tel = data.optString("tel");
		// Kept as the server's text rather than a number, so an empty distance passes through to
		// callers unchanged.
		distance = data.optString("distance");
	}

	@Override
	public boolean checkValid() {
		return id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getDistance() {
		return distance;
	}
}
