/*
 * An item with no data of its own: it is always valid and has no face, so it can exist without any
 * JSON.
 */
package com.melbeno.sociax.modle;

/**
 * The reminders of the signed-in user as one item; MessageRemindAdapter only declares a field of
 * this type, its rows are NotifyItems.
 */
@SuppressWarnings("serial")
public class MessageRemind extends SociaxItem {

	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
