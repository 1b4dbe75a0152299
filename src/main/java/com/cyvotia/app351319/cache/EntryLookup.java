package com.cyvotia.app351319.cache;

/**
 * Looks up cached objects by their key.
 */
public interface EntryLookup {

	/**
	 * Looks up the cached object for the given key.
	 * 
	 * @param key
	 *            - the key to the entry that is to be looked up.
	 */
	Cacheable getEntry(Comparable key);

}
