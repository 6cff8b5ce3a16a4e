/*
 * Holds the three addresses of one attachment read from JSON, with no null check of its own. The
 * attachment is valid only when the full image address is non-empty.
 */
package com.melbeno.sociax.modle;

import org.json.JSONObject;

/**
 * A file attached to a post: its thumbnail and full image addresses and its file name.
 */
@SuppressWarnings("serial")
public class ImageAttach extends SociaxItem {
	private final String small;
	private final String normal;
	private final String name;

	public ImageAttach(JSONObject data) {
		small = data.optString("small");
		normal = data.optString("normal");
		name = data.optString("name");
	}

	@Override
	public boolean checkValid() {
		return normal.length() > 0;
	}

	@Override
	public String getUserface() {
		// The thumbnail, not the full image, serves as the face.
		return small;
	}

	public String getSmall() {
		return small;
	}

	public String getNormal() {
		return normal;
	}

	public String getName() {
		return name;
	}
}
