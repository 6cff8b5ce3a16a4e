/*
 * Adds is_lock, read as text with "0" when the key is missing; everything else comes from Baby.
 */
package com.melbeno.sociax.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A baby with the lock of its birth date ("0": the date may still be changed).
 */
@SuppressWarnings("serial")
public class BabyInfo extends Baby {
	private final String is_lock;

	public BabyInfo(JSONObject data) throws JSONException {
		super(data);
		is_lock = data.optString("is_lock", "0");
	}

	public String getIs_lock() {
		return is_lock;
	}
}
