package com.cyvotia.app351319.cache;

import java.util.TimerTask;

/**
 * Timer task that triggers the cleanup of the cache.
 */
final class CleanupTask extends TimerTask {

	private Cache cache;

	CleanupTask(Cache cache) {
		this.cache = cache;
	}

	/**
	 * Runs on the Timer's own thread, not the thread that scheduled it.
	 */
	public void run() {
		cache.cleanUp();
	}

}
