/*
 * A WeiboSqlHelper singleton on table tb_atme; getInstance builds a new helper when none exists or
 * when the cached one belongs to another application context.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

/**
 * The cached posts that mention the signed-in user.
 */
public class AtMeSqlHelper extends WeiboSqlHelper {
	private static AtMeSqlHelper instance;

	private AtMeSqlHelper(Context context) {
		super(context, "tb_atme");
	}

	public static synchronized AtMeSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new AtMeSqlHelper(context);
		}
		return instance;
	}

	public ListData<SociaxItem> getAtMeList() {
		// Returns the rows exactly as the parent's getWeiboList reads them.
		return getWeiboList();
	}
}
