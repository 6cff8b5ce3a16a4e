/*
 * An ItemSqlHelper singleton on tb_attach, keyed by the type column, that rebuilds rows as
 * ImageAttach; clearCacheDB deletes every row of one type and returns how many rows went.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ImageAttach;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * Cached attachments by kind (1: those of the cached posts). The posts' own JSON carries their
 * attachments, so the lists only clear this table when they refill their post cache.
 */
public class AttachSqlHelper extends ItemSqlHelper {
	private static AttachSqlHelper instance;

	private AttachSqlHelper(Context context) {
		super(context, "tb_attach", "type");
	}

	public static synchronized AttachSqlHelper getInstance(Context context) {
		// opens compares application contexts, so any context of the same application reuses the
		// instance.
		if (instance == null || !instance.opens(context)) {
			instance = new AttachSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new ImageAttach(data);
	}

	public int clearCacheDB(int type) {
		// Deletes by the type column, so all attachments sharing that type go together.
		return delete(type);
	}
}
