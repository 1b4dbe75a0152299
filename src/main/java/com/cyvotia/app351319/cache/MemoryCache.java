package com.cyvotia.app351319.cache;

import android.content.Context;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keeps Cacheable objects in memory by key. Each entry lives for the default TTL from the time it
 * is put; the cleanup removes expired entries, keeping their files on disk, and both the cleanup
 * and put evict the oldest entries while the entry count or the bytes on disk exceed their
 * limits, deleting their files.
 */
public class MemoryCache extends Cache {

	/**
	 * key to the TimedKey of its entry
	 */
	private Map timedKeys;

	/**
	 * TimedKey to CacheEntry, oldest first.
	 */
	private SortedMap entries;

	/**
	 * Time of the latest put. Each put takes a later time than the one before, so the order of
	 * the entries is the order they were put in.
	 */
	private long lastPutTime = 0;

	/**
	 * Zero or less means no limit.
	 */
	private int maxCapacity;

	/**
	 * Zero or less means no limit.
	 */
	private long maxCapacityBytes = 0;

	/**
	 * @param initialCapacity
	 *            - the number of entries room is made for at first
	 * @param maxCapacity
	 *            - the most entries kept; zero or less means no limit
	 */
	public MemoryCache(Context context, int initialCapacity, int maxCapacity) {
		super(context);
		this.timedKeys = new HashMap(Math.max(initialCapacity, 0));
		this.entries = new TreeMap();
		this.maxCapacity = maxCapacity;
	}

	/**
	 * Returns the cached object, expired or not, until it is evicted. A missing key is built by the
	 * factory and loaded, so null comes back only without a factory, when the factory has nothing
	 * for the key, or when the built object is not available.
	 */
	public synchronized Cacheable get(Comparable key) {
		TimedKey timedKey = (TimedKey) this.timedKeys.get(key);

		if (timedKey != null) {
			return ((CacheEntry) this.entries.get(timedKey)).getValue();
		}

		if (getFactory() != null) {
			Cacheable value = getFactory().getEntry(key);
			if (value != null && load(key, value)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Puts the object through load, so that subclasses prepare it the same way as the objects
	 * their factory builds.
	 */
	public void put(Comparable key, Cacheable value) {
		load(key, value);
	}

	/**
	 * Adds the object under the key if it is available in the cache's context, replacing an
	 * earlier entry for the key, then evicts the oldest entries while the limits are exceeded.
	 * 
	 * @return true, if the object was added
	 */
	public synchronized boolean load(Comparable key, Cacheable cacheable) {
		if (!cacheable.isAvailable(this.context)) {
			MetricsModule.getLogger().debug("Not caching unavailable [" + key + "]");
			return false;
		}

		TimedKey oldKey = (TimedKey) this.timedKeys.remove(key);
		if (oldKey != null) {
			CacheEntry old = (CacheEntry) this.entries.remove(oldKey);
			// the same object put again only gets a new lifetime
			if (old.getValue() != cacheable) {
				release(key, old, false);
			}
		}

		long now = Math.max(System.currentTimeMillis(), this.lastPutTime + 1);
		this.lastPutTime = now;

		TimedKey timedKey = new TimedKey(this, key, now);
		this.timedKeys.put(key, timedKey);
		this.entries.put(timedKey, new CacheEntry(this, cacheable, key, getDefaultTtl()));

		trim();
		return true;
	}

	/**
	 * A copy, so the cache may change while the caller walks it.
	 */
	public synchronized Set getKeys() {
		return new HashSet(this.timedKeys.keySet());
	}

	/**
	 * Removes every entry. Their objects release what they hold in memory; their files stay.
	 */
	public synchronized void clear() {
		for (Iterator iter = this.entries.values().iterator(); iter.hasNext();) {
			CacheEntry entry = (CacheEntry) iter.next();
			entry.setExpired(true);
			entry.getValue().onRemove(this.context, false);
		}
		this.entries.clear();
		this.timedKeys.clear();
	}

	/**
	 * Applies from the next put or cleanup.
	 */
	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	protected synchronized void cleanUp() {
		// Runs on the timer's thread, where an exception would end the timer for good.
		try {
			long now = System.currentTimeMillis();
			List expired = new ArrayList();

			for (Iterator iter = this.entries.values().iterator(); iter.hasNext();) {
				CacheEntry entry = (CacheEntry) iter.next();
				if (entry.isExpired() || entry.getExpiresAt() <= now) {
					expired.add(entry.getKey());
				}
			}
			for (Iterator iter = expired.iterator(); iter.hasNext();) {
				remove((Comparable) iter.next(), false);
			}
			if (!expired.isEmpty()) {
				MetricsModule.getLogger().debug("Cache cleanup removed " + expired.size() + " expired entries");
			}
			trim();
		} catch (Exception e) {
			AppLog.reportException(e);
		}
	}

	/**
	 * Evicts the oldest entries while there are more entries than maxCapacity or their files take
	 * more than maxCapacityBytes. Each Cacheable reports the size of its file through getSize.
	 */
	private void trim() {
		while (this.maxCapacity > 0 && this.entries.size() > this.maxCapacity) {
			remove(((TimedKey) this.entries.firstKey()).key, true);
		}

		if (this.maxCapacityBytes > 0) {
			long bytes = 0;
			for (Iterator iter = this.entries.values().iterator(); iter.hasNext();) {
				bytes += ((CacheEntry) iter.next()).getValue().getSize(this.context);
			}

			while (bytes > this.maxCapacityBytes && !this.entries.isEmpty()) {
				CacheEntry oldest = (CacheEntry) this.entries.get(this.entries.firstKey());

				// measured before the files go
				bytes -= oldest.getValue().getSize(this.context);
				remove(oldest.getKey(), true);
			}
		}
	}

	private void remove(Comparable key, boolean evict) {
		TimedKey timedKey = (TimedKey) this.timedKeys.remove(key);

		if (timedKey != null) {
			release(key, (CacheEntry) this.entries.remove(timedKey), evict);
		}
	}

	/**
	 * An evicted entry releases its object and deletes its files. Any other entry that leaves
	 * saves its object, then releases it and keeps the files, so the object can be read back from
	 * disk.
	 */
	private void release(Comparable key, CacheEntry entry, boolean evict) {
		entry.setExpired(true);

		Cacheable value = entry.getValue();
		if (evict) {
			MetricsModule.getLogger().debug("Evicting [" + key + "] from cache");
			value.onRemove(this.context, true);
		} else {
			value.save(this.context);
			value.onRemove(this.context, false);
		}
	}

}
