/*
 * Reads a level from JSON. Both keys are required, and a missing one throws JSONException.
 */
package com.ixlavik.gymboree.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A music or reading level (JSON keys id and level_name).
 */
public class Level implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String level_name;

	public Level(JSONObject data) throws JSONException {
		id = data.getString("id");
		level_name = data.getString("level_name");
	}

	public String getId() {
		return id;
	}

	public String getLevel_name() {
		return level_name;
	}
}
