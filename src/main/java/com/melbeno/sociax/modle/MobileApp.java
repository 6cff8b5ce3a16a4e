/*
 * Reads one app-centre entry from JSON and keeps the whole object as text, so toJSON can hand it
 * back unchanged. Every field except appIconId is fixed at construction. An app is valid when its
 * app_id is positive, and its icon address serves as its face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * An app of the app centre. The server gives no bundled icon (icon id 0), so the adapters pick
 * one by name when there is no icon address.
 */
@SuppressWarnings("serial")
public class MobileApp extends SociaxItem {
	private final int appId;
	private final String appName;
	private final String appIconUrl;
	private int appIconId;
	private final int install;
	private final String goType;
	private final String goLinkto;
	private final String json;

	public MobileApp(JSONObject data) throws DataInvalidException {
		super(data);
		appId = data.optInt("app_id");
		appName = data.optString("name");
		// isNull is true for both an absent key and a JSON null, and either case leaves the
		// address null, so callers can test against null rather than against an empty string.
		appIconUrl = data.isNull("icon") ? null : data.optString("icon");
		install = data.optInt("is_install");
		goType = data.optString("go_type");
		goLinkto = data.optString("go_linkto");
		// The snapshot is taken from the same object the fields were read from, so passing
		// toJSON's text back through new JSONObject and this constructor rebuilds the same fields.
		json = data.toString();
	}

	public String toJSON() {
		return json;
	}

	@Override
	public boolean checkValid() {
		return appId > 0;
	}

	@Override
	public String getUserface() {
		return appIconUrl;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public int getAppIconId() {
		return appIconId;
	}

	/**
	 * Returns the raw is_install number, not a boolean, and gives 0 when the key is missing.
	 */
	public int isInstall() {
		return install;
	}

	/** How the app opens: "0" a screen of the app named by getGoLinkto, "web" the page at getGoLinkto. */
	public String getGoType() {
		return goType;
	}

	public String getGoLinkto() {
		return goLinkto;
	}
}
