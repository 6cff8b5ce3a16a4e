/*
 * Plain checked exception carrying only an optional message and nothing else.
 */
package com.melbeno.sociax.exception;

@SuppressWarnings("serial")
public class ListAreEmptyException extends Exception {

	public ListAreEmptyException() {
		super();
	}

	public ListAreEmptyException(String message) {
		super(message);
	}
}
