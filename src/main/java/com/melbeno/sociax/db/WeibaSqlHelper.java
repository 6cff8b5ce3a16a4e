/*
 * Caches forums in tb_weiba keyed by weiba_id; each row holds the forum's JSON and is read back as
 * a Weiba. One shared instance serves all callers.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weiba;

import org.json.JSONObject;

/**
 * The cached forums (weiba) with the signed-in user's follow state.
 */
public class WeibaSqlHelper extends ItemSqlHelper {
	private static WeibaSqlHelper instance;

	private WeibaSqlHelper(Context context) {
		super(context, "tb_weiba", "weiba_id");
	}

	public static synchronized WeibaSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new WeibaSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new Weiba(data);
	}

	public int getDBWeibaSize() {
		return count();
	}

	public void clearCacheDB() {
		deleteAll();
	}

	/**
	 * Looks up by id alone; no other field of weiba is compared.
	 */
	public boolean hasWeiba(Weiba weiba) {
		return has(weiba.getWeibaId());
	}

	public long addWeiba(Weiba weiba) {
		return put(weiba.getWeibaId(), weiba.toJSON());
	}

	/**
	 * Changes only the follow_state field of the stored forum with this id and returns whatever
	 * the inherited edit reports.
	 */
	public int updatefollowState(int weibaId, int state) {
		return edit(weibaId, "follow_state", state);
	}
}
