/*
 * Reads a help-centre question or category from JSON into final fields; a category simply leaves
 * content empty and is_top at 0. The item is valid when its id is positive, and it has no face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A question of the help centre (or a question category, which has only a title).
 */
@SuppressWarnings("serial")
public class Question extends SociaxItem {
	private final int qId;
	private final String qTitle;
	private final String qContent;
	private final int isTop;

	public Question(JSONObject data) throws DataInvalidException {
		super(data);
		qId = data.optInt("id");
		qTitle = data.optString("title");
		qContent = data.optString("content");
		// is_top stays a raw int, 0 when absent, rather than being turned into a boolean.
		isTop = data.optInt("is_top");
	}

	@Override
	public boolean checkValid() {
		return qId > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public int getqId() {
		return qId;
	}

	public String getqTitle() {
		return qTitle;
	}

	public String getqContent() {
		return qContent;
	}

	public int getIsTop() {
		return isTop;
	}
}
