/*
 * Sort key for a cache that pairs an owner, an entry key and a time, and orders tuples by time and
 * then by key.
 */
package com.cyvotia.app351319.cache;

/**
 * a helper class to sort things by key, time tuples.
 */
final class TimedKey implements Comparable {

	private Cache owner;

	Comparable key;

	private long time;

	TimedKey(Cache owner, Comparable key, long time) {
		this.owner = owner;
		this.time = time;
		this.key = key;
	}

	/**
	 * compares the two objects. First comparison is using times, second key
	 * compare
	 */
	public int compareTo(Object o) {
		// Any argument that is not a TimedKey throws ClassCastException.
		TimedKey other = (TimedKey) o;

		// An earlier time sorts first: times 5 and 9 give -1 for the key with time 5.
		if (other.time > this.time)
			return -1;

		if (other.time < this.time) {
			return 1;
		}

		// On equal times the keys sort in reverse natural order, because other is compared against
		// this.
		return other.key.compareTo(this.key);
	}

	/**
	 * Only owner and key go into the hash, matching equals; time is left out of both.
	 */
	public int hashCode() {
		int result = 1;
		result = 31 * result + this.owner.hashCode();
		result = 31 * result + (this.key == null ? 0 : this.key.hashCode());

		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimedKey other = (TimedKey) obj;
		if (!this.owner.equals(other.owner))
			return false;
		if (this.key == null) {
			if (other.key != null)
				return false;
		} else if (!this.key.equals(other.key))
			return false;
		return true;
	}

	public String toString() {
		return this.key.toString();
	}

}
