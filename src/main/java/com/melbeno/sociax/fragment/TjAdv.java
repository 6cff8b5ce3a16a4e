/*
 * Adds a name to Adv's fields. optString never returns null, so toString always yields a string.
 */
package com.melbeno.sociax.fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner ad with a name; the name is its caption (toString).
 */
public class TjAdv extends Adv {
	private final String name;

	public TjAdv(JSONObject jo) throws JSONException {
		super(jo);
		name = jo.optString("name");
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
