/*
 * Reads one forum from JSON and keeps the whole object as text, so toJSON returns it as received.
 * All fields except followstate are final. setFollowstate changes only that field, not the stored
 * text, so toJSON still reports the follow state the server sent. A forum is valid when weiba_id
 * is positive, and its icon serves as its face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A forum (weiba): its name, icon, counts and whether the signed-in user follows it.
 */
@SuppressWarnings("serial")
public class Weiba extends SociaxItem {
	private final int weibaId;
	private final String weibaName;
	private final String weibaIcon;
	private final String intro;
	private final int followCount;
	private final int threadCount;
	private int followstate;
	private final int postPermission;
	private final String json;

	public Weiba(JSONObject data) throws DataInvalidException {
		super(data);
		weibaId = data.optInt("weiba_id");
		weibaName = data.optString("weiba_name");
		weibaIcon = data.optString("icon");
		intro = data.optString("intro");
		followCount = data.optInt("follow_count");
		threadCount = data.optInt("thread_count");
		followstate = data.optInt("follow_state");
		// A missing post_permission reads as 0, the value the getter's comment gives for anyone.
		postPermission = data.optInt("post_permission");
		json = data.toString();
	}

	public String toJSON() {
		return json;
	}

	@Override
	public boolean checkValid() {
		return weibaId > 0;
	}

	@Override
	public String getUserface() {
		return weibaIcon;
	}

	public int getWeibaId() {
		return weibaId;
	}

	public String getWeibaName() {
		return weibaName;
	}

	public String getWeibaIcon() {
		return weibaIcon;
	}

	public String getIntro() {
		return intro;
	}

	public int getFollowCount() {
		return followCount;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public int getFollowstate() {
		return followstate;
	}

	public void setFollowstate(int followstate) {
		this.followstate = followstate;
	}

	/** Who may post: 0 anyone, 1 its followers. */
	public int getPostPermission() {
		return postPermission;
	}
}
