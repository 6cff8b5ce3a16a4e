/*
 * Reads one growth record from JSON. Only id is required; a missing height, weight or ctime
 * becomes an empty string.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝生长记录：身高(cm)、体重(kg)与记录日期。JSON: id, height, weight, ctime (yyyy-MM-dd)。
 */
public class GrowthRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String height;
	private String weight;
	private String ctime;

	public GrowthRecord(JSONObject data) throws JSONException {
		// getString throws JSONException when id is absent, so a record without an id is never
		// built.
		id = data.getString("id");
		height = data.optString("height");
		weight = data.optString("weight");
		ctime = data.optString("ctime");
	}

	public String getId() {
		return id;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getCtime() {
		return ctime;
	}
}
