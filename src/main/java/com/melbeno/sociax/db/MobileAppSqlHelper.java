/*
 * Keeps installed app-centre entries as rows of tb_mobile_app keyed by app id, each row holding
 * the app's JSON, and shares one helper per process through getInstance.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.MobileApp;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * The apps of the app centre that the user installed on this device.
 */
public class MobileAppSqlHelper extends ItemSqlHelper {
	private static MobileAppSqlHelper instance;

	private MobileAppSqlHelper(Context context) {
		super(context, "tb_mobile_app", "app_id");
	}

	/**
	 * Builds a fresh helper when none exists yet or the inherited opens check fails for this
	 * context. It is synchronized so that concurrent callers end up sharing one instance.
	 */
	public static synchronized MobileAppSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new MobileAppSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new MobileApp(data);
	}

	public boolean isInstall(int appId) {
		return has(appId);
	}

	public long addMobileApp(MobileApp app) {
		return put(app.getAppId(), app.toJSON());
	}

	public int deleteMobileApp(int appId) {
		return delete(appId);
	}
}
