/*
 * Holds a site id and name, saved to and loaded from the Thinksns.SITE_PREFERENCES preferences
 * under site_id and site_name. The logo bitmap is kept only in memory.
 */
package com.melbeno.sociax.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.dordenex.gym.Thinksns;

/**
 * The club site the signed-in user belongs to; it is kept beside the server address setting.
 */
@SuppressWarnings("serial")
public class ApproveSite extends SociaxItem {
	private static final String SITE_ID = "site_id";
	private static final String SITE_NAME = "site_name";

	private final int site_id;
	private final String name;
	/**
	 * Transient, so serialization drops it and a deserialized copy has null here.
	 */
	private transient Bitmap logo;

	public ApproveSite(int site_id, String name) {
		this.site_id = site_id;
		this.name = name;
	}

	/**
	 * The stored site, or null when none was chosen.
	 */
	public static ApproveSite load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Thinksns.SITE_PREFERENCES,
				Context.MODE_PRIVATE);
		// Only the presence of site_id decides; a stored id of 0 still loads but then fails
		// checkValid.
		if (!prefs.contains(SITE_ID)) {
			return null;
		}
		return new ApproveSite(prefs.getInt(SITE_ID, 0), prefs.getString(SITE_NAME, ""));
	}

	public void save(Context context) {
		// commit writes synchronously and its success flag is ignored. logo is not saved.
		context.getSharedPreferences(Thinksns.SITE_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(SITE_ID, site_id).putString(SITE_NAME, name).commit();
	}

	public int getSite_id() {
		return site_id;
	}

	public void setLogoUrl(Bitmap logo) {
		this.logo = logo;
	}

	@Override
	public boolean checkValid() {
		return site_id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
