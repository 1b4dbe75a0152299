package com.cyvotia.app351319.cache;

import android.content.Context;

import java.util.Timer;

/**
 * Base of the caches. It holds the context, the time to live given to new entries, the factory
 * that builds an entry for a key that is missing, and the timer that runs the cleanup every reap
 * cycle.
 */
public abstract class Cache {

	/**
	 * Set by the constructor and again by start; it may be null until start has run.
	 */
	protected Context context;

	/**
	 * Time to live of new entries in milliseconds. Zero or less marks them expired at once (see
	 * CacheEntry); the default keeps them until they are evicted.
	 */
	private long defaultTtl = Long.MAX_VALUE;

	/**
	 * Interval of the cleanup in milliseconds. Zero or less turns the cleanup off.
	 */
	private long reapCycle = 0;

	private EntryLookup factory;

	private Timer timer;

	/**
	 * Non-null while the cleanup is scheduled.
	 */
	private CleanupTask cleanupTask;

	public Cache(Context context) {
		this.context = context;
	}

	/**
	 * Initializes the cache, lets it apply its settings in onLoad, then schedules the cleanup.
	 */
	public void start(Context context) {
		initialize(context);
		onLoad(context);
		resume();
	}

	public void initialize(Context context) {
		this.context = context;
	}

	/**
	 * Creates the timer of the cleanup, replacing the timer of an earlier start. Subclasses call
	 * this first and then apply their settings; the cleanup is scheduled after they return.
	 */
	public synchronized void onLoad(Context context) {
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.cleanupTask = null;
		this.timer = new Timer("CacheCleanup", true);
	}

	/**
	 * Stops the cleanup until resume. The entries are kept.
	 */
	public synchronized void pause() {
		if (this.cleanupTask != null) {
			this.cleanupTask.cancel();
			this.cleanupTask = null;
		}
	}

	/**
	 * Schedules the cleanup every reap cycle, first one cycle from now. Nothing is scheduled
	 * before start, while it is already scheduled, or when the reap cycle is zero or less.
	 */
	public synchronized void resume() {
		if (this.timer != null && this.cleanupTask == null && this.reapCycle > 0) {
			// A cancelled TimerTask cannot be scheduled again, so each resume makes a new one.
			this.cleanupTask = new CleanupTask(this);
			this.timer.schedule(this.cleanupTask, this.reapCycle, this.reapCycle);
		}
	}

	public final long getDefaultTtl() {
		return this.defaultTtl;
	}

	/**
	 * Applies to entries put from now on.
	 */
	public final void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	/**
	 * A running cleanup is rescheduled with the new cycle.
	 */
	public final synchronized void setReapCycle(long reapCycle) {
		boolean scheduled = (this.cleanupTask != null);

		pause();
		this.reapCycle = reapCycle;
		if (scheduled) {
			resume();
		}
	}

	public final EntryLookup getFactory() {
		return this.factory;
	}

	/**
	 * The factory builds the entry for a key that get does not find.
	 */
	public final void setFactory(EntryLookup factory) {
		this.factory = factory;
	}

	/**
	 * Evicts what has expired or exceeds the limits. CleanupTask calls it on the timer's thread.
	 */
	protected abstract void cleanUp();

}
