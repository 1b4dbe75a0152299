/*
 * At load, restores pending sessions into a new SessionQueue, installs a SessionUploader as
 * transport, replaces any earlier sender with a new daemon SessionSenderThread, and queues a
 * freshly started session; the thread reads the two package-private fields directly.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.session.Sendable;
import com.cyvotia.app351319.session.Session;
import com.cyvotia.app351319.session.SessionQueue;
import com.cyvotia.app351319.session.upload.SessionUploader;

import java.io.IOException;

public final class SessionModule extends BaseModule {
    SessionQueue sessionStore = null;
	Sendable sessionTransport = null;

	private SessionSenderThread sender = null;

	@Override
	protected final boolean onLoad(Context context) throws IOException {
		this.sessionStore = new SessionQueue();
		this.sessionStore.loadPending(context);

		SessionUploader uploader = new SessionUploader();
		uploader.buildUrl();
		this.sessionTransport = uploader;

		if (sender != null) {
			sender.stopSending();
		}

		sender = new SessionSenderThread(this, context);
		sender.setDaemon(true);
		sender.start();

		Session session = new Session();
		session.markStarted();
		// Written to disk before being queued, so the file exists for the sender to delete after a
		// successful send.
		session.write(context);

		sessionStore.enqueue(session);

		sender.wakeUp();

		return true;
	}

	@Override
	protected final void onUnload(Context context) {
		if (sender != null) {
			sender.stopSending();
			sender = null;
		}
	}
}
