/*
 * Reads the offered version from JSON into final fields, with missing keys becoming 0 or empty
 * strings. The item is valid only when version_code is positive, so a reply with a missing or
 * non-numeric code fails checkValid. It has no face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * The newest version of the app that the server offers.
 */
@SuppressWarnings("serial")
public class VersionInfo extends SociaxItem {
	private final int versionCode;
	private final String versionName;
	private final String downloadUrl;
	private final String upgradeInfo;

	public VersionInfo(JSONObject data) throws DataInvalidException {
		super(data);
		versionCode = data.optInt("version_code");
		versionName = data.optString("version");
		downloadUrl = data.optString("download_url");
		upgradeInfo = data.optString("info");
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpgradeInfo() {
		return upgradeInfo;
	}

	@Override
	public boolean checkValid() {
		return versionCode > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
