/*
 * Holds a topic name read from JSON. A topic is valid only when the name is non-empty, and it has
 * no face.
 */
package com.melbeno.sociax.modle;

import org.json.JSONObject;

/**
 * A topic (#name#): the one a topic post list is about, or a row of the topic picker.
 */
@SuppressWarnings("serial")
public class Topic extends SociaxItem {
	private final String name;

	public Topic(JSONObject data) {
		name = data.optString("name");
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean checkValid() {
		return name.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
