package com.cyvotia.app351319.cache;

/**
 * The cache entry is an object managed by the cache. The entry has an
 * expiration date which defines the lifetime of the cached object.
 */
final class CacheEntry {

	private Cache owner;

	private boolean expired;

	private Cacheable value;

	private Comparable key;

	long expiresAt;

	long duration;

	public CacheEntry(Cache owner, Cacheable value, Comparable key,
			long duration) {
		this.owner = owner;
		this.expired = false;
		this.value = value;
		this.key = key;
		this.duration = duration;

		// A zero or negative duration marks the entry expired at once and leaves expiresAt at 0.
		if (duration > 0) {
			long time = System.currentTimeMillis();
			// Avoids long overflow: if time + duration would exceed Long.MAX_VALUE, the duration
			// itself is stored, e.g. Long.MAX_VALUE for entries that never expire.
			if (duration < Long.MAX_VALUE - time)
				this.expiresAt = time + duration;
			else
				this.expiresAt = duration;
		} else {
			this.expired = true;
		}
	}

	public long getExpiresAt() {
		return this.expiresAt;
	}

	public long getDuration() {
		return this.duration;
	}

	public Cacheable getValue() {
		return this.value;
	}

	public Comparable getKey() {
		return this.key;
	}

	public boolean equals(Object val) {
		return this.value.equals(val);
	}

	public int hashCode() {
		return this.value.hashCode();
	}

	public String toString() {
		return this.value.toString();
	}

	public boolean isExpired() {
		return this.expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

}
