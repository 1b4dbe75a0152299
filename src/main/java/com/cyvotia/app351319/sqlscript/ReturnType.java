/*
 * Value types that a dependency's expected result can be declared as.
 */
package com.cyvotia.app351319.sqlscript;

public enum ReturnType {
	string,integer,bool;
}
