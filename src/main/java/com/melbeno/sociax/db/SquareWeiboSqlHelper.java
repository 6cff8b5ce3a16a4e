/*
 * Reuses all of WeiboSqlHelper's post-cache methods on the separate tb_square_weibo table. It has
 * its own shared instance, distinct from the growth feed's.
 */
package com.melbeno.sociax.db;

import android.content.Context;

/**
 * The cached posts of the square (interest list).
 */
public class SquareWeiboSqlHelper extends WeiboSqlHelper {
	private static SquareWeiboSqlHelper instance;

	private SquareWeiboSqlHelper(Context context) {
		super(context, "tb_square_weibo");
	}

	public static synchronized SquareWeiboSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new SquareWeiboSqlHelper(context);
		}
		return instance;
	}
}
