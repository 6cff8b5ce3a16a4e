/*
 * Declares message calls keyed by int ids, plus a reply that returns a boolean; each call may
 * throw ApiException.
 */
package com.melbeno.sociax.api;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.Message;

public interface ApiMessage {
	Object followValidate(int fid) throws ApiException;

	Object qinValidate(int fid) throws ApiException;

	Object delNotify(int id) throws ApiException;

	boolean reply(Message message) throws ApiException;
}
