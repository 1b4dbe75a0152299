/*
 * Comparisons a dependency check can apply to a query's result.
 */
package com.cyvotia.app351319.sqlscript;

public enum Condition {
	equal,greaterthan,greaterthanequal,lessthanequal,lessthan,notequal,exists,column_exists;
}
