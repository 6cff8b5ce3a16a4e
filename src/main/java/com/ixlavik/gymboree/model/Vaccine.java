/*
 * Reads a vaccine from JSON. id is required, and name and description become "" when missing.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疫苗：名称与说明（说明可含 HTML）。JSON: id, vaccine_name, vaccine_des。
 */
public class Vaccine implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String vaccine_name;
	private String vaccine_des;

	public Vaccine(JSONObject data) throws JSONException {
		// A missing id throws JSONException, and the whole vaccine is rejected.
		id = data.getString("id");
		vaccine_name = data.optString("vaccine_name");
		vaccine_des = data.optString("vaccine_des");
	}

	public String getId() {
		return id;
	}

	public String getVaccine_name() {
		return vaccine_name;
	}

	public String getVaccine_des() {
		return vaccine_des;
	}
}
