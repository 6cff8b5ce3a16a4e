/*
 * Reads one vaccination entry from JSON. A missing status becomes "0", and a missing or non-object
 * vaccine leaves getVaccine null.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝的一条疫苗接种记录。JSON: id, status ("0" 未接种 / "1" 已接种), ctime (yyyy-MM-dd),
 * vaccine (疫苗对象)。
 */
public class VaccineRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String status;
	private String ctime;
	private Vaccine vaccine;

	public VaccineRecord(JSONObject data) throws JSONException {
		id = data.getString("id");
		// Defaults to "0", so a record with no status shows as not vaccinated.
		status = data.optString("status", "0");
		ctime = data.optString("ctime");
		JSONObject v = data.optJSONObject("vaccine");
		// Skipped when absent; the adapter then shows an empty name.
		if (v != null) {
			vaccine = new Vaccine(v);
		}
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getCtime() {
		return ctime;
	}

	public Vaccine getVaccine() {
		return vaccine;
	}
}
