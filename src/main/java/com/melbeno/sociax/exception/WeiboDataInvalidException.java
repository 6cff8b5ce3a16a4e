/*
 * Subtype of DataInvalidException; code that catches the parent type also catches this one.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class WeiboDataInvalidException extends DataInvalidException {

	public WeiboDataInvalidException() {
		super();
	}

	public WeiboDataInvalidException(String message) {
		super(message);
	}
}
