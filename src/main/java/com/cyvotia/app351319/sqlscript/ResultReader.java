/*
 * Reads a query result: row and column presence, then the first column as a boolean or a long.
 */
package com.cyvotia.app351319.sqlscript;

public abstract class ResultReader {
	public abstract boolean hasRow();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean nextBoolean();
	public abstract long nextLong();
	public abstract void close();
}
