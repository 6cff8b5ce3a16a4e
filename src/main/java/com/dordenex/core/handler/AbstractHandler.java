/*
 * Uses the creating thread's looper (Handler's no-argument constructor) and passes each message
 * unchanged to the screen's doHandlerMessage.
 */
package com.dordenex.core.handler;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程Handler, 把每条消息交给界面的doHandlerMessage
 */
public class AbstractHandler extends Handler {
	private HandlerInterface screen;

	public AbstractHandler(HandlerInterface screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		screen.doHandlerMessage(msg);
	}
}
