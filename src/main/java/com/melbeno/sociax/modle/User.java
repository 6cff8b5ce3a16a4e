/*
 * Reads a member from JSON and keeps the whole object as text in userJson; the uid must be
 * numeric, but every other key is optional. toJSON starts from that text and writes back the uid,
 * name, avatar, post count and tokens. As a result, changes made through the setters are carried
 * into JSON that the constructor can read again.
 */
package com.melbeno.sociax.modle;

import android.graphics.Bitmap;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member of the club, as the server describes it; the signed-in one also carries its tokens.
 */
@SuppressWarnings("serial")
public class User extends SociaxItem {
	private int uid;
	private String userName;
	private String face;
	private String intro;
	private String sex;
	private String location;
	private String userTag;
	private String verifyInfo;
	private String token;
	private String secretToken;
	private int weiboCount;
	private int followersCount;
	private int followedCount;
	private boolean followed;
	private boolean followValidate;
	private boolean isInBlackList;
	private String vipLevelText;
	private String score;
	private String terminal_score;
	private UserApprove usApprove;
	private String userJson;
	private transient Bitmap header;

	public User() {
	}

	public User(JSONObject data) throws DataInvalidException {
		super(data);
		try {
			// getInt, unlike optInt, throws when uid is missing or not a number, and that is
			// turned into DataInvalidException so a user without an id is never built.
			uid = data.getInt("uid");
		} catch (JSONException e) {
			throw new DataInvalidException("用户数据错误");
		}
		userName = data.optString("uname");
		face = data.optString("avatar");
		intro = data.optString("intro");
		sex = data.optString("sex");
		location = data.optString("location");
		userTag = data.optString("user_tag");
		verifyInfo = data.optString("verify_info");
		// The null fallback leaves the tokens null, not empty, when the keys are absent.
		token = data.optString("oauth_token", null);
		secretToken = data.optString("oauth_token_secret", null);
		weiboCount = data.optInt("weibo_count");
		followersCount = data.optInt("followers_count");
		// Read from following_count, so getFollowedCount is the number of users this member
		// follows.
		followedCount = data.optInt("following_count");
		// Each flag is true only when its key holds exactly 1; 0, a missing key or any other
		// number gives false.
		followed = data.optInt("is_followed") == 1;
		followValidate = data.optInt("follow_validate") == 1;
		isInBlackList = data.optInt("is_in_blacklist") == 1;
		vipLevelText = data.optString("vip_level_text");
		score = data.optString("score");
		terminal_score = data.optString("terminal_score");
		JSONObject approve = data.optJSONObject("approve");
		usApprove = approve == null ? null : new UserApprove(approve);
		// Taken after all reads, so it holds the object exactly as received, including the tokens
		// if they were present.
		userJson = data.toString();
	}

	/**
	 * The user as JSON, in the form the constructor reads, with the tokens.
	 */
	public String toJSON() {
		JSONObject o;
		try {
			// Starting from the stored object keeps keys this class does not model. A User built
			// with the no-argument constructor starts from an empty object instead.
			o = userJson == null ? new JSONObject() : new JSONObject(userJson);
			o.put("uid", uid);
			o.put("uname", userName);
			o.put("avatar", face);
			o.put("weibo_count", weiboCount);
			// In org.json, put with a null value removes the key, so a user without tokens is
			// written without those keys.
			o.put("oauth_token", token);
			o.put("oauth_token_secret", secretToken);
		} catch (JSONException e) {
			// userJson is text produced by JSONObject.toString, so parsing it back is not expected
			// to fail. Any JSONException is rethrown unchecked rather than returning partial JSON.
			throw new IllegalStateException(e);
		}
		return o.toString();
	}

	@Override
	public boolean checkValid() {
		return uid > 0;
	}

	@Override
	public String getUserface() {
		return face;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFace() {
		return face;
	}

	public String getIntro() {
		return intro;
	}

	public String getSex() {
		return sex;
	}

	public String getLocation() {
		return location;
	}

	public String getUserTag() {
		return userTag;
	}

	public String getVerifyInfo() {
		return verifyInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecretToken() {
		return secretToken;
	}

	public void setSecretToken(String secretToken) {
		this.secretToken = secretToken;
	}

	public int getWeiboCount() {
		return weiboCount;
	}

	public void setWeiboCount(int weiboCount) {
		this.weiboCount = weiboCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getFollowedCount() {
		return followedCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	public boolean getFollowValidate() {
		return followValidate;
	}

	public boolean getIsInBlackList() {
		return isInBlackList;
	}

	public String getVipLevelText() {
		return vipLevelText;
	}

	public String getScore() {
		return score;
	}

	public String getTerminal_score() {
		return terminal_score;
	}

	public UserApprove getUsApprove() {
		return usApprove;
	}

	public String getUserJson() {
		return userJson;
	}

	public Bitmap getHeader() {
		return header;
	}

	public boolean isNullForHeaderCache() {
		return header == null;
	}
}
