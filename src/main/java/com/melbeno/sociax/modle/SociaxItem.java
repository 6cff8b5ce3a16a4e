/*
 * Shared base of the JSON-backed items: the JSON constructor only rejects null data, and each
 * subclass decides its validity and its face through the two abstract methods. Items are
 * Serializable, so every subclass field must be serializable or transient.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of every item the lists show.
 */
@SuppressWarnings("serial")
public abstract class SociaxItem implements Serializable, Comparable<SociaxItem> {
	/** Number of posts of the list the item heads; -1 when the list has no count. */
	private int feedCount = -1;

	public SociaxItem() {
	}

	public SociaxItem(JSONObject data) throws DataInvalidException {
		if (data == null) {
			throw new DataInvalidException("数据为空");
		}
	}

	public abstract boolean checkValid();

	public abstract String getUserface();

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	/**
	 * Items keep the order the server gave them unless a subclass says otherwise.
	 */
	@Override
	public int compareTo(SociaxItem another) {
		return 0;
	}
}
