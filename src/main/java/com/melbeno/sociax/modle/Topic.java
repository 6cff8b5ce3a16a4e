package com.melbeno.sociax.modle;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The topic (#name#) a topic post list is about.
 */
@SuppressWarnings("serial")
public class Topic implements Serializable {
	private final String name;

	public Topic(JSONObject data) {
		name = data.optString("name");
	}

	public String getName() {
		return name;
	}
}
