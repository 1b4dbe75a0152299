/*
 * How a statement is executed: select, update or insert.
 */
package com.cyvotia.app351319.sqlscript;

public enum StatementMode {select,update,insert;
}
