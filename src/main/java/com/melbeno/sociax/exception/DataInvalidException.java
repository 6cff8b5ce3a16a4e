/*
 * Checked exception; getUser raises it when stored JSON fails to parse.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class DataInvalidException extends Exception {

	public DataInvalidException() {
		super();
	}

	public DataInvalidException(String message) {
		super(message);
	}
}
