/*
 * Abstract logging contract with one method per severity and exception-taking variants for warn
 * and error. isDebugEnabled lets callers check before building debug strings.
 */
package com.cyvotia.app351319.logging;

public abstract class Logger {
	public abstract void debug(String msg);
	public abstract void info(String msg);
	public abstract void warn(String msg);
	public abstract void warnWithException(String msg, Throwable e);
	public abstract void error(String msg);
	public abstract void errorWithException(String msg, Throwable e );
	public abstract boolean isDebugEnabled();
}
