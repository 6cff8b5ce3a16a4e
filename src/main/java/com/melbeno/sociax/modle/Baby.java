/*
 * Built straight from JSON without SociaxItem's JSON constructor. id uses getInt, so a missing or
 * non-numeric id throws JSONException, while the text fields fall back to empty strings.
 */
package com.melbeno.sociax.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A baby of the signed-in user: sex "1" boy, else girl; relation "1" father, "2" mother, else
 * other.
 */
@SuppressWarnings("serial")
public class Baby extends SociaxItem {
	private final int id;
	private final String name;
	private final String sex;
	private final String birth;
	private final String relation;

	public Baby(JSONObject data) throws JSONException {
		id = data.getInt("id");
		name = data.optString("name");
		sex = data.optString("sex");
		birth = data.optString("birth");
		relation = data.optString("relation");
	}

	@Override
	public boolean checkValid() {
		// An id of 0 or below marks the baby invalid; getUserface always returns null.
		return id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getRelation() {
		return relation;
	}
}
