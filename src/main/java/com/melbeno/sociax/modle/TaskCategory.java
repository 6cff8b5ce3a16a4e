/*
 * Reads a task category from JSON, turning the is_share and set_share flags into booleans where
 * only the value 1 is true, and keeping count as text. tId is protected so that Task can repurpose
 * it.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A category of tasks, with its task count and sharing state. Task rows (see Task) have a
 * negative tId.
 */
@SuppressWarnings("serial")
public class TaskCategory extends SociaxItem {
	protected int tId;
	private final String name;
	private final boolean share;
	private final boolean setShare;
	private final String count;

	public TaskCategory(JSONObject data) throws DataInvalidException {
		super(data);
		tId = data.optInt("id");
		name = data.optString("name");
		share = data.optInt("is_share") == 1;
		setShare = data.optInt("set_share") == 1;
		count = data.optString("count");
	}

	@Override
	public boolean checkValid() {
		// Tests for non-zero rather than positive, so the -1 that Task stores still counts as
		// valid.
		return tId != 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public int gettId() {
		return tId;
	}

	public String getName() {
		return name;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isSetShare() {
		return setShare;
	}

	public String getCount() {
		return count;
	}
}
