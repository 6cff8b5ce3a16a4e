/*
 * A WeiboSqlHelper singleton on tb_favorite_weibo, built again by getInstance when it is asked
 * with a context of another application.
 */
package com.melbeno.sociax.db;

import android.content.Context;

/**
 * The cached favourite posts of the signed-in user.
 */
public class FavoritWeiboSqlHelper extends WeiboSqlHelper {
	private static FavoritWeiboSqlHelper instance;

	private FavoritWeiboSqlHelper(Context context) {
		super(context, "tb_favorite_weibo");
	}

	public static synchronized FavoritWeiboSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new FavoritWeiboSqlHelper(context);
		}
		return instance;
	}
}
