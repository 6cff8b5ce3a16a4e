/*
 * Checked exception with an optional message and no further state.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class HostNotFindException extends Exception {

	public HostNotFindException() {
		super();
	}

	public HostNotFindException(String message) {
		super(message);
	}
}
