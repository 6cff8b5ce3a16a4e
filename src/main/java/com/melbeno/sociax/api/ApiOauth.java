/*
 * Declares the calls of the "Oauth" module: requesting a key, logging in by password or third
 * party, registering, and fetching categories, feedback, centers, advertisements and settings.
 * Implementations supply the behaviour; most results come back as Object, so callers must cast
 * them.
 */
package com.melbeno.sociax.api;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.UserDataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.User;

import java.util.List;
import java.util.Map;

public interface ApiOauth {
	/**
	 * Module name for the action-name constants below; keep their spellings as written, since
	 * "Register" is capitalised unlike the others.
	 */
	public static final String MOD_NAME = "Oauth";
	public static final String REQUEST_ENCRYP = "request_key";
	public static final String AUTHORIZE = "authorize";
	public static final String REGISTER = "Register";
	
	public static final String USER_CATEGORY = "get_user_category";
	public static final String FEED_BACK = "add_feedback";
	public static final String THRID_LOGIN = "getOtherLoginInfo";

	public static final String GET_CENTER_LIST = "getCenterList";

	
	Api.Status requestEncrypKey() throws ApiException;

	/**
	 * Callers must handle each of the three declared failure kinds separately from a returned
	 * User.
	 */
	User authorize(String username, String password) throws ApiException,
			UserDataInvalidException, VerifyErrorException;

	Object register(Object object) throws ApiException;

	public Object getUSerCategory() throws ApiException;

	public Object sendFeedback(Object obj) throws ApiException;

	/**
	 * Declares the same three exceptions as authorize.
	 */
	public String authorizeUrl(String oauth_name, String oouth_type)
			throws ApiException, UserDataInvalidException,
			VerifyErrorException;

	Object thridLogin(String name, String code) throws ApiException;

	int thirdRegister(Object object) throws ApiException;

	Object getCenterList(String format) throws ApiException;

	/**
	 * This and getAdvBg take the same int argument, named getScreenWidhtPx.
	 */
	public Object getAdvertiseBackGround(int getScreenWidhtPx) throws ApiException;

	boolean commitPhoneException(List<Map<String, String>> phoneInfos) throws ApiException;
	/**
	 * The only method here that also declares DataInvalidException.
	 */
	public String getIsSaveLocation() throws ApiException, DataInvalidException;
	public Object getAdvBg(int getScreenWidhtPx) throws ApiException;
	
	public Object getHotCategory() throws ApiException;
}
