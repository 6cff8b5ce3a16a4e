/*
 * Caches posts as JSON rows keyed by weibo_id. The package-private constructor takes a table name,
 * so subclasses keep the same methods on their own table, while getInstance serves only tb_weibo.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONObject;

/**
 * The cached posts of the growth feed; the other post caches (at-me, favourites, square) are
 * subclasses on their own tables.
 */
public class WeiboSqlHelper extends ItemSqlHelper {
	private static WeiboSqlHelper instance;

	WeiboSqlHelper(Context context, String table) {
		super(context, table, "weibo_id");
	}

	public static synchronized WeiboSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new WeiboSqlHelper(context, "tb_weibo");
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new Weibo(data);
	}

	public int getDBWeiboSize() {
		return count();
	}

	public void clearCacheDB() {
		deleteAll();
	}

	public long addWeibo(Weibo weibo) {
		// Stores the text from the post's getTempJsonString, not a toJSON form as the other
		// helpers do.
		return put(weibo.getWeiboId(), weibo.getTempJsonString());
	}

	public int deleteWeiboById(int weiboId) {
		return delete(weiboId);
	}

	/** The signed-in user liked the post, which now has count likes. */
	public int updateDigg(int weiboId, int count) {
		// Writes both fields in one edit. is_digg is always set to 1, so this records a like,
		// never its removal.
		return edit(weiboId, "digg_count", count, "is_digg", 1);
	}

	public ListData<SociaxItem> getWeiboList() {
		return list(null);
	}
}
