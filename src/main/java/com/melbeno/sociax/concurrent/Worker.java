/*
 * A named HandlerThread that starts itself in its constructor and keeps the application for its
 * users; the default name is "Worker".
 */
package com.melbeno.sociax.concurrent;

import android.os.HandlerThread;

import com.dordenex.gym.Thinksns;

/**
 * A background thread with its own looper; it runs from construction, so callers can hand
 * getLooper() to a Handler right away.
 */
public class Worker extends HandlerThread {
	private final Thinksns app;

	public Worker(Thinksns app) {
		this(app, "Worker");
	}

	public Worker(Thinksns app, String name) {
		super(name);
		this.app = app;
		// Starting here means getLooper() can be called on any new instance.
		start();
	}

	public Thinksns getApp() {
		return app;
	}
}
