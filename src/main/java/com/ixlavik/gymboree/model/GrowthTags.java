/*
 * Reads a growth tag from JSON. id is required, tag_name and picurl fall back to "" when missing,
 * and isVisible is a public flag that starts false.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长志标签。JSON: id, tag_name, picurl。isVisible 为列表中的选中状态。
 */
public class GrowthTags implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not read from JSON. It stays false unless a caller sets it.
	 */
	public boolean isVisible;
	private String id;
	private String tag_name;
	private String picurl;

	public GrowthTags(JSONObject data) throws JSONException {
		id = data.getString("id");
		tag_name = data.optString("tag_name");
		picurl = data.optString("picurl");
	}

	public String getId() {
		return id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public String getPicurl() {
		return picurl;
	}
}
