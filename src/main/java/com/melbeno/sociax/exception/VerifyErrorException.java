/*
 * Checked exception holding only an optional message, unrelated to the data exceptions.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class VerifyErrorException extends Exception {

	public VerifyErrorException() {
		super();
	}

	public VerifyErrorException(String message) {
		super(message);
	}
}
