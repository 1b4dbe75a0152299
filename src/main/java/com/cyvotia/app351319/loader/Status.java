/*
 * Mutable int status code shared between a loader and its parser.
 */
package com.cyvotia.app351319.loader;

public interface Status {

	int getStatus();
	void setStatus(int status);
	
}
