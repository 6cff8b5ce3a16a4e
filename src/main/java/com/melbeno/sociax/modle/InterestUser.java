/*
 * Turns one JSON user object into uid, uname, face and is_sub after first passing it to the
 * SociaxItem constructor. The no-argument constructor leaves every field unset for the setters.
 * getUserface returns null here, so the face is read only through getFace.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class InterestUser extends SociaxItem {
	private String uid;
	private String uname;
	private String face;
	private int is_sub;

	public InterestUser() {
	}

	@Override
	public String toString() {
		return "InterestUser [uid=" + uid + ", uname=" + uname + ", face="
				+ face + ", is_sub=" + is_sub + "]";
	}

	@Override
	public boolean checkValid() {
		return false;
	}

	/**
	 * The parent constructor may reject the data with DataInvalidException. The face comes from
	 * "avatar_middle"; is_sub (1 = followed) is 0 when absent. A missing key stops the setters
	 * that follow it.
	 */
	public InterestUser(JSONObject jsonData) throws DataInvalidException {
		super(jsonData);
		// optInt runs outside the try, so is_sub is set even when the string keys below are
		// missing.
		setIs_sub(jsonData.optInt("is_sub"));
		// Fields not reached after a JSONException stay null; the exception is printed, not
		// rethrown.
		try {
			setUid(jsonData.getString("uid"));
			setUname(jsonData.getString("uname"));
			setFace(jsonData.getString("avatar_middle"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getUserface() {
		return null;
	}

	public int getIs_sub() {
		return is_sub;
	}

	public void setIs_sub(int is_sub) {
		this.is_sub = is_sub;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
