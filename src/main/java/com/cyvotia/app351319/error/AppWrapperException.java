/*
 * AppException subtype that wraps another throwable as its cause.
 */
package com.cyvotia.app351319.error;

public final class AppWrapperException extends AppException {
	public AppWrapperException() {
		super();
	}

	public AppWrapperException(Throwable t) {
		super(t);
	}
}
