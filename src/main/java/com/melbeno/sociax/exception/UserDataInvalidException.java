/*
 * A DataInvalidException subtype, so handlers of DataInvalidException catch it too.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class UserDataInvalidException extends DataInvalidException {

	public UserDataInvalidException() {
		super();
	}

	public UserDataInvalidException(String message) {
		super(message);
	}
}
