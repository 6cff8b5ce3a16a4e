/*
 * Holds one advertisement entry read from a JSON object; the JSON constructor throws JSONException
 * when url, type, image or id is missing or mistyped, and the empty constructor leaves every field
 * unset.
 */
package com.melbeno.sociax.fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Adv {
	String url;
	String type;
	String imageUrl;
	int id;

	public Adv() {
	}

	public Adv(JSONObject jo) throws JSONException {
		url = jo.getString("url");
		type = jo.getString("type");
		imageUrl = jo.getString("image");
		id = jo.getInt("id");

	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
