/*
 * Stores the signed-in user as JSON in tb_user. updateUser empties the table before writing, so
 * getLoginedUser, which reads the first row with no condition, finds that user. The other update
 * methods change single fields through the inherited edit.
 */
package com.melbeno.sociax.db;

import android.content.Context;
import android.database.Cursor;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the signed-in user (with its tokens) as the one row of tb_user.
 */
public class UserSqlHelper extends ItemSqlHelper {
	private static UserSqlHelper instance;

	private UserSqlHelper(Context context) {
		super(context, "tb_user", "uid");
	}

	public static synchronized UserSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new UserSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new User(data);
	}

	/** The stored signed-in user, or null when none is stored. */
	public User getLoginedUser() {
		try {
			return getUser(null);
		} catch (DataInvalidException e) {
			return null;
		}
	}

	/** The stored user that matches the condition (e.g. "uid=5"), or null. */
	public User getUser(String where) throws DataInvalidException {
		// Reads only the JSON column and at most one row; an empty result gives null. A JSON parse
		// error becomes a DataInvalidException carrying its message, and the cursor is closed on
		// every path.
		Cursor cursor = db().query("tb_user", new String[] { JSON }, where, null, null, null, null, "1");
		try {
			return cursor.moveToNext() ? new User(new JSONObject(cursor.getString(0))) : null;
		} catch (JSONException e) {
			throw new DataInvalidException(e.getMessage());
		} finally {
			cursor.close();
		}
	}

	/** Stores the user as the signed-in one, in place of the one stored before. */
	public void updateUser(User user) {
		// Deleting first keeps at most one user row, so switching accounts leaves no earlier user
		// behind.
		deleteAll();
		put(user.getUid(), user.toJSON());
	}

	/**
	 * Writes getFace into the avatar field of the row with this user's uid.
	 */
	public int updateUserFace(User user) {
		return edit(user.getUid(), "avatar", user.getFace());
	}

	/** Sets the post count of the stored signed-in user. */
	public void updateWeiboCount(User user) {
		// Only the count is taken from user. Null is passed as the id, so the row that is changed
		// does not depend on user's uid.
		edit(null, "weibo_count", user.getWeiboCount());
	}

	public void clear() {
		deleteAll();
	}
}
