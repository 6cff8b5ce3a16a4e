/*
 * Builds the link to one related user from JSON. A missing status is read as "1", and a missing or
 * invalid fuser makes the constructor throw JSONException.
 */
package com.ixlavik.gymboree.model;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.User;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲关系与一位亲友的关联：亲友 fuser 与状态 status（"0" 正在申请中）。
 */
public class RelationRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private User fuser;

	public RelationRecord(JSONObject data) throws JSONException {
		// An absent status counts as "1", that is, not "0" pending.
		status = data.optString("status", "1");
		try {
			fuser = new User(data.getJSONObject("fuser"));
		} catch (DataInvalidException e) {
			// The user parse error is turned into a JSONException, so callers only need to handle
			// one exception type.
			throw new JSONException(e.getMessage());
		}
	}

	public String getStatus() {
		return status;
	}

	public User getFuser() {
		return fuser;
	}
}
