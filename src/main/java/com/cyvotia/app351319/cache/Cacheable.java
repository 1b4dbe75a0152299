package com.cyvotia.app351319.cache;

import android.content.Context;

/**
 * Objects that can be held by the cache.
 */
public interface Cacheable {

	/**
	 * When is the object stopped to be cached?
	 * 
	 * @return 0 means it is discarded immediately, Long.MAX_VALUE: never and
	 *         all other values: number of milliseconds interval in which the
	 *         object becomes invalid
	 */
	long getExpiry(Context context);

	/**
	 * loads and assembles a complete version of this object.
	 * 
	 * @param context
	 *            - an application context for calls that might need to access
	 *            the system
	 * @param useCache
	 *            - indicates whether or not to use a cache for the non main
	 *            data
	 * @return true, if successful
	 */
	boolean fetch(Context context, boolean useCache);

	/**
	 * checks if this object is still valid in the current environment.
	 * 
	 * @return true indicates, that the object is available
	 */
	boolean isAvailable(Context context);

	/**
	 * checks if this object is usable in the current environment.
	 * 
	 * @param context
	 *            - an application context for calls that might need to access
	 *            the system.
	 * @return true, if successful
	 */
	boolean isValidFor(Context context);

	/**
	 * returns the key of this object in the set of all known objects of its
	 * type.
	 */
	Comparable getKey();

}
