package com.cyvotia.app351319.cache;

/**
 * Expirable objects have a time scope in which they are valid.
 */
public interface Expirable {

	/**
	 * checks, whether this object is still valid or needs to be evicted
	 * 
	 * @return true, if still valid, otherwise false.
	 */
	boolean isValid();

}
