/*
 * Declares calls that list mobile apps and install or uninstall one for a user id; installs and
 * uninstalls report success as booleans.
 */
package com.melbeno.sociax.api;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public interface ApiMobileApps {
	ListData<SociaxItem> getMobileAppsList() throws ApiException;

	boolean installApp(int uid, int appId) throws ApiException;

	boolean uninstallApp(int uid, int appId) throws ApiException;
}
