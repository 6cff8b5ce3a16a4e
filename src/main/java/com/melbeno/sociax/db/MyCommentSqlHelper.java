/*
 * Caches comments in tb_my_comment keyed by comment_id. When the inherited list builds a result,
 * read turns each stored JSON text back into a Comment.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * The cached comments on the signed-in user's posts.
 */
public class MyCommentSqlHelper extends ItemSqlHelper {
	private static MyCommentSqlHelper instance;

	private MyCommentSqlHelper(Context context) {
		super(context, "tb_my_comment", "comment_id");
	}

	public static synchronized MyCommentSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new MyCommentSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new Comment(data);
	}

	/**
	 * Asks the inherited list for rows with a null condition; read turns their JSON into Comment
	 * items.
	 */
	public ListData<SociaxItem> getDBCommentList() {
		return list(null);
	}
}
