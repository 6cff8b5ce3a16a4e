/*
 * Declares the user calls: two unread counters and show, which takes a User and returns one. show
 * may also throw DataInvalidException or VerifyErrorException.
 */
package com.melbeno.sociax.api;

import com.ixlavik.gymboree.model.NotifyUnreadCount;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.modle.HuDongCount;
import com.melbeno.sociax.modle.User;

public interface ApiUsers {
	HuDongCount getHuDongCount() throws ApiException;

	NotifyUnreadCount getUnReadCount() throws ApiException;

	User show(User user) throws ApiException, DataInvalidException, VerifyErrorException;
}
