package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * One of the club's centres: its name, address, telephone and distance from the user.
 */
@SuppressWarnings("serial")
public class CenterItem extends SociaxItem {
	private final String title, address, tel, distance;

	public CenterItem(JSONObject data) throws DataInvalidException {
		super(data);
		title = data.optString("title");
		address = data.optString("address");
		tel = data.optString("tel");
		distance = data.optString("distance");
	}

	@Override
	public boolean checkValid() {
		return title.length() > 0;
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
