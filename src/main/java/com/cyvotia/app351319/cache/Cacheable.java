package com.cyvotia.app351319.cache;

import android.content.Context;

/**
 * Objects that can be held by the cache.
 */
public interface Cacheable {

	/**
	 * The size in bytes of this object's cache file, 0 when there is none; the cache sums it
	 * against its byte limit.
	 */
	long getSize(Context context);

	/**
	 * Drops what this object holds in memory when the cache removes it.
	 * 
	 * @param context
	 *            - an application context for calls that might need to access
	 *            the system
	 * @param deleteFile
	 *            - true also deletes the object's cache file
	 * @return true, if successful
	 */
	boolean onRemove(Context context, boolean deleteFile);

	/**
	 * checks if this object is still valid in the current environment.
	 * 
	 * @return true indicates, that the object is available
	 */
	boolean isAvailable(Context context);

	/**
	 * writes this object to its cache file.
	 * 
	 * @param context
	 *            - an application context for calls that might need to access
	 *            the system.
	 * @return true, if successful
	 */
	boolean save(Context context);

	/**
	 * returns the key of this object in the set of all known objects of its
	 * type.
	 */
	Comparable getKey();

}
