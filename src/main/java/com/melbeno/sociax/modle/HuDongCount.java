/*
 * Parses a JSON string into the four counts notify_count, digg_count, comment_count and
 * atme_count, kept as strings and shown by toString. checkValid always returns false and
 * getUserface always returns null.
 */
package com.melbeno.sociax.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class HuDongCount extends SociaxItem implements Serializable {
	private String notify_count;
	private String digg_count;
	private String comment_count;
	private String atme_count;

	public String getNotify_count() {
		return notify_count;
	}

	public void setNotify_count(String notify_count) {
		this.notify_count = notify_count;

	}

	public String getDigg_count() {
		return digg_count;
	}

	public void setDigg_count(String digg_count) {
		this.digg_count = digg_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getAtme_count() {
		return atme_count;
	}

	public void setAtme_count(String atme_count) {
		this.atme_count = atme_count;
	}

	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}

	/**
	 * Keeps the parsed object after construction; no method in this class reads it again.
	 */
	private JSONObject jo;

	/**
	 * Reads notify_count, atme_count, comment_count, then digg_count. A malformed string or
	 * missing key throws a JSONException that is caught, so the counts read before it are set and
	 * the rest stay null.
	 */
	public HuDongCount(String jsonStr) {
		try {
			jo = new JSONObject(jsonStr);
			setNotify_count(jo.getString("notify_count"));
			setAtme_count(jo.getString("atme_count"));
			setComment_count(jo.getString("comment_count"));
			setDigg_count(jo.getString("digg_count"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "HuDongCount [notify_count=" + notify_count + ", digg_count="
				+ digg_count + ", comment_count=" + comment_count
				+ ", atme_count=" + atme_count + "]";
	}
}
