/*
 * Reads a user's approvals from JSON: each of personal, company and site is true only when its
 * value is 1. The icons array is copied into a list, which stays empty when the array is missing.
 */
package com.melbeno.sociax.modle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The approvals a user holds: personal, company, and the site's own, with their icons.
 */
@SuppressWarnings("serial")
public class UserApprove implements Serializable {
	private final boolean perApp;
	private final boolean comApp;
	private final boolean ts;
	private final List<String> iconUrl = new ArrayList<String>();

	public UserApprove(JSONObject data) {
		perApp = data.optInt("personal") == 1;
		comApp = data.optInt("company") == 1;
		ts = data.optInt("site") == 1;
		JSONArray icons = data.optJSONArray("icons");
		// The null test sits in the loop condition, so a missing icons array just skips the loop.
		for (int i = 0; icons != null && i < icons.length(); i++) {
			iconUrl.add(icons.optString(i));
		}
	}

	public boolean isPerApp() {
		return perApp;
	}

	public boolean isComApp() {
		return comApp;
	}

	public boolean isTS() {
		return ts;
	}

	public List<String> getIconUrl() {
		return iconUrl;
	}
}
