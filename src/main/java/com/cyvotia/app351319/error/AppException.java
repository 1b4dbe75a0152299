/*
 * Checked exception for app errors, optionally wrapping a cause.
 */
package com.cyvotia.app351319.error;

public class AppException extends Exception {
	public AppException() {
		super();
	}
	
	public AppException(Throwable t) {
		super(t);
	}

}
