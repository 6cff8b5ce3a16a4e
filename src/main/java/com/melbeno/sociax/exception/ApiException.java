/*
 * Checked exception with an optional message and no added fields.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}
}
