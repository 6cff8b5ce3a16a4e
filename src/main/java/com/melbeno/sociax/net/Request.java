package com.melbeno.sociax.net;

/**
 * The signed-in user's oauth token and secret, sent with every request to the club server.
 */
public class Request {
	private static String token;
	private static String secretToken;

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		Request.token = token;
	}

	public static String getSecretToken() {
		return secretToken;
	}

	public static void setSecretToken(String secretToken) {
		Request.secretToken = secretToken;
	}
}
