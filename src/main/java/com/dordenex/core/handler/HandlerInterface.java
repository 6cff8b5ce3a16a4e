/*
 * Declares a single callback through which implementers receive Android Message objects.
 */
package com.dordenex.core.handler;

import android.os.Message;

public interface HandlerInterface {
	public void doHandlerMessage(Message msg);
}
